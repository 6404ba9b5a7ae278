/*
 * Finds the tv_info TextView in the given view tree and stores it in ActivityUserInfo's
 * textViewUserInfo field; unbind nulls that field again. The one-argument constructor uses the
 * activity window's decor view as the tree. A second unbind call throws because the target is
 * already cleared.
 */
package pk.gov.valletia.agrismart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityUserInfo_ViewBinding implements Unbinder {
  private ActivityUserInfo target;

  @UiThread
  public ActivityUserInfo_ViewBinding(ActivityUserInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityUserInfo_ViewBinding(ActivityUserInfo target, View source) {
    this.target = target;

    // A required lookup throws when the view is missing, so a layout without tv_info fails here
    // rather than leaving the field null.
    target.textViewUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'textViewUserInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUserInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewUserInfo = null;
  }
}
