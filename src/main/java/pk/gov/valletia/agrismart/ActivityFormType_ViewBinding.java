/*
 * Connects the form-type screen's layout to an ActivityFormType instance using Butter Knife's
 * Unbinder contract. The constructor finds the title text view and seven clickable rows. It keeps
 * each row so it can be detached later, and it routes each row's clicks to a matching handler on
 * the activity. unbind reverses this: it clears the activity's view field and the row listeners,
 * and it may succeed only once per instance.
 */
package pk.gov.valletia.agrismart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityFormType_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind nulls it first, which is how a second unbind
   * call is detected.
   */
  private ActivityFormType target;

  /**
   * Each row view is held here only so unbind can remove its listener; the activity receives no
   * field for the rows.
   */
  private View rlExtensionView;

  private View rlSoilSamplingView;

  private View rlReportingView;

  private View rlPestWarningView;

  private View rlDeptTaskView;

  private View rlNonDeptView;

  private View rlSubsidyView;

  @UiThread
  public ActivityFormType_ViewBinding(ActivityFormType target) {
    // Uses the whole window's decor view as the search root, so the activity's layout must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityFormType_ViewBinding(final ActivityFormType target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent,
    // and fails if the view is not a TextView, so a layout mismatch surfaces here at bind time
    // rather than as a later null.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_extension, "method 'onExtensionClick'");
    rlExtensionView = view;
    // DebouncingOnClickListener drops further clicks delivered before the main thread moves on, so
    // a fast double tap reaches onExtensionClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtensionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_soil_sampling, "method 'onSoilSamplingClick'");
    rlSoilSamplingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoilSamplingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reporting, "method 'onReportingClick'");
    rlReportingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pest_warning, "method 'onPestWarningClick'");
    rlPestWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPestWarningClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dept_task, "method 'onDeptTaskClick'");
    rlDeptTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeptTaskClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_non_dept, "method 'onNonDeptTaskClick'");
    rlNonDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNonDeptTaskClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_subsidy, "method 'onSubsidyClick'");
    rlSubsidyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubsidyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFormType target = this.target;
    // The check comes before any field is touched, so a failed second call leaves nothing
    // half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's field stops it holding the view after unbinding.
    target.textViewTitle = null;

    // Removing each listener breaks the path from the row view back to the activity through the
    // anonymous listener that captured target.
    rlExtensionView.setOnClickListener(null);
    rlExtensionView = null;
    rlSoilSamplingView.setOnClickListener(null);
    rlSoilSamplingView = null;
    rlReportingView.setOnClickListener(null);
    rlReportingView = null;
    rlPestWarningView.setOnClickListener(null);
    rlPestWarningView = null;
    rlDeptTaskView.setOnClickListener(null);
    rlDeptTaskView = null;
    rlNonDeptView.setOnClickListener(null);
    rlNonDeptView = null;
    rlSubsidyView.setOnClickListener(null);
    rlSubsidyView = null;
  }
}
