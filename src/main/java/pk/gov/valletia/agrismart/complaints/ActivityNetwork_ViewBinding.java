/*
 * Connects an ActivityNetwork to its layout through ButterKnife. The constructor looks up five
 * check boxes and the title text view by id and stores them in the activity's fields. It also
 * attaches a click handler on the submit container that forwards to onSubmitClick. unbind reverses
 * all of this, and may run at most once per binding.
 */
package pk.gov.valletia.agrismart.complaints;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class ActivityNetwork_ViewBinding implements Unbinder {
  private ActivityNetwork target;

  private View viewSubmit;

  @UiThread
  public ActivityNetwork_ViewBinding(ActivityNetwork target) {
    // With the window's decor view as the root, the lookups can find any id in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityNetwork_ViewBinding(final ActivityNetwork target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not a CheckBox, and the
    // quoted description names the field in that error.
    target.networkSim = Utils.findRequiredViewAsType(source, R.id.network_sim, "field 'networkSim'", CheckBox.class);
    target.networkBalanceDeduct = Utils.findRequiredViewAsType(source, R.id.network_balance_deduct, "field 'networkBalanceDeduct'", CheckBox.class);
    target.networkBalanceReceive = Utils.findRequiredViewAsType(source, R.id.network_balance_receive, "field 'networkBalanceReceive'", CheckBox.class);
    target.networkInternet = Utils.findRequiredViewAsType(source, R.id.network_internet, "field 'networkInternet'", CheckBox.class);
    target.networkSimDuplicate = Utils.findRequiredViewAsType(source, R.id.network_sim_duplicate, "field 'networkSimDuplicate'", CheckBox.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_submit, "method 'onSubmitClick'");
    viewSubmit = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // onSubmitClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNetwork target = this.target;
    // The target is cleared before the fields, so a second call fails here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkSim = null;
    target.networkBalanceDeduct = null;
    target.networkBalanceReceive = null;
    target.networkInternet = null;
    target.networkSimDuplicate = null;
    target.textViewTitle = null;

    // Removing the listener stops the submit view from holding the anonymous handler, and through
    // it the activity, after unbinding.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
