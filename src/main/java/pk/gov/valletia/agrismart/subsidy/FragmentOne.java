/*
 * First page of the subsidy form: the user picks a project, then a crop type from that project's
 * products, and enters a CNIC. Search looks up the farmer by CNIC and product id in the local
 * store and shows the details it finds. The hosting ActivitySubsidyForm calls onFragmentChanged,
 * which runs isValid and returns the collected error text, where an empty string means the page
 * passed. parseJson then copies the selected ids, the project URL and the CNIC into the activity's
 * shared JSON object. The listeners, search and isValid share isCnicVerified, cnic and the two
 * lists. productArrayList is filled only by the project spinner's selection listener, so parseJson
 * and search depend on that listener having run.
 */
package pk.gov.valletia.agrismart.subsidy;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.adapter.ArrayAdapterSpinner;
import pk.gov.valletia.agrismart.library.interfaces.InterfaceFragmentCallBack;
import pk.gov.valletia.agrismart.library.utils.TextWatcherCNIC;
import pk.gov.valletia.agrismart.models.SaveList;
import pk.gov.valletia.agrismart.subsidy.adapter.AdapterProductList;
import pk.gov.valletia.agrismart.subsidy.adapter.AdapterProjectList;
import pk.gov.valletia.agrismart.subsidy.model.ProductList;
import pk.gov.valletia.agrismart.subsidy.model.ProjectList;
import pk.gov.valletia.agrismart.subsidy.model.SubsidizedFarmerList;

public class FragmentOne extends Fragment implements InterfaceFragmentCallBack {

    /**
     * Neither TAG nor adapterOffense is read anywhere below.
     */
    private final String TAG = FragmentOne.class.getSimpleName();

    @BindView(R.id.et_cnic)
    EditText editTextCnic;

    /**
     * Bound to sp_farmer_status but holds the crop type (product) choices.
     */
    @BindView(R.id.sp_farmer_status)
    Spinner spinnerProductList;

    @BindView(R.id.sp_project_list)
    Spinner spinnerProjectList;

    @BindView(R.id.til_cnic)
    TextInputLayout textInputLayoutCnic;

    @BindView(R.id.ll_detail)
    LinearLayout linearLayoutDetail;

    @BindView(R.id.tv_farmer_name)
    TextView textViewFarmerName;

    @BindView(R.id.tv_farmer_father_name)
    TextView textViewFatherName;

    @BindView(R.id.tv_farmer_cnic)
    TextView textViewCnic;

    @BindView(R.id.tv_farmer_phone)
    TextView textViewPhone;

    @BindView(R.id.tv_farmer_district)
    TextView textViewDistrict;

    @BindView(R.id.tv_farmer_tehsil)
    TextView textViewTehsil;

    @BindView(R.id.tv_farmer_subsidy_vouchers)
    TextView textViewSubsidyVoucher;

    @BindView(R.id.btn_search)
    Button btnSearch;
    /**
     * Index 0 of each list is a placeholder row with id 0, so list positions line up with spinner
     * positions.
     */
    private ArrayList<ProjectList> projectArrayList;
    private ArrayList<ProductList> productArrayList;

    private View parentView = null;

    /**
     * cnic holds the CNIC with dashes removed, as checkValidation last read it; isValid compares
     * it with the activity's stored CNIC.
     */
    private String cnic,  cropType;
    /**
     * Collects the message for the first failed check; onFragmentChanged replaces it with a new
     * builder before each validation.
     */
    private StringBuilder errorMessage;
    /**
     * Set to true only by a successful search. Any CNIC edit, project or crop type change, or
     * failed search sets it back to false, and isValid refuses to pass while it is false.
     */
    private boolean isCnicVerified = false;
    private ArrayAdapterSpinner adapterOffense;

    /**
     * Passes the bundle through as fragment arguments; nothing below reads them.
     */
    public static FragmentOne newInstance(Bundle bundle) {
        FragmentOne fragmentOne = new FragmentOne();
        fragmentOne.setArguments(bundle);
        return fragmentOne;
    }

    @Override
    public void parseJson() throws JSONException {
        JSONObject jsonObject = ((ActivitySubsidyForm) getActivity()).getJsonObject();
        jsonObject.put("product_id",productArrayList.get(
                spinnerProductList.getSelectedItemPosition()).getProductID());
        jsonObject.put("project_id",projectArrayList.get(
                spinnerProjectList.getSelectedItemPosition()).getProjectID());

        jsonObject.put("project_url",projectArrayList.get(
                spinnerProjectList.getSelectedItemPosition()).getProjectUrl());
        jsonObject.put("cnic", cnic);
    }

    @Override
    public ArrayList<SaveList> saveForm() {
        return null;
    }

    @Override
    public String onFragmentChanged(boolean isForward) {
        // A new builder per call keeps errors from an earlier page change out of this result.
        errorMessage = new StringBuilder();
        isValid(isForward);
        return errorMessage.toString();
    }

    @Override
    public boolean isValid(boolean isForward) {
        if (checkValidation()) {
            if (((ActivitySubsidyForm) getActivity()).getCnic().equals(cnic)) {
                ((ActivitySubsidyForm) getActivity()).setClearFormTwoData(false);
            } else {
                ((ActivitySubsidyForm) getActivity()).setClearFormTwoData(true);
                ((ActivitySubsidyForm) getActivity()).setCnic(cnic);
            }
            if (!isCnicVerified) {
                errorMessage.append("No record found against this CNIC. Verification cannot be executed");
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean checkValidation() {
        // Strips the dashes, so "35202-1234567-1" becomes the 13 digit "3520212345671", which
        // passes the length check below.
        cnic = editTextCnic.getText().toString().trim()
                .replaceAll("-", "");
        // Checks run in order project, crop type, then CNIC. Only the first failure is reported,
        // both in errorMessage and as a toast.
        if (spinnerProjectList.getSelectedItemPosition() == 0) {
            errorMessage.append("Select project to proceed");
            Toast.makeText(getActivity().getApplicationContext(), "Select project to proceed", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (spinnerProductList.getSelectedItemPosition() == 0) {
            errorMessage.append("Select crop type to proceed");
            Toast.makeText(getActivity().getApplicationContext(), "Select crop type to proceed", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (cnic.equals("")) {
            errorMessage.append("Enter CNIC to proceed");
            Toast.makeText(getActivity().getApplicationContext(), "Enter CNIC to proceed", Toast.LENGTH_SHORT).show();
            return false;
        } else if (cnic.length() != 13) {
            errorMessage.append("Enter valid CNIC to proceed");
            Toast.makeText(getActivity().getApplicationContext(), "Enter valid CNIC to proceed", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflates and binds only the first time. Later calls return the same cached view, so
            // listeners and entered values carry over.
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.fragment_one, container, false);

                ButterKnife.bind(this, parentView);

                generateBody();

            }
        } catch (Exception e) {
            // Any failure during inflation or setup is only printed, and the method then returns
            // parentView, which may still be null.
            ThrowableExtension.printStackTrace(e);
        }

        return parentView;
    }

    private void generateBody() {
        errorMessage = new StringBuilder();
        // Starts from every stored project and adds the placeholder at index 0, so a position of 0
        // means nothing has been chosen.
        projectArrayList = new ArrayList<>(ProjectList.listAll(ProjectList.class));

        projectArrayList.add(0, new ProjectList(0,
                getResources().getString(R.string.select_project)));
        AdapterProjectList adapterProjectList = new AdapterProjectList(
                getActivity(), projectArrayList);
        adapterProjectList.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinnerProjectList.setAdapter(adapterProjectList);

        // Two watchers are added to the CNIC field: this one, then the one in initListeners that
        // voids the search on every edit.
        editTextCnic.addTextChangedListener(new TextWatcherCNIC(editTextCnic));

        initListeners();
    }

    private void initListeners() {
        editTextCnic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including one made by the other watcher, voids a previous search and
                // hides the detail rows.
                isCnicVerified = false;
                textViewFarmerName.setVisibility(View.GONE);
                textViewCnic.setVisibility(View.GONE);
                textViewDistrict.setVisibility(View.GONE);
                textViewPhone.setVisibility(View.GONE);
                textViewTehsil.setVisibility(View.GONE);
                textViewSubsidyVoucher.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSearch.setOnClickListener(view -> {
            // Runs the same checks as page validation, so search needs a project, a crop type and
            // a 13 digit CNIC first.
            if(checkValidation()){
                // Matches on both CNIC and the selected product id, so the same CNIC under another
                // crop type returns no row.
                ArrayList<SubsidizedFarmerList> farmerList = new ArrayList<>(SubsidizedFarmerList.find(
                        SubsidizedFarmerList.class,"Farmer_Cnic=? and Product_ID=?",
                        cnic, String.valueOf(productArrayList.get(spinnerProductList.getSelectedItemPosition()).getProductID())));
                // Only the first matching row is shown. Each detail row is made visible only if
                // its value is not null or empty.
                if(farmerList.size() > 0){
                    isCnicVerified = true;
                    if(!isStringEmpty(farmerList.get(0).getFarmerName())){
                        textViewFarmerName.setText("Name : "+farmerList.get(0).getFarmerName());
                        textViewFarmerName.setVisibility(View.VISIBLE);
                    }else{
                        textViewFarmerName.setVisibility(View.GONE);
                    }

                    if(!isStringEmpty(farmerList.get(0).getFarmerCnic())){
                        textViewCnic.setText("CNIC : "+farmerList.get(0).getFarmerCnic());
                        textViewCnic.setVisibility(View.VISIBLE);
                    }else{
                        textViewCnic.setVisibility(View.GONE);
                    }

                    if(!isStringEmpty(farmerList.get(0).getFarmerPhone())){
                        textViewPhone.setText("Phone : "+farmerList.get(0).getFarmerPhone());
                        textViewPhone.setVisibility(View.VISIBLE);
                    }else{
                        textViewPhone.setVisibility(View.GONE);
                    }

                    if(!isStringEmpty(farmerList.get(0).getDistrictName())){
                        textViewDistrict.setText("District : "+farmerList.get(0).getDistrictName());
                        textViewDistrict.setVisibility(View.VISIBLE);
                    }else{
                        textViewDistrict.setVisibility(View.GONE);
                    }

                    if(!isStringEmpty(farmerList.get(0).getTehsilName())){
                        textViewTehsil.setText("Tehsil : "+farmerList.get(0).getTehsilName());
                        textViewTehsil.setVisibility(View.VISIBLE);
                    }else{
                        textViewTehsil.setVisibility(View.GONE);
                    }

                    if(!isStringEmpty(String.valueOf(farmerList.get(0).getSubsidyVouchers()))){
                        textViewSubsidyVoucher.setText("Voucher Count : "+farmerList.get(0).getSubsidyVouchers());
                        textViewSubsidyVoucher.setVisibility(View.VISIBLE);
                    }else{
                        textViewSubsidyVoucher.setVisibility(View.GONE);
                    }

                }else{
                    textViewFarmerName.setVisibility(View.GONE);
                    textViewCnic.setVisibility(View.GONE);
                    textViewDistrict.setVisibility(View.GONE);
                    textViewPhone.setVisibility(View.GONE);
                    textViewTehsil.setVisibility(View.GONE);
                    textViewSubsidyVoucher.setVisibility(View.GONE);
                    // A failed search clears the flag, so isValid reports no record.
                    isCnicVerified = false;
                    Toast.makeText(getActivity(),"No record found against this CNIC. Verification cannot be executed",Toast.LENGTH_SHORT).show();

                }
            }
        });

        spinnerProjectList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds the crop type list for the chosen project, placeholder first. Setting a
                // new adapter moves the crop spinner back to a fresh selection.
                productArrayList = new ArrayList<>(ProductList.find(ProductList.class,"project_id=?",projectArrayList.get(i).getProjectID()+""));
                productArrayList.add(0, new ProductList(0,
                        getResources().getString(R.string.select_crop_type)));
                AdapterProductList adapterProductList = new AdapterProductList(getActivity(), productArrayList);
                adapterProductList.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                spinnerProductList.setAdapter(adapterProductList);
                // Changing the project voids any search, since the product id used in the lookup
                // may change.
                isCnicVerified = false;
                textViewFarmerName.setVisibility(View.GONE);
                textViewCnic.setVisibility(View.GONE);
                textViewDistrict.setVisibility(View.GONE);
                textViewPhone.setVisibility(View.GONE);
                textViewTehsil.setVisibility(View.GONE);
                textViewSubsidyVoucher.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerProductList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the crop type voids the search and hides any shown farmer details.
                isCnicVerified = false;
                textViewFarmerName.setVisibility(View.GONE);
                textViewCnic.setVisibility(View.GONE);
                textViewDistrict.setVisibility(View.GONE);
                textViewPhone.setVisibility(View.GONE);
                textViewTehsil.setVisibility(View.GONE);
                textViewSubsidyVoucher.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * True for null or "" only; a string of spaces counts as not empty.
     */
    private boolean isStringEmpty(String stringToCheck){
        return stringToCheck == null || stringToCheck.equals("");
    }
}
