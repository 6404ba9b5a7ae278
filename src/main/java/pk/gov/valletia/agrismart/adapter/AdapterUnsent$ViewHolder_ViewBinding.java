/*
 * Binds an unsent row's ViewHolder: it finds the name and time text views and the iv_arrow image
 * in the row, stores them in the holder, and unbind nulls all three. ButterKnife.bind(this, v) in
 * AdapterUnsent.ViewHolder reaches this class by its name. The holder attaches its send listener
 * to imageViewSend only after this binding has filled the field.
 */
package pk.gov.valletia.agrismart.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class AdapterUnsent$ViewHolder_ViewBinding implements Unbinder {
  private AdapterUnsent.ViewHolder target;

  @UiThread
  public AdapterUnsent$ViewHolder_ViewBinding(AdapterUnsent.ViewHolder target, View source) {
    this.target = target;

    target.textViewActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'textViewActivityName'", TextView.class);
    target.textViewTimeStamp = Utils.findRequiredViewAsType(source, R.id.tv_time_stamp, "field 'textViewTimeStamp'", TextView.class);
    // The holder puts its click listener on this image, so row_unsent must contain iv_arrow or
    // binding throws before any listener is set.
    target.imageViewSend = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'imageViewSend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterUnsent.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewActivityName = null;
    target.textViewTimeStamp = null;
    target.imageViewSend = null;
  }
}
