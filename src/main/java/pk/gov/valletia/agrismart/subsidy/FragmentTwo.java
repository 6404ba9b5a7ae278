/*
 * Builds and checks one page of a subsidy form: pictures, an area, a farmer status, three
 * yes-or-no choices, a five-level place chain (district, tehsil, markaz, union council, village)
 * and a disclaimer. onCreateView inflates the layout once, binds the views and fills the spinners,
 * and each place spinner's listener reloads the level below from the chosen item's id. The host
 * activity is cast to ActivitySubsidyForm, so it must be one. The host asks onFragmentChanged for
 * an error message, and parseJson copies the answers into the JSON object that activity holds.
 * When the page becomes visible and the activity's flag is set, every input is reset.
 */
package pk.gov.valletia.agrismart.subsidy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.adapter.ArrayAdapterSpinner;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.library.interfaces.InterfaceFragmentCallBack;
import pk.gov.valletia.agrismart.models.SaveList;
import pk.gov.valletia.agrismart.subsidy.adapter.AdapterFarmerList;
import pk.gov.valletia.agrismart.subsidy.model.FarmerStatusList;
import pk.gov.valletia.agrismart.utils.MultipleImageView;

public class FragmentTwo extends Fragment implements InterfaceFragmentCallBack {
    private final String TAG = FragmentTwo.class.getSimpleName();
    @BindView(R.id.multiple_iv)
    MultipleImageView multipleImageView;
    @BindView(R.id.et_area)
    EditText editTextArea;
    @BindView(R.id.sp_farmer_status)
    Spinner spFarmerStatus;
    @BindView(R.id.rg_approval_status)
    RadioGroup radioGroupApprovalStatus;
    @BindView(R.id.rg_cultivator)
    RadioGroup radioGroupCultivator;
    @BindView(R.id.rg_sowing)
    RadioGroup radioGroupSowing;
    @BindView(R.id.sp_district)
    Spinner spDistrict;
    @BindView(R.id.sp_tehsil)
    Spinner spTehsil;
    @BindView(R.id.sp_markaz)
    Spinner spMarkaz;
    @BindView(R.id.sp_uc)
    Spinner spUc;
    @BindView(R.id.sp_village)
    Spinner spVillage;
    @BindView(R.id.cb_disclaimer)
    CheckBox checkBoxDisclaimer;
    /**
     * Holds the message of the first failed check. onFragmentChanged creates a fresh one before
     * each call to isValid, and isValid only appends to it.
     */
    private StringBuilder errorMessage;
    /**
     * Every list below keeps a placeholder at index 0, so a spinner position is also the list
     * index and position 0 means nothing is chosen.
     */
    private ArrayList<FarmerStatusList> farmerStatusArrayList;
    private ArrayList<SpinnerClassItem> districtArrayList;
    /**
     * Replaced as a whole by the district listener, which passes the new list to the tehsil
     * adapter. parseJson and the tehsil listener read whichever list is current.
     */
    private ArrayList<SpinnerClassItem> tehsilArrayList;
    private ArrayAdapterSpinner adapterDistrict;
    private ArrayAdapterSpinner adapterTehsil;
    private ArrayAdapterSpinner adapterMarkaz;
    private ArrayAdapterSpinner adapterUc;
    private ArrayAdapterSpinner adapterVillage;
    private ArrayList<SpinnerClassItem> markazArrayList;
    private ArrayList<SpinnerClassItem> ucArrayList;
    private ArrayList<SpinnerClassItem> villageArrayList;
    /**
     * Kept across onCreateView calls, so the layout is inflated, bound and filled only once and
     * later calls return the same view with its entered values.
     */
    private View parentView = null;
    private static final int REQUEST_IMAGE_FARMER = 100;

    /**
     * Creates the fragment and attaches the given bundle through setArguments.
     */
    public static FragmentTwo newInstance(Bundle bundle) {
        FragmentTwo myFragment = new FragmentTwo();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    /**
     * Runs on each visibility change. It resets the inputs only when the page becomes visible and
     * the activity's isClearFormTwoData returns true; it then puts every input back to empty,
     * unchecked or its placeholder.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (((ActivitySubsidyForm) getActivity()).isClearFormTwoData()) {
                multipleImageView.clearImages();
                editTextArea.setText("");
                spFarmerStatus.setSelection(0);
                radioGroupApprovalStatus.clearCheck();
                radioGroupCultivator.clearCheck();
                radioGroupSowing.clearCheck();
                // Moving district back to its placeholder can fire its listener, which reloads the
                // tehsil list for id 0 and resets the lower levels in turn.
                spDistrict.setSelection(0);
                spTehsil.setSelection(0);
                spMarkaz.setSelection(0);
                spUc.setSelection(0);
                spVillage.setSelection(0);
                checkBoxDisclaimer.setChecked(false);
            }
        }
    }

    /**
     * Writes this page's answers into the activity's shared JSONObject, replacing keys of the same
     * name. Spinner positions are read as list indexes, so it relies on the lists built by
     * generateBody and its listeners.
     */
    @Override
    public void parseJson() throws JSONException {
        JSONObject jsonObject = ((ActivitySubsidyForm) getActivity()).getJsonObject();
        jsonObject.put("Area_Covered_Acres", editTextArea.getText().toString().trim());
        jsonObject.put("farmer_status", farmerStatusArrayList.get(spFarmerStatus.getSelectedItemPosition()).getDropDownOptionID());
        // A group with nothing checked returns -1, which also maps to "0", so only the named
        // button yields "1". For example, an untouched approval group is sent as "0".
        jsonObject.put("approved", radioGroupApprovalStatus.getCheckedRadioButtonId() == R.id.rb_approved ? "1" : "0");
        jsonObject.put("cultivator", radioGroupCultivator.getCheckedRadioButtonId() == R.id.rb_new ? "1" : "0");
        jsonObject.put("sowing", radioGroupSowing.getCheckedRadioButtonId() == R.id.rb_yes ? "1" : "0");
        // District and tehsil are written even at position 0, which gives the placeholder's id "0"
        // and its text; isValid rejects position 0 for both.
        jsonObject.put("n_district_id", districtArrayList.get(spDistrict.getSelectedItemPosition()).getObjectId());
        jsonObject.put("District", districtArrayList.get(spDistrict.getSelectedItemPosition()).getObjectName());
        jsonObject.put("n_tehsil_id", tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getObjectId());
        jsonObject.put("Tehsil", tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getObjectName());
        // Markaz, union council and village are optional. Each pair of keys is put only when a
        // real item is picked; at position 0 nothing is put for that level.
        if (spMarkaz.getSelectedItemPosition() != 0) {
            jsonObject.put("n_markaz_id", markazArrayList.get(spMarkaz.getSelectedItemPosition()).getObjectId());
            jsonObject.put("Markaz", markazArrayList.get(spMarkaz.getSelectedItemPosition()).getObjectName());
        }
        if (spUc.getSelectedItemPosition() != 0) {
            jsonObject.put("n_unioncouncil_id", ucArrayList.get(spUc.getSelectedItemPosition()).getObjectId());
            jsonObject.put("Union_Council", ucArrayList.get(spUc.getSelectedItemPosition()).getObjectName());
        }
        if (spVillage.getSelectedItemPosition() != 0) {
            jsonObject.put("n_village_id", villageArrayList.get(spVillage.getSelectedItemPosition()).getObjectId());
            jsonObject.put("Mauza__Village_Name", villageArrayList.get(spVillage.getSelectedItemPosition()).getObjectName());
        }
        // Each image is followed by "|" and the last one is then removed, so images a and b give
        // "a|b|" and then "a|b". With no images the builder is empty and deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException.
        StringBuilder imageString = new StringBuilder();
        for (int i = 0; i < multipleImageView.getImages().size(); i++) {
            imageString.append(multipleImageView.getImages().get(i));
            imageString.append("|");
        }
        imageString.deleteCharAt(imageString.length() - 1);
        jsonObject.put("picture", imageString.toString());
    }

    /**
     * Returns null, so this page hands callers no SaveList entries.
     */
    @Override
    public ArrayList<SaveList> saveForm() {
        return null;
    }

    /**
     * Starts a fresh message, runs isValid and returns the message, which is empty when every
     * check passes. For example, if every earlier check passes but no district is chosen, it
     * returns "Select District".
     */
    @Override
    public String onFragmentChanged(boolean forward) {
        errorMessage = new StringBuilder();
        isValid(forward);
        return errorMessage.toString();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so at most one message is
     * appended and one toast shown. It must follow onFragmentChanged, which creates errorMessage.
     * Markaz, union council and village are not checked.
     */
    @Override
    public boolean isValid(boolean forward) {
        if (!multipleImageView.isValid()) {
            errorMessage.append("Take picture to proceed");
            Toast.makeText(getActivity(), "Take picture to proceed", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (editTextArea.getText().toString().trim().equals("")) {
            errorMessage.append("Enter area to proceed");
            Toast.makeText(getActivity(), "Enter area to proceed", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The area must parse as a number above 0: "2.5" passes, while "0" and "-3" fail with the
        // same message.
        double area;
        try {
            area = Double.parseDouble(editTextArea.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Text that is not a number, such as ".", is no area greater than 0.
            area = 0;
        }
        if (area <= 0) {
            errorMessage.append("Area must be greater than 0");
            Toast.makeText(getActivity(), "Area must be greater than 0", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Position 0 is the placeholder added in generateBody, so it counts as no choice; the
        // district and tehsil checks rely on the same rule.
        if (spFarmerStatus.getSelectedItemPosition() == 0) {
            errorMessage.append("Select Farmer Status");
            Toast.makeText(getActivity(), "Select Farmer Status", Toast.LENGTH_SHORT).show();
            return false;
        }
        // RadioGroup returns -1 when no button in the group is checked.
        if (radioGroupApprovalStatus.getCheckedRadioButtonId() == -1) {
            errorMessage.append("Select Approval Status");
            Toast.makeText(getActivity(), "Select Approval Status", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (radioGroupCultivator.getCheckedRadioButtonId() == -1) {
            errorMessage.append("Select Cultivator Type");
            Toast.makeText(getActivity(), "Select Cultivator Type", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (radioGroupSowing.getCheckedRadioButtonId() == -1) {
            errorMessage.append("Select Sowing Status");
            Toast.makeText(getActivity(), "Select Sowing Status", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (spDistrict.getSelectedItemPosition() == 0) {
            errorMessage.append("Select District");
            Toast.makeText(getActivity(), "Select District", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (spTehsil.getSelectedItemPosition() == 0) {
            errorMessage.append("Select Tehsil");
            Toast.makeText(getActivity(), "Select Tehsil", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!checkBoxDisclaimer.isChecked()) {
            errorMessage.append("Accept Disclaimer to proceed");
            Toast.makeText(getActivity(), "Accept Disclaimer to proceed", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Only the first call inflates, binds and fills the spinners. An exception there is printed,
     * and whatever parentView then holds, possibly null, is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.fragment_two, container, false);
                ButterKnife.bind(this, parentView);
                generateBody();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return parentView;
    }

    /**
     * Fills the farmer status and district spinners from stored data and gives the four lower
     * place spinners a list holding only their placeholder. It then wires each place spinner so
     * that choosing an item loads the level below. The views must already be bound, as
     * onCreateView does first.
     */
    private void generateBody() {
        farmerStatusArrayList = new ArrayList<>(FarmerStatusList.listAll(FarmerStatusList.class));
        // The placeholder is inserted at index 0 after loading, which shifts the stored statuses
        // up one, so spinner position n is list index n.
        farmerStatusArrayList.add(0, new FarmerStatusList(0, getResources().getString(R.string.select_farmer_status)));
        AdapterFarmerList adapterFarmerList = new AdapterFarmerList(getActivity(), farmerStatusArrayList);
        adapterFarmerList.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spFarmerStatus.setAdapter(adapterFarmerList);

        districtArrayList = SpinnerClassItem.getItemsWithTag("district");
        districtArrayList.add(0, new SpinnerClassItem("0", getResources().getString(R.string.select) + getResources().getString(R.string.district)));
        adapterDistrict = new ArrayAdapterSpinner(getActivity(), districtArrayList);
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spDistrict.setAdapter(adapterDistrict);

        // The lower levels start with only their placeholder and are filled only when the level
        // above is chosen.
        tehsilArrayList = new ArrayList<>();
        tehsilArrayList.add(0, new SpinnerClassItem("0", getResources().getString(R.string.select) + getResources().getString(R.string.tehsil)));
        adapterTehsil = new ArrayAdapterSpinner(getActivity(), tehsilArrayList);
        adapterTehsil.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spTehsil.setAdapter(adapterTehsil);

        markazArrayList = new ArrayList<>();
        markazArrayList.add(0, new SpinnerClassItem("0", getResources().getString(R.string.select) + getResources().getString(R.string.markaz)));
        adapterMarkaz = new ArrayAdapterSpinner(getActivity(), markazArrayList);
        adapterMarkaz.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spMarkaz.setAdapter(adapterMarkaz);

        ucArrayList = new ArrayList<>();
        ucArrayList.add(0, new SpinnerClassItem("0", getResources().getString(R.string.select) + getResources().getString(R.string.union_council)));
        adapterUc = new ArrayAdapterSpinner(getActivity(), ucArrayList);
        adapterUc.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spUc.setAdapter(adapterUc);

        villageArrayList = new ArrayList<>();
        villageArrayList.add(0, new SpinnerClassItem("0", getResources().getString(R.string.select) + getResources().getString(R.string.village)));
        adapterVillage = new ArrayAdapterSpinner(getActivity(), villageArrayList);
        adapterVillage.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spVillage.setAdapter(adapterVillage);

        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Loads the tehsils whose parent is the chosen district's id, parsed as an int, and
            // puts the placeholder in front. For example, picking the district at position 3 loads
            // its tehsils, making tehsil position 1 the first real tehsil. Picking the placeholder
            // parses "0" and loads the children of id 0.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tehsilArrayList = SpinnerClassItem.getChildrenItemsWithTag("tehsil",
                        Integer.parseInt(districtArrayList.get(position).getObjectId()));
                tehsilArrayList.add(0, new SpinnerClassItem("0", getResources().getString(R.string.select) + getResources().getString(R.string.tehsil)));
                // The field is replaced before the adapter gets the new list, so parseJson and the
                // tehsil listener index the list the spinner shows.
                adapterTehsil.setObjects(tehsilArrayList);
                // The child starts again at its placeholder, whose listener resets the levels
                // below it in turn.
                spTehsil.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spTehsil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same step one level down: loads the markaz items under the chosen tehsil's id, then
            // puts the markaz spinner back at its placeholder.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                markazArrayList = SpinnerClassItem.getChildrenItemsWithTag("markaz",
                        Integer.parseInt(tehsilArrayList.get(position).getObjectId()));
                markazArrayList.add(0, new SpinnerClassItem("0", getResources().getString(R.string.select) + getResources().getString(R.string.markaz)));
                adapterMarkaz.setObjects(markazArrayList);
                spMarkaz.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spMarkaz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Loads the union councils under the chosen markaz's id and resets the union council
            // spinner to its placeholder.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ucArrayList = SpinnerClassItem.getChildrenItemsWithTag("union_council",
                        Integer.parseInt(markazArrayList.get(position).getObjectId()));
                ucArrayList.add(0, new SpinnerClassItem("0", getResources().getString(R.string.select) + getResources().getString(R.string.union_council)));
                adapterUc.setObjects(ucArrayList);
                spUc.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spUc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Last link of the chain: loads the villages under the chosen union council. The
            // village spinner gets no listener because it is the lowest level.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                villageArrayList = SpinnerClassItem.getChildrenItemsWithTag("villages",
                        Integer.parseInt(ucArrayList.get(position).getObjectId()));
                villageArrayList.add(0, new SpinnerClassItem("0", getResources().getString(R.string.select) + getResources().getString(R.string.village)));
                adapterVillage.setObjects(villageArrayList);
                spVillage.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * After the default handling, passes every result to the image view, whatever its request
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        multipleImageView.onActivityResult(requestCode, resultCode, data);
    }
}
