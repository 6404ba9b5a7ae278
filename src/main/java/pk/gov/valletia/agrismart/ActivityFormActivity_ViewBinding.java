/*
 * Binds the form screen: the title text, previous, next and submit buttons, the ViewPagerForm
 * pager and the toolbar are stored into the target's fields, and the three buttons plus
 * iv_back_button forward clicks to the target's handlers. The four clickable views are also kept
 * here so unbind can detach them; unbind clears six target fields and runs once only.
 */
package pk.gov.valletia.agrismart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.utils.ViewPagerForm;

public class ActivityFormActivity_ViewBinding implements Unbinder {
  private ActivityFormActivity target;

  private View view7f0b0169;

  private View view7f0b0168;

  private View view7f0b016b;

  private View view7f0b004b;

  @UiThread
  public ActivityFormActivity_ViewBinding(ActivityFormActivity target) {
    // Resolves every id against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityFormActivity_ViewBinding(final ActivityFormActivity target, View source) {
    this.target = target;

    View view;
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    // The button is looked up once, castView checks that it is a Button before the field is set,
    // and the same view receives the click listener.
    view = Utils.findRequiredView(source, R.id.button_previous, "field 'buttonPrevious' and method 'onPreviousClick'");
    target.buttonPrevious = Utils.castView(view, R.id.button_previous, "field 'buttonPrevious'", Button.class);
    view7f0b0169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onNextClick'");
    target.buttonNext = Utils.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
    view7f0b0168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit' and method 'onSubmitClick'");
    target.buttonSubmit = Utils.castView(view, R.id.button_submit, "field 'buttonSubmit'", Button.class);
    view7f0b016b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
    // viewPager and toolbar are fields only; they get no listeners and no saved view reference.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPagerForm.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // iv_back_button is a click target only and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back_button, "method 'onBackButtonClick'");
    view7f0b004b = view;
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
    ActivityFormActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.buttonPrevious = null;
    target.buttonNext = null;
    target.buttonSubmit = null;
    target.viewPager = null;
    target.toolbar = null;

    // Each listener is removed and its reference dropped, releasing the anonymous classes that
    // hold target.
    view7f0b0169.setOnClickListener(null);
    view7f0b0169 = null;
    view7f0b0168.setOnClickListener(null);
    view7f0b0168 = null;
    view7f0b016b.setOnClickListener(null);
    view7f0b016b = null;
    view7f0b004b.setOnClickListener(null);
    view7f0b004b = null;
  }
}
