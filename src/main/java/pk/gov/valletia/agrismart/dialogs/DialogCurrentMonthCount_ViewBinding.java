/*
 * Connects DialogCurrentMonthCount's annotated view fields to the views inside its inflated
 * layout, and can later clear them. The constructor looks up each id under source and stores the
 * view directly in the target's package-private field. unbind sets those same fields back to null
 * and can run only once.
 */
package pk.gov.valletia.agrismart.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class DialogCurrentMonthCount_ViewBinding implements Unbinder {

  private DialogCurrentMonthCount target;

  /**
   * findRequiredViewAsType throws if an id is absent under source or its view is not of the given
   * class. The quoted field name goes into that exception's message.
   */
  @UiThread
  public DialogCurrentMonthCount_ViewBinding(DialogCurrentMonthCount target, View source) {
    this.target = target;

    target.tvCountExtension = Utils.findRequiredViewAsType(source, R.id.tv_extension_count, "field 'tvCountExtension'", TextView.class);
    target.tvCountReporting = Utils.findRequiredViewAsType(source, R.id.tv_reporting_count, "field 'tvCountReporting'", TextView.class);
    target.tvCountSoilSampling = Utils.findRequiredViewAsType(source, R.id.tv_soil_sampling_count, "field 'tvCountSoilSampling'", TextView.class);
    target.tvCountPestWarning = Utils.findRequiredViewAsType(source, R.id.tv_pest_warning_count, "field 'tvCountPestWarning'", TextView.class);
    target.tvCountDeptTasks = Utils.findRequiredViewAsType(source, R.id.tv_dept_task_count, "field 'tvCountDeptTasks'", TextView.class);
    target.tvCountNonDeptTasks = Utils.findRequiredViewAsType(source, R.id.tv_non_dept_task_count, "field 'tvCountNonDeptTasks'", TextView.class);
    target.tvCountFms = Utils.findRequiredViewAsType(source, R.id.tv_fms_count, "field 'tvCountFms'", TextView.class);
    target.tvCountResearchTrial = Utils.findRequiredViewAsType(source, R.id.tv_research_trial_count, "field 'tvCountResearchTrial'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_count, "field 'progressBar'", ProgressBar.class);
    target.linearLayoutCounts = Utils.findRequiredViewAsType(source, R.id.ll_counts, "field 'linearLayoutCounts'", LinearLayout.class);
  }

  /**
   * target is cleared first, so a second unbind finds null and throws IllegalStateException
   * instead of clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    DialogCurrentMonthCount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any later use of the views in the dialog's callbacks throws
    // NullPointerException.
    target.tvCountExtension = null;
    target.tvCountReporting = null;
    target.tvCountSoilSampling = null;
    target.tvCountPestWarning = null;
    target.tvCountDeptTasks = null;
    target.tvCountNonDeptTasks = null;
    target.tvCountFms = null;
    target.tvCountResearchTrial = null;
    target.progressBar = null;
    target.linearLayoutCounts = null;
  }
}
