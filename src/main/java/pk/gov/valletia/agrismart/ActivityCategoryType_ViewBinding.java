/*
 * Connects ActivityCategoryType to its layout: tv_title is stored in textViewTitle and four rows
 * get click listeners that call the matching handler on the target. Each row view is kept in a
 * field so unbind can detach its listener, and unbind may run only once.
 */
package pk.gov.valletia.agrismart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityCategoryType_ViewBinding implements Unbinder {
  private ActivityCategoryType target;

  private View view7f0b00b9;

  private View view7f0b00b6;

  private View view7f0b00b8;

  private View view7f0b00b5;

  /**
   * Searches the window's decor view, so the activity's layout must already be set.
   */
  @UiThread
  public ActivityCategoryType_ViewBinding(ActivityCategoryType target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCategoryType_ViewBinding(final ActivityCategoryType target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field or
    // method in that error.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_group_activities, "method 'onGroupClick'");
    view7f0b00b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_farmer_activities, "method 'onFarmerClick'");
    view7f0b00b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFarmerClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_general_activities, "method 'onGeneralClick'");
    view7f0b00b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGeneralClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ftps, "method 'onFTPSClick'");
    view7f0b00b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFTPSClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCategoryType target = this.target;
    // this.target is cleared before anything else, so a second call finds null and throws instead
    // of detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;

    // Removing each listener drops the anonymous class that holds the target.
    view7f0b00b9.setOnClickListener(null);
    view7f0b00b9 = null;
    view7f0b00b6.setOnClickListener(null);
    view7f0b00b6 = null;
    view7f0b00b8.setOnClickListener(null);
    view7f0b00b8 = null;
    view7f0b00b5.setOnClickListener(null);
    view7f0b00b5 = null;
  }
}
