/*
 * Attaches ActivityComplaintsCategory to its view tree: textViewTitle comes from tv_title, and
 * five rows get listeners forwarding to onNetworkClick, onChangeUser, onShowAttendance,
 * onCurrentMonth and onPreviousMonth. The five view fields remember those rows for unbind, which
 * clears the title field, detaches each listener and leaves the binding unusable.
 */
package pk.gov.valletia.agrismart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityComplaintsCategory_ViewBinding implements Unbinder {
  private ActivityComplaintsCategory target;

  /**
   * Holds the rl_network row so unbind can remove its listener; each other view field does the
   * same for the row assigned to it in the constructor.
   */
  private View view7f0b00ac;

  private View view7f0b00b2;

  private View view7f0b00ae;

  private View view7f0b008a;

  private View view7f0b00aa;

  /**
   * Uses the window's decor view as search root, covering the whole activity layout.
   */
  @UiThread
  public ActivityComplaintsCategory_ViewBinding(ActivityComplaintsCategory target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityComplaintsCategory_ViewBinding(final ActivityComplaintsCategory target, View source) {
    this.target = target;

    View view;
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_network, "method 'onNetworkClick'");
    view7f0b00ac = view;
    // The listener's doClick calls the target captured from the final parameter, not this.target,
    // so it does not depend on the field that unbind later sets to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNetworkClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_change_request, "method 'onChangeUser'");
    view7f0b00b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_show_attendance, "method 'onShowAttendance'");
    view7f0b00ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAttendance(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_current_month, "method 'onCurrentMonth'");
    view7f0b008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrentMonth(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_previous_month, "method 'onPreviousMonth'");
    view7f0b00aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousMonth(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityComplaintsCategory target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;

    view7f0b00ac.setOnClickListener(null);
    view7f0b00ac = null;
    view7f0b00b2.setOnClickListener(null);
    view7f0b00b2 = null;
    view7f0b00ae.setOnClickListener(null);
    view7f0b00ae = null;
    view7f0b008a.setOnClickListener(null);
    view7f0b008a = null;
    view7f0b00aa.setOnClickListener(null);
    view7f0b00aa = null;
  }
}
