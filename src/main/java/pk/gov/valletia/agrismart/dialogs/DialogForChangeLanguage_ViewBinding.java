/*
 * Fills DialogForChangeLanguage's cross image and two radio button fields from the inflated
 * layout. It fails with an exception naming the field if an id is missing or has another view
 * type, and unbind nulls the fields again.
 */
package pk.gov.valletia.agrismart.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class DialogForChangeLanguage_ViewBinding implements Unbinder {

  private DialogForChangeLanguage target;

  @UiThread
  public DialogForChangeLanguage_ViewBinding(DialogForChangeLanguage target, View source) {
    this.target = target;

    target.imageViewCross = Utils.findRequiredViewAsType(source, R.id.btn_cross, "field 'imageViewCross'", ImageView.class);
    target.radioButtonEng = Utils.findRequiredViewAsType(source, R.id.btn_eng, "field 'radioButtonEng'", RadioButton.class);
    target.radioButtonUrdu = Utils.findRequiredViewAsType(source, R.id.btn_urdu, "field 'radioButtonUrdu'", RadioButton.class);
  }

  /**
   * A second unbind throws IllegalStateException, because target is cleared on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    DialogForChangeLanguage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCross = null;
    target.radioButtonEng = null;
    target.radioButtonUrdu = null;
  }
}
