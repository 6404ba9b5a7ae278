/*
 * Attaches a DialogForDay's cross image, label and yes/no buttons to views found by id in the
 * source view, and clears them again on unbind.
 */
package pk.gov.valletia.agrismart.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class DialogForDay_ViewBinding implements Unbinder {
  private DialogForDay target;

  @UiThread
  public DialogForDay_ViewBinding(DialogForDay target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the message
    // names the field.
    target.imageViewCross = Utils.findRequiredViewAsType(source, R.id.btn_cross, "field 'imageViewCross'", ImageView.class);
    target.textViewLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'textViewLabel'", TextView.class);
    target.buttonYes = Utils.findRequiredViewAsType(source, R.id.btn_yes, "field 'buttonYes'", Button.class);
    target.buttonNo = Utils.findRequiredViewAsType(source, R.id.btn_no, "field 'buttonNo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogForDay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call throw instead of running again.
    this.target = null;

    target.imageViewCross = null;
    target.textViewLabel = null;
    target.buttonYes = null;
    target.buttonNo = null;
  }
}
