/*
 * Binds FragmentOne's view fields to the views inside the root view passed in, which is the layout
 * the fragment has inflated. Each field is looked up by id and cast to its declared type; no click
 * listeners are set here, because FragmentOne adds its own. unbind sets the same thirteen fields
 * back to null and throws if called a second time.
 */
package pk.gov.valletia.agrismart.subsidy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pk.gov.valletia.agrismart.R;

public class FragmentOne_ViewBinding implements Unbinder {
  private FragmentOne target;

  @UiThread
  public FragmentOne_ViewBinding(FragmentOne target, View source) {
    this.target = target;

    target.editTextCnic = Utils.findRequiredViewAsType(source, R.id.et_cnic, "field 'editTextCnic'", EditText.class);
    target.textInputLayoutCnic = Utils.findRequiredViewAsType(source, R.id.til_cnic, "field 'textInputLayoutCnic'", TextInputLayout.class);
    // The crop type spinner is bound from sp_farmer_status.
    target.spinnerProductList = Utils.findRequiredViewAsType(source, R.id.sp_farmer_status, "field 'spinnerProductList'", Spinner.class);
    target.spinnerProjectList = Utils.findRequiredViewAsType(source, R.id.sp_project_list, "field 'spinnerProjectList'", Spinner.class);
    target.linearLayoutDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'linearLayoutDetail'", LinearLayout.class);
    target.textViewFarmerName = Utils.findRequiredViewAsType(source, R.id.tv_farmer_name, "field 'textViewFarmerName'", TextView.class);
    target.textViewFatherName = Utils.findRequiredViewAsType(source, R.id.tv_farmer_father_name, "field 'textViewFatherName'", TextView.class);
    target.textViewCnic = Utils.findRequiredViewAsType(source, R.id.tv_farmer_cnic, "field 'textViewCnic'", TextView.class);
    target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.tv_farmer_phone, "field 'textViewPhone'", TextView.class);
    target.textViewDistrict = Utils.findRequiredViewAsType(source, R.id.tv_farmer_district, "field 'textViewDistrict'", TextView.class);
    target.textViewTehsil = Utils.findRequiredViewAsType(source, R.id.tv_farmer_tehsil, "field 'textViewTehsil'", TextView.class);
    target.textViewSubsidyVoucher = Utils.findRequiredViewAsType(source, R.id.tv_farmer_subsidy_vouchers, "field 'textViewSubsidyVoucher'", TextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOne target = this.target;
    // Guards against a second unbind; target is cleared first so the next call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the released views be freed; any use of them after this finds null.
    target.editTextCnic = null;
    target.textInputLayoutCnic = null;
    target.spinnerProductList = null;
    target.spinnerProjectList = null;
    target.linearLayoutDetail = null;
    target.textViewFarmerName = null;
    target.textViewFatherName = null;
    target.textViewCnic = null;
    target.textViewPhone = null;
    target.textViewDistrict = null;
    target.textViewTehsil = null;
    target.textViewSubsidyVoucher = null;
    target.btnSearch = null;
  }
}
