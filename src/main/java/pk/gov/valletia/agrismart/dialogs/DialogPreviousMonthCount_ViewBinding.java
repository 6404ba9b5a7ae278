/*
 * Wires a DialogPreviousMonthCount's seven view fields to views looked up by id in the given root
 * view, and clears them on unbind. The constructor must run before the dialog's callbacks touch
 * those fields. unbind releases the target and nulls each field, and a second call throws
 * IllegalStateException.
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

public class DialogPreviousMonthCount_ViewBinding implements Unbinder {
  private DialogPreviousMonthCount target;

  @UiThread
  public DialogPreviousMonthCount_ViewBinding(DialogPreviousMonthCount target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // exception names the field.
    target.tvCountWorkingHours = Utils.findRequiredViewAsType(source, R.id.tv_avg_working_hour, "field 'tvCountWorkingHours'", TextView.class);
    target.tvCountWorkingDays = Utils.findRequiredViewAsType(source, R.id.tv_no_days_worked, "field 'tvCountWorkingDays'", TextView.class);
    target.tvCountTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tvCountTotalDistance'", TextView.class);
    target.tvCountAvgDistance = Utils.findRequiredViewAsType(source, R.id.tv_avg_distance, "field 'tvCountAvgDistance'", TextView.class);
    target.tvCountTotalActivities = Utils.findRequiredViewAsType(source, R.id.tv_total_activities, "field 'tvCountTotalActivities'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_count, "field 'progressBar'", ProgressBar.class);
    target.linearLayoutCounts = Utils.findRequiredViewAsType(source, R.id.ll_counts, "field 'linearLayoutCounts'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogPreviousMonthCount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding cannot be unbound twice.
    this.target = null;

    target.tvCountWorkingHours = null;
    target.tvCountWorkingDays = null;
    target.tvCountTotalDistance = null;
    target.tvCountAvgDistance = null;
    target.tvCountTotalActivities = null;
    target.progressBar = null;
    target.linearLayoutCounts = null;
  }
}
