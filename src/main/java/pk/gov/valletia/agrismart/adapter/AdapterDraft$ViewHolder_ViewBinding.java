/*
 * Binds a draft row's ViewHolder: it finds tv_activity_name and tv_time_stamp in the row view and
 * stores them in the holder's two text fields, and unbind nulls both. ButterKnife.bind(this, v) in
 * the AdapterDraft.ViewHolder constructor finds this class by name. unbind clears its target
 * before nulling the fields, so a second call throws.
 */
package pk.gov.valletia.agrismart.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class AdapterDraft$ViewHolder_ViewBinding implements Unbinder {
  private AdapterDraft.ViewHolder target;

  @UiThread
  public AdapterDraft$ViewHolder_ViewBinding(AdapterDraft.ViewHolder target, View source) {
    this.target = target;

    target.textViewActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'textViewActivityName'", TextView.class);
    target.textViewTimeStamp = Utils.findRequiredViewAsType(source, R.id.tv_time_stamp, "field 'textViewTimeStamp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDraft.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewActivityName = null;
    target.textViewTimeStamp = null;
  }
}
