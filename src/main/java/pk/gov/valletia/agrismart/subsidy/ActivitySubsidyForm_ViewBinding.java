/*
 * Connects an ActivitySubsidyForm to the views in its layout. The constructor finds each required
 * view under a root view, stores it in the activity's fields, and gives the previous, next, submit
 * and back buttons click listeners that pass each click on to the matching activity handler.
 * unbind undoes this by clearing the activity's fields and removing each listener. unbind works
 * only once, because it clears target first and throws when it finds target already null.
 */
package pk.gov.valletia.agrismart.subsidy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.utils.ViewPagerForm;

public class ActivitySubsidyForm_ViewBinding implements Unbinder {
  private ActivitySubsidyForm target;

  /**
   * Holds the previous button so unbind can remove its listener after the activity's own field has
   * been set to null.
   */
  private View view7f090033;

  private View view7f090032;

  private View view7f090034;

  /**
   * The back button has no field on the activity, so this is the only reference unbind has for
   * removing its listener.
   */
  private View view7f090075;

  @UiThread
  public ActivitySubsidyForm_ViewBinding(ActivitySubsidyForm target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // window content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySubsidyForm_ViewBinding(final ActivitySubsidyForm target, View source) {
    this.target = target;

    View view;
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method that needed it, so the failure shows which binding broke.
    view = Utils.findRequiredView(source, R.id.button_previous, "field 'buttonPrevious' and method 'onPreviousClick'");
    target.buttonPrevious = Utils.castView(view, R.id.button_previous, "field 'buttonPrevious'", Button.class);
    view7f090033 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onPreviousClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onNextClick'");
    target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
    view7f090032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit' and method 'onSubmitClick'");
    target.buttonSubmit = Utils.castView(view, R.id.button_submit, "field 'buttonSubmit'", Button.class);
    view7f090034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPagerForm.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Bound only for its click handler, so the view is found but never cast or stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.iv_back_button, "method 'onBackButtonClick'");
    view7f090075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySubsidyForm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a second unbind call fails at the check above instead
    // of running again.
    this.target = null;

    target.textViewTitle = null;
    target.buttonPrevious = null;
    target.buttonNext = null;
    target.buttonSubmit = null;
    target.viewPager = null;
    target.toolbar = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which they
    // captured as target.
    view7f090033.setOnClickListener(null);
    view7f090033 = null;
    view7f090032.setOnClickListener(null);
    view7f090032 = null;
    view7f090034.setOnClickListener(null);
    view7f090034 = null;
    view7f090075.setOnClickListener(null);
    view7f090075 = null;
  }
}
