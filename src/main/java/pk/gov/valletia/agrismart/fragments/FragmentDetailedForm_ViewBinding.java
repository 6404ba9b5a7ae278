/*
 * Attaches the fragment's main container field to its layout view and clears it on unbind; a
 * repeated unbind throws IllegalStateException because the stored target is nulled first.
 */
package pk.gov.valletia.agrismart.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class FragmentDetailedForm_ViewBinding implements Unbinder {
  private FragmentDetailedForm target;

  @UiThread
  public FragmentDetailedForm_ViewBinding(FragmentDetailedForm target, View source) {
    this.target = target;

    // A missing id or a view that is not a LinearLayout makes this lookup throw.
    target.linearLayoutMain = Utils.findRequiredViewAsType(source, R.id.ll_main_container, "field 'linearLayoutMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDetailedForm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutMain = null;
  }
}
