/*
 * Binds the twelve view fields of FragmentTwo to the views with matching ids in an inflated
 * layout, and clears them again. The constructor runs through ButterKnife.bind; it looks up each
 * id in source and casts the view to the field's type. findRequiredViewAsType throws when a view
 * is missing or of another type, naming the quoted field in the message. unbind sets every field
 * back to null and forgets the target, so a second unbind throws IllegalStateException.
 */
package pk.gov.valletia.agrismart.subsidy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.utils.MultipleImageView;

public class FragmentTwo_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run, which is how a repeated unbind is detected.
   */
  private FragmentTwo target;

  /**
   * Runs on the UI thread. source must contain all twelve ids, or the first missing one stops the
   * binding with an exception and leaves the later fields unset.
   */
  @UiThread
  public FragmentTwo_ViewBinding(FragmentTwo target, View source) {
    this.target = target;

    target.multipleImageView = Utils.findRequiredViewAsType(source, R.id.multiple_iv, "field 'multipleImageView'", MultipleImageView.class);
    target.editTextArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'editTextArea'", EditText.class);
    target.spFarmerStatus = Utils.findRequiredViewAsType(source, R.id.sp_farmer_status, "field 'spFarmerStatus'", Spinner.class);
    target.radioGroupApprovalStatus = Utils.findRequiredViewAsType(source, R.id.rg_approval_status, "field 'radioGroupApprovalStatus'", RadioGroup.class);
    target.radioGroupCultivator = Utils.findRequiredViewAsType(source, R.id.rg_cultivator, "field 'radioGroupCultivator'", RadioGroup.class);
    target.radioGroupSowing = Utils.findRequiredViewAsType(source, R.id.rg_sowing, "field 'radioGroupSowing'", RadioGroup.class);
    target.spDistrict = Utils.findRequiredViewAsType(source, R.id.sp_district, "field 'spDistrict'", Spinner.class);
    target.spTehsil = Utils.findRequiredViewAsType(source, R.id.sp_tehsil, "field 'spTehsil'", Spinner.class);
    target.spMarkaz = Utils.findRequiredViewAsType(source, R.id.sp_markaz, "field 'spMarkaz'", Spinner.class);
    target.spUc = Utils.findRequiredViewAsType(source, R.id.sp_uc, "field 'spUc'", Spinner.class);
    target.spVillage = Utils.findRequiredViewAsType(source, R.id.sp_village, "field 'spVillage'", Spinner.class);
    target.checkBoxDisclaimer = Utils.findRequiredViewAsType(source, R.id.cb_disclaimer, "field 'checkBoxDisclaimer'", CheckBox.class);
  }

  /**
   * Copies the target to a local before clearing the field, so the nulling below still reaches the
   * fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentTwo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multipleImageView = null;
    target.editTextArea = null;
    target.spFarmerStatus = null;
    target.radioGroupApprovalStatus = null;
    target.radioGroupCultivator = null;
    target.radioGroupSowing = null;
    target.spDistrict = null;
    target.spTehsil = null;
    target.spMarkaz = null;
    target.spUc = null;
    target.spVillage = null;
    target.checkBoxDisclaimer = null;
  }
}
