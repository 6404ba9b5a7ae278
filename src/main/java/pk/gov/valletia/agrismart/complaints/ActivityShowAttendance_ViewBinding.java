/*
 * Binds ActivityShowAttendance's six TextView fields and its three click targets by id through
 * ButterKnife. Clicks on the from-date, to-date and submit containers are routed to the matching
 * handler methods. Each clickable view is kept in a field so that unbind can later remove its
 * listener. unbind nulls every field and may be called at most once.
 */
package pk.gov.valletia.agrismart.complaints;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class ActivityShowAttendance_ViewBinding implements Unbinder {
  private ActivityShowAttendance target;

  private View viewFromDate;

  private View viewToDate;

  private View viewSubmit;

  @UiThread
  public ActivityShowAttendance_ViewBinding(ActivityShowAttendance target) {
    // The decor view is the root, so the lookups cover the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityShowAttendance_ViewBinding(final ActivityShowAttendance target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not a TextView, throws, and the quoted text identifies the
    // field in the message.
    target.textViewFromDate = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'textViewFromDate'", TextView.class);
    target.textViewToDate = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'textViewToDate'", TextView.class);
    target.textViewWorkingDays = Utils.findRequiredViewAsType(source, R.id.tv_working_days, "field 'textViewWorkingDays'", TextView.class);
    target.textViewPresentDays = Utils.findRequiredViewAsType(source, R.id.tv_present_days, "field 'textViewPresentDays'", TextView.class);
    target.textViewAbsentDays = Utils.findRequiredViewAsType(source, R.id.tv_absent_days, "field 'textViewAbsentDays'", TextView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_from_date, "method 'onFromDateClick'");
    viewFromDate = view;
    // The debounced listeners drop rapid repeated taps, so one tap opens one picker or sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFromDateClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_to_date, "method 'onToDateClick'");
    viewToDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onToDateClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_submit, "method 'onSubmitClick'");
    viewSubmit = view;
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
    ActivityShowAttendance target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewFromDate = null;
    target.textViewToDate = null;
    target.textViewWorkingDays = null;
    target.textViewPresentDays = null;
    target.textViewAbsentDays = null;
    target.textViewTitle = null;

    // Detaching the listeners releases the handlers' references to the activity, which the views
    // would otherwise keep holding.
    viewFromDate.setOnClickListener(null);
    viewFromDate = null;
    viewToDate.setOnClickListener(null);
    viewToDate = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
