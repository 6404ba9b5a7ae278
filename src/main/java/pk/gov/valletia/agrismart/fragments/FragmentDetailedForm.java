/*
 * Builds one page of a data-entry form at runtime from the FieldsRule rows stored for this module,
 * grid form and page number, then validates it and hands its values to the hosting
 * ActivityFormActivity. onCreateView reads the arguments and calls generateBody, which fills
 * hashMapValues with values from a saved draft or, for the Survey form, from the stored user
 * profile. It then passes each rule to addViewsInLayout, which creates the matching input view.
 * The activity calls onFragmentChanged or isValid, which store the validated values in
 * classColumnValueArrayList, and later parseJson, which copies those values into the activity's
 * JSON object. Camera results come back through onActivityResult, and the field that started the
 * capture is remembered until the result arrives.
 */
package pk.gov.valletia.agrismart.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.ActivityFormActivity;
import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.library.interfaces.InterfaceFragmentCallBack;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.library.utils.ImageUtils;
import pk.gov.valletia.agrismart.library.utils.LocaleHelper;
import pk.gov.valletia.agrismart.models.ClassColumnValue;
import pk.gov.valletia.agrismart.models.FieldsRule;
import pk.gov.valletia.agrismart.models.SaveList;
import pk.gov.valletia.agrismart.utils.AppConstants;
import pk.gov.valletia.agrismart.utils.ViewFunctions;

public class FragmentDetailedForm extends Fragment implements InterfaceFragmentCallBack {

    private final String TAG = FragmentDetailedForm.class.getSimpleName();

    /**
     * Bound by ButterKnife in onCreateView. Every top-level field view is added here, and
     * validation and saving read the values back from this layout.
     */
    @BindView(R.id.ll_main_container)
    LinearLayout linearLayoutMain;

    /**
     * Request codes that let onActivityResult tell a single-picture capture apart from a capture
     * for a multiple-picture strip.
     */
    private static final int CODE_PICTURE_NEW = 10;
    private static final int CODE_PICTURE_MULTIPLE = 20;
    private LayoutInflater layoutInflater = null;
    /**
     * Keeps the inflated view, so onCreateView builds the form only once and entered values
     * survive when the fragment's view is created again.
     */
    private View parentView = null;
    /**
     * Rules that describe this page. generateBody sets them, and validation, saving and view
     * creation all read them.
     */
    private ArrayList<FieldsRule> fieldsRuleArrayList;
    /**
     * The validated values from the most recent isValid call. parseJson reads them, so its output
     * is only as fresh as the last validation.
     */
    private ArrayList<ClassColumnValue> classColumnValueArrayList;
    /**
     * Page number from the "fragment_id" argument. It is matched against form_number when rules
     * are queried and is passed to the validators.
     */
    private int fragmentId;
    private String gridForm, gridFormType, moduleName;
    /**
     * The picture view whose tap started the pending CODE_PICTURE_NEW capture. onActivityResult
     * puts the photo into it.
     */
    private ImageView imageViewSelected;
    /**
     * The strip whose add action started the pending CODE_PICTURE_MULTIPLE capture.
     */
    private LinearLayout linearLayoutForMultiplePicture;
    /**
     * Prefilled values keyed by a rule's row id. addViewsInLayout looks each rule up here, so a
     * missing key leaves that view empty.
     */
    private HashMap<Integer, SaveList> hashMapValues = new HashMap<>();
    /**
     * Collects validation messages. Only onFragmentChanged resets it, so calling isValid by itself
     * adds to whatever text is already there.
     */
    private StringBuilder errorMessage = new StringBuilder();

    public FragmentDetailedForm() {
        // Required empty public constructor
    }

    public static FragmentDetailedForm newInstance(Bundle args) {
        FragmentDetailedForm fragment = new FragmentDetailedForm();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the list from the most recent isValid call, so validation must run before this.
     */
    @Override
    public void parseJson() throws JSONException {
        // Values are added to the activity's shared JSON object rather than to a new one, so each
        // page contributes its own keys to one request.
        JSONObject jsonObject = ((ActivityFormActivity) getActivity()).getJsonObject();
        ClassColumnValue cCV;
        for (int i = 0; i < classColumnValueArrayList.size(); i++) {
            cCV = classColumnValueArrayList.get(i);
            // For a spinner, the parameter name holds "idKey|nameKey" and the value is a
            // SpinnerClassItem in Gson form. The id goes under the first key and a display name
            // goes under the second.
            if (cCV.getViewType().equals("Spinner")) {
                // Splitting with limit -1 keeps empty trailing parts, so "crop_id|crop_name" gives
                // ["crop_id", "crop_name"] and "crop_id|" still gives two entries.
                ArrayList<String> parameterList = new ArrayList<>(Arrays.asList(cCV.getColParameterName().trim().split("\\|", -1)));
                SpinnerClassItem spinnerClassItem = new Gson().fromJson(cCV.getColValue(), SpinnerClassItem.class);
                jsonObject.put(parameterList.get(0), spinnerClassItem.getObjectId());
                // When "Others" is chosen, the validated list has the free-text entry right after
                // the spinner. The pre-increment uses that entry as the name and stops the loop
                // from handling it again as its own field.
                if (spinnerClassItem.getObjectName().equals("Others")) {
                    cCV = classColumnValueArrayList.get(++i);
                    jsonObject.put(parameterList.get(1), cCV.getColValue());
                } else {
                    // Items tagged "ftps" send their additional data in place of the visible name.
                    if(spinnerClassItem.getTag().equals("ftps")){
                        jsonObject.put(parameterList.get(1), spinnerClassItem.getAdditionalData());
                    } else {
                        jsonObject.put(parameterList.get(1), spinnerClassItem.getObjectName());
                    }
                }
            } else if (cCV.getViewType().equals("Edittext")) {
                // These two text fields are passed through AppConstants.getEncodedString before
                // they are stored, while every other text field is stored as typed.
                if (cCV.getColName().equals("Active Ingredients") || cCV.getColName().equals("Sq. No./Killa No.")) {
                    jsonObject.put(cCV.getColParameterName(), AppConstants.getEncodedString(cCV.getColValue()));
                } else {
                    jsonObject.put(cCV.getColParameterName(), cCV.getColValue());
                }
            } else if (cCV.getViewType().equals("Multiselect")) {
                // A multiselect value is a set of SpinnerClassItem JSON strings joined by '|', and
                // its parameter name is "idKey|nameKey|arrayKey". For example, two picked items
                // become a two-element array of {idKey, nameKey} objects, stored as a string under
                // arrayKey.
                ArrayList<String> values = new ArrayList<>(Arrays.asList(cCV.getColValue().trim().split("\\|", -1)));
                ArrayList<String> parameterList = new ArrayList<>(Arrays.asList(cCV.getColParameterName().trim().split("\\|", -1)));
                JSONArray jsonArrayForState = new JSONArray();
                for (int j = 0; j < values.size(); j++) {
                    JSONObject jsonObjectForState = new JSONObject();
                    jsonObjectForState.put(parameterList.get(0), new Gson().fromJson(values.get(j), SpinnerClassItem.class).getObjectId());
                    jsonObjectForState.put(parameterList.get(1), new Gson().fromJson(values.get(j), SpinnerClassItem.class).getObjectName());
                    jsonArrayForState.put(jsonObjectForState);
                }
                jsonObject.put(parameterList.get(2), jsonArrayForState.toString());
            } else if (cCV.getViewType().equals("Picture")) {
                jsonObject.put(cCV.getColParameterName(), cCV.getColValue());
            } else if (cCV.getViewType().equals("Date")) {
                jsonObject.put(cCV.getColParameterName(), cCV.getColValue());
            } else if (cCV.getViewType().equals("RadioGroup")) {
                jsonObject.put(cCV.getColParameterName(), cCV.getColValue());
            } else if (cCV.getViewType().equals("ButtonDialog")) {
                jsonObject.put(cCV.getColParameterName(), cCV.getColValue());
            } else if (cCV.getViewType().equals("MultiplePicture")) {
                jsonObject.put(cCV.getColParameterName(), cCV.getColValue());
            }
        }
    }

    @Override
    public String onFragmentChanged(boolean isSaveClicked) {
        // A new builder is made for each call, so the returned text holds only messages from this
        // validation.
        errorMessage = new StringBuilder();
        isValid(isSaveClicked);
        return errorMessage.toString();
    }

    @Override
    public boolean isValid(boolean isSaveClicked) {
        // ViewFunctions builds the list from the current views. An empty list means the page
        // failed validation, so a page that yields no values is also reported as invalid.
        classColumnValueArrayList = ViewFunctions.isValidFunction(isSaveClicked, linearLayoutMain, fieldsRuleArrayList, errorMessage, fragmentId);
        return classColumnValueArrayList.size() != 0;
    }

    @Override
    public ArrayList<SaveList> saveForm() {
        // Reads the views directly without using classColumnValueArrayList, so saving a draft does
        // not depend on an earlier validation.
        return ViewFunctions.isValidFunctionForSave(getActivity(), linearLayoutMain, fieldsRuleArrayList, fragmentId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any failure while building is only printed, so the method can return a view that is only
        // partly built, or null if inflation itself failed.
        try {
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.fragment_detailed_form, container, false);
                ButterKnife.bind(this, parentView);
                // Kept for use by the view factories and by the dialog and row builders below.
                layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                fragmentId = getArguments().getInt("fragment_id");
                gridForm = getArguments().getString("grid_form");
                gridFormType = getArguments().getString("grid_form_type");
                moduleName = getArguments().getString("module_name");
                generateBody();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parentView;
    }

    private void generateBody() {
        // Draft values go in first, keyed by view id, so the Survey defaults that follow replace
        // any draft entry with the same row id.
        if (((ActivityFormActivity) getActivity()).getDraftObject() != null) {
            List<SaveList> saveLists = SaveList.find(SaveList.class, "fk_id=?", String.valueOf(((ActivityFormActivity) getActivity()).getDraftObject().getId()));
            ArrayList<SaveList> saveListArrayList = new ArrayList<>(saveLists);
            for (int i = 0; i < saveListArrayList.size(); i++) {
                hashMapValues.put(saveListArrayList.get(i).getViewId(), saveListArrayList.get(i));
            }
        }
        // Errors while reading the profile, such as a non-numeric id given to Integer.parseInt,
        // are caught here so the form is still built.
        if (gridForm.equals("Survey")) {
            try {
                setSurveyPreFilledValues();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When a form type is given it is matched as a substring through LIKE '%type%', so a rule
        // whose form_type lists several types matches any of them. Rules at visibility level 3 are
        // always left out.
        if (gridFormType != null) {
            List<FieldsRule> temp = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and form_module=? and form_number=? and visibility_level != ?" +
                    "and form_type LIKE ?", String.valueOf(1), gridForm, moduleName, String.valueOf(fragmentId),
                    String.valueOf(3), '%' + gridFormType + '%');
            fieldsRuleArrayList = new ArrayList<>(temp);
        } else {
            List<FieldsRule> temp = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and form_module=? and form_number=? and visibility_level != ?",
                    String.valueOf(1), gridForm, moduleName, String.valueOf(fragmentId), String.valueOf(3));
            fieldsRuleArrayList = new ArrayList<>(temp);
        }
        // A page made of a single Groupview rule is expanded into the rules whose group_view_label
        // equals that rule's label. This second query filters on grid form and visibility only,
        // not on module or page number.
        if(fieldsRuleArrayList.size()==1){
            if(fieldsRuleArrayList.get(0).getViewType().equals("Groupview")){
                String headerName = fieldsRuleArrayList.get(0).getLabel();
                List<FieldsRule> temp = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and " +
                        "group_view_label=? and visibility_level != ?",String.valueOf(1), gridForm, headerName,String.valueOf(3));
                fieldsRuleArrayList = new ArrayList<>(temp);
            }
        }
        addViewsInLayout(fieldsRuleArrayList, linearLayoutMain, false);
    }

    private void setSurveyPreFilledValues() {
        // With no stored user, an empty UserInfo is used so the getters below still have an object
        // to call.
        UserInfo userInfo = UserInfo.first(UserInfo.class);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        SaveList saveList;
        // Row ids 1 to 15 are fixed positions in the Survey form. Each entry is stored under the
        // same id it carries, so addViewsInLayout finds it by the rule's row id.
        saveList = new SaveList(0, 1, userInfo.getEmpFullname(), "Officer Name");
        hashMapValues.put(1, saveList);
        saveList = new SaveList(0, 3, userInfo.getEmpCnic(), "CNIC");
        hashMapValues.put(3, saveList);
        if (userInfo.getEmpDob() != null) {
            // Profile dates are converted from yyyy-MM-dd to the "MMM, dd yyyy" pattern before
            // they are shown. Dates that are null are skipped and their fields stay empty.
            saveList = new SaveList(0, 4, Constants.changeFormat("yyyy-MM-dd", "MMM, dd yyyy", userInfo.getEmpDob()), "Date of " +
                    "Birth");
            hashMapValues.put(4, saveList);
        }

        saveList = new SaveList(0, 5, userInfo.getPhoneNo(), "Phone Number");
        hashMapValues.put(5, saveList);

        ArrayList<SpinnerClassItem> surveyCategoryList = SpinnerClassItem.getItemsWithTag("survey_designation");

        if (surveyCategoryList.size() > 0) {
            for (int i = 0; i < surveyCategoryList.size(); i++) {
                if (surveyCategoryList.get(i).getObjectName().equals(userInfo.getEmpostDesignation())) {
                    // Spinner defaults are stored as the 1-based position of the matching item,
                    // not as its id. If the third designation matches, "3" is stored. If nothing
                    // matches, no entry is made.
                    saveList = new SaveList(0, 6, String.valueOf(i + 1), "Designation");
                    hashMapValues.put(6, saveList);
                    break;
                }
            }
        }

        if (userInfo.getEmpDateOfJoining() != null) {
            saveList = new SaveList(0, 7, Constants.changeFormat("yyyy-MM-dd", "MMM, dd yyyy", userInfo.getEmpDateOfJoining()),
                    "Date of Joining");
            hashMapValues.put(7, saveList);
        }
        if (userInfo.getEmpEffectiveDate() != null) {
            saveList = new SaveList(0, 8, Constants.changeFormat("yyyy-MM-dd", "MMM, dd yyyy", userInfo.getEmpEffectiveDate()),
                    "Date of Posting");
            hashMapValues.put(8, saveList);
        }
        ArrayList<SpinnerClassItem> surveyEmploymentList = SpinnerClassItem.getItemsWithTag("survey_employment_type");

        if (surveyEmploymentList.size() > 0) {
            for (int i = 0; i < surveyEmploymentList.size(); i++) {
                if (surveyEmploymentList.get(i).getObjectName().equals(userInfo.getEmpType())) {
                    saveList = new SaveList(0, 9, String.valueOf(i + 1), "Employment Type");
                    hashMapValues.put(9, saveList);
                    break;
                }
            }
        }
        saveList = new SaveList(0, 10, userInfo.getEmpBpScale(), "Basic Pay Scale");
        hashMapValues.put(10, saveList);
        saveList = new SaveList(0, 11, userInfo.getEmpGrossSalary(), "Gross Salary");
        hashMapValues.put(11, saveList);
        ArrayList<SpinnerClassItem> districtList = SpinnerClassItem.getItemsWithTag("district");
        int districtId = 0, tehsilId = 0;
        if (districtList.size() > 0) {
            for (int i = 0; i < districtList.size(); i++) {
                // Districts are matched by parsing their object id as an int and comparing it with
                // the profile's district. A match at index 4 stores "5" under row 13.
                if (Integer.parseInt(districtList.get(i).getObjectId()) == userInfo.getEmpostDistrict()) {
                    districtId = Integer.parseInt(districtList.get(i).getObjectId());
                    saveList = new SaveList(0, 13, String.valueOf(i + 1), "District");
                    hashMapValues.put(13, saveList);
                    break;
                }
            }
        }
        else {
            return;
        }
        // Tehsils are children of the chosen district and markazes are children of the chosen
        // tehsil. The method stops at the first level that has an empty list or no match, because
        // the levels below it cannot be looked up.
        if (districtId == 0) {
            return;
        }
        ArrayList<SpinnerClassItem> tehsilList = SpinnerClassItem.getChildrenItemsWithTag("tehsil", districtId);

        if (tehsilList.size() > 0) {
            for (int i = 0; i < tehsilList.size(); i++) {
                if (Integer.parseInt(tehsilList.get(i).getObjectId()) == userInfo.getEmpostTehsil()) {
                    tehsilId = Integer.parseInt(tehsilList.get(i).getObjectId());
                    saveList = new SaveList(0, 14, String.valueOf(i + 1), "Tehsil");
                    hashMapValues.put(14, saveList);
                    break;
                }
            }
        }else {
            return;
        }
        if (tehsilId == 0) {
            return;
        }
        ArrayList<SpinnerClassItem> markazList = SpinnerClassItem.getChildrenItemsWithTag("markaz", tehsilId);
        int markazId;
        if (markazList.size() > 0) {
            for (int i = 0; i < markazList.size(); i++) {
                if (Integer.parseInt(markazList.get(i).getObjectId()) == userInfo.getEmpostMarkaz()) {
                    markazId = Integer.parseInt(markazList.get(i).getObjectId());
                    saveList = new SaveList(0, 15, String.valueOf(i + 1), "Markaz");
                    hashMapValues.put(15, saveList);
                    break;
                }
            }
        }
    }

    /**
     * Turns each rule into a view and adds it to the given layout. It is used for the page itself
     * and, with isDialog true, for the fields inside a loop dialog.
     */
    private void addViewsInLayout(ArrayList<FieldsRule> fieldsRuleList, LinearLayout layout, boolean isDialog) {
        // The saved language is used, or the device language when none is saved. The view
        // factories use it to pick the label text.
        String language = AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage());
        for (int i = 0; i < fieldsRuleList.size(); i++) {
            FieldsRule fieldsRule = fieldsRuleList.get(i);
            View view = null;
            switch (fieldsRule.getViewType()) {
                case "Spinner":
                    view = ViewFunctions.createSpinner(getActivity(), layoutInflater, fieldsRule, layout, hashMapValues.get(fieldsRule.getRowId()), hashMapValues, language);
                    break;
                case "Edittext":
                    view = ViewFunctions.createEditText(getActivity(), layoutInflater, fieldsRule, layout, hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "Multiselect":
                    view = ViewFunctions.createMultiSelectButton(getActivity(), layoutInflater, fieldsRule, layout, hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "Picture":
                    // A picture view with no tag has no photo yet, so a tap opens the camera. Once
                    // a photo is taken, the tag holds its Base64 text, so a tap shows a preview
                    // instead.
                    view = ViewFunctions.createPicture(getActivity(), layoutInflater, fieldsRule, hashMapValues.get(fieldsRule.getRowId()), v -> {
                        if (v.getTag() == null) {
                            imageViewSelected = (ImageView) v;
                            Intent intentImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intentImage, CODE_PICTURE_NEW);
                        } else {
                            try {
                                ViewFunctions.previewPicture(getActivity(), ImageUtils.getInstance().convertToByteArray((String) v.getTag()), "Picture");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, language);
                    break;
                case "MultiplePicture":
                    // Taps remember which strip asked for a photo before the camera opens, because
                    // the result arrives later in onActivityResult.
                    view = ViewFunctions.createMultiplePicture(getActivity(), layoutInflater, fieldsRule, hashMapValues.get(fieldsRule.getRowId()), v -> {
                        linearLayoutForMultiplePicture = (LinearLayout) v;
                        Intent intentImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intentImage, CODE_PICTURE_MULTIPLE);
                    }, language);
                    break;
                case "Date":
                    view = ViewFunctions.createDateView(getActivity(), layoutInflater, fieldsRule, layout, hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "RadioGroup":
                    view = ViewFunctions.createRadioGroup(getActivity(), layoutInflater, fieldsRule, layout, hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "TextViewValueFromDatabase":
                    view = ViewFunctions.createTextViewValueFromDatabase(getActivity(), layoutInflater, fieldsRule, layout, hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                case "ButtonDialog":
                    view = createButtonDialog(fieldsRule, layout, hashMapValues.get(fieldsRule.getRowId()), language);
                    break;
                // Unknown view types leave the view null, and it is still passed on to
                // setVisibilityAndAdd together with the rule.
                default:
                    break;
            }
            // The index, the rule's visibility and the prefilled value are passed on as well, so
            // placement and visibility are decided in one place for both page and dialog layouts.
            ViewFunctions.setVisibilityAndAdd(i, view, fieldsRule, isDialog, layout, hashMapValues.get(fieldsRule.getRowId()));
        }
    }

    /**
     * Builds a button whose container collects repeated rows entered through a dialog. The rule's
     * field values read "x|maxRows|rowFormType", where the second part limits the row count and
     * the third part selects the rules shown in the dialog.
     */
    private View createButtonDialog(FieldsRule fieldsRule, LinearLayout layout, SaveList saveList, String language) {
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_button, null);
        Button button = linearLayout.findViewById(R.id.button);
        // Only "en" and "ur" set the button text. Any other language keeps the text from the
        // layout.
        if (language.equals("en")) {
            button.setText(fieldsRule.getHint());
        } else if (language.equals("ur")) {
            button.setText(fieldsRule.getUrduHint());
        }
        ArrayList<String> parameterList = new ArrayList<>(Arrays.asList(fieldsRule.getFieldValues().trim().split("\\|", -1)));
        button.setOnClickListener(v -> {
            if (fieldsRule.getDependencyType().equals("Loop")) {
                int maxLimit = Integer.parseInt(parameterList.get(1));
                // The limit is checked against every child of the container, which includes the
                // views inflated from view_button as well as the rows already added.
                if (linearLayout.getChildCount() < maxLimit + 1) {
                    // The dialog rules come from the button's tag, which is filled once below when
                    // the button is created. It is not filled again on each click.
                    createDialog(getActivity(), layoutInflater, (ArrayList<FieldsRule>) button.getTag(), linearLayout, parameterList.get(1));
                } else {
                    Toast.makeText(getActivity(), "Cannot add more", Toast.LENGTH_SHORT).show();
                }
            }
        });
        linearLayout.setId(fieldsRule.getRowId());
        if (fieldsRule.getDependencyType().equals("Loop")) {
            // Only "Loop" buttons load the rules for their dialog. For other dependency types the
            // tag stays empty and clicks do nothing.
            List<FieldsRule> values = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and form_module=? and form_type=?",
                    String.valueOf(1), gridForm, moduleName, parameterList.get(2));
            button.setTag(new ArrayList<>(values));
        }
        linearLayout.setTag(fieldsRule);
        if (saveList != null) {
            try {
                // A saved value has the form "text1,text2|[json1,json2]". The comma-separated
                // texts become the row labels, and the JSON object at the same index becomes each
                // row's tag. For example, "A,B|[{..},{..}]" restores two rows.
                ArrayList<String> rows = new ArrayList<>(Arrays.asList(saveList.getColValue().trim().split("\\|", -1)));
                ArrayList<String> rowValues = new ArrayList<>(Arrays.asList(rows.get(0).trim().split(",", -1)));
                JSONArray jsonArrayTemp = new JSONArray(rows.get(1));
                for (int j = 0; j < rowValues.size(); j++) {
                    addSavedRowInLayout(getActivity(), layoutInflater, linearLayout, rowValues.get(j), jsonArrayTemp.getJSONObject(j));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LinearLayout.LayoutParams layoutParamsPic = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) this.getResources().getDimension(R.dimen.margin_5dp);
        layoutParamsPic.setMargins(margin, margin, margin, margin);
        linearLayout.setLayoutParams(layoutParamsPic);
        return linearLayout;
    }

    /**
     * Shows the loop fields in a scrolling dialog and turns a valid entry into a row of the given
     * container.
     */
    private void createDialog(Context context, LayoutInflater layoutInflater, ArrayList<FieldsRule> fieldsRuleArrayList,
                              LinearLayout layout, String maxLimit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ScrollView scrollView = (ScrollView) layoutInflater.inflate(R.layout.view_dialog, null);
        LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
        addViewsInLayout(fieldsRuleArrayList, linearLayout, true);
        builder.setView(scrollView);
        // A null listener is passed here and the real handler is attached in the show listener. An
        // invalid entry then keeps the dialog open, because AlertDialog's own button handling
        // would dismiss it on every click.
        builder.setPositiveButton("Save", null);
        builder.setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            Button b = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                // This local builder holds only the dialog's messages, and the fragment's
                // errorMessage field is left unchanged.
                StringBuilder errorMessage = new StringBuilder();
                ArrayList<ClassColumnValue> arrayList = ViewFunctions.isValidFunction(false, linearLayout, fieldsRuleArrayList, errorMessage, fragmentId);
                if (arrayList.size() > 0) {
                    addRowInLayout(context, layoutInflater, layout, arrayList);
                    dialogInterface.dismiss();
                } else {
                    if (errorMessage != null && !errorMessage.toString().equals("")) {
                        Toast.makeText(context, errorMessage.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        dialog.show();
    }

    /**
     * Renders validated dialog values as one text row and stores their JSON in the row's tag. Only
     * text, spinner and multiselect values produce output, and other view types are skipped.
     */
    private void addRowInLayout(Context context, LayoutInflater inflater, LinearLayout linearLayout, ArrayList<ClassColumnValue> values) {
        View view = inflater.inflate(R.layout.view_custom_row, null);
        TextView tv = view.findViewById(R.id.tv_text);
        JSONObject jsonObject = new JSONObject();
        String val = "";
        ClassColumnValue cCV;
        SpinnerClassItem spinnerClassItem;
        try {
            for (int i = 0; i < values.size(); i++) {
                cCV = values.get(i);
                switch (cCV.getViewType()) {
                    case "Edittext":
                        // Each text value adds a "label : value" line, for example "Quantity :
                        // 5\n", and puts the value under the field's parameter name.
                        val += cCV.getColName() + " : " + cCV.getColValue() + "\n";
                        jsonObject.put(cCV.getColParameterName(), cCV.getColValue());
                        break;
                    case "Spinner":
                        ArrayList<String> tempValue = new ArrayList<>(Arrays.asList(cCV.getColParameterName().trim().split("\\|", -1)));
                        spinnerClassItem = new Gson().fromJson(cCV.getColValue(), SpinnerClassItem.class);
                        jsonObject.put(tempValue.get(0), spinnerClassItem.getObjectId());
                        if (spinnerClassItem.getObjectName().equals("Others")) {
                            // When "Others" is picked, the next value is the free text. It is
                            // shown and sent as the name, and the index moves past it.
                            cCV = values.get(++i);
                            val += cCV.getColName() + " : " + cCV.getColValue() + "\n";
                            jsonObject.put(tempValue.get(1), cCV.getColValue());
                        } else {
                            val += cCV.getColName() + " : " + spinnerClassItem.getObjectName() + "\n";
                            jsonObject.put(tempValue.get(1), spinnerClassItem.getObjectName());
                        }
                        break;
                    case "Multiselect":
                        // Multiselect names are listed after the label with a comma after each
                        // one, for example "Crops : \nWheat,Rice,". The JSON gets an array string
                        // under the third key.
                        val += cCV.getColName() + " : \n";
                        ArrayList<String> valueslist = new ArrayList<>(Arrays.asList(cCV.getColValue().trim().split("\\|", -1)));
                        ArrayList<String> keysList = new ArrayList<>(Arrays.asList(cCV.getColParameterName().trim().split("\\|", -1)));
                        JSONArray jsonArrayTemp = new JSONArray();
                        for (int j = 0; j < valueslist.size(); j++) {
                            val += new Gson().fromJson(valueslist.get(j), SpinnerClassItem.class).getObjectName() + ",";
                            JSONObject jsonObjectTemp = new JSONObject();
                            jsonObjectTemp.put(keysList.get(0), new Gson().fromJson(valueslist.get(j), SpinnerClassItem.class).getObjectId());
                            jsonObjectTemp.put(keysList.get(1), new Gson().fromJson(valueslist.get(j), SpinnerClassItem.class).getObjectName());
                            jsonArrayTemp.put(jsonObjectTemp);
                        }
                        jsonObject.put(keysList.get(2), jsonArrayTemp.toString());
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the last character, which is the final newline, or the trailing comma when a
        // multiselect comes last; a row of other field types alone has no text.
        if (val.length() > 0) {
            val = val.substring(0, val.length() - 1);
        }
        // The row's JSON is kept as its tag, which is the same form addSavedRowInLayout restores
        // from a draft.
        view.setTag(jsonObject.toString());
        tv.setText(val);
        // The cross icon asks for confirmation first, and only then removes this row from its
        // container.
        view.findViewById(R.id.iv_cross).setOnClickListener(v -> AlertDialogs.getInstance().showDialogYesNo(context,
                getResources().getString(R.string.warning), getResources().getString(R.string.delete_item),
                (dialog, which) -> linearLayout.removeView(view), null, false));
        LinearLayout.LayoutParams layoutParamsPic = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) this.getResources().getDimension(R.dimen.margin_2dp);
        layoutParamsPic.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(layoutParamsPic);
        linearLayout.addView(view);
    }

    /**
     * Rebuilds a row from saved text and JSON without parsing field values again. Its look and its
     * delete behaviour match addRowInLayout.
     */
    private void addSavedRowInLayout(Context context, LayoutInflater inflater, LinearLayout linearLayout, String text, JSONObject jsonObject) {
        View view = inflater.inflate(R.layout.view_custom_row, null);
        TextView tv = view.findViewById(R.id.tv_text);
        view.setTag(jsonObject.toString());
        tv.setText(text);
        view.findViewById(R.id.iv_cross).setOnClickListener(v -> AlertDialogs.getInstance().showDialogYesNo(context,
                getResources().getString(R.string.warning), getResources().getString(R.string.delete_item),
                (dialog, which) -> linearLayout.removeView(view), null, false));
        LinearLayout.LayoutParams layoutParamsPic = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) this.getResources().getDimension(R.dimen.margin_2dp);
        layoutParamsPic.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(layoutParamsPic);
        linearLayout.addView(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The saved language is applied again before the result code is checked, so this happens
        // even when the capture was cancelled.
        LocaleHelper.setLocale(getActivity(), LocaleHelper.getLanguage());
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == CODE_PICTURE_NEW) {
                    // Without an output location, the camera returns only a thumbnail Bitmap under
                    // the "data" extra. That thumbnail is what is shown and encoded.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    imageViewSelected.setImageBitmap(bitmap);
                    byte[] imageBytes = ImageUtils.getInstance().getSimpleBytes(bitmap);
                    String base64Image = ImageUtils.getInstance().encodeToBase64String(imageBytes);
                    // Putting the Base64 text in the tag switches the picture's tap handler from
                    // capture to preview.
                    imageViewSelected.setTag(base64Image);
                    // Each accepted photo sets the activity's location to the application's
                    // current location, when one is available.
                    if (!AgriSmartApplication.isLocationEmpty()) {
                        ((ActivityFormActivity) getActivity()).setActivityLocation(AgriSmartApplication.getLocation());
                    }
                } else if (requestCode == CODE_PICTURE_MULTIPLE) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    byte[] imageBytes = ImageUtils.getInstance().getSimpleBytes(bitmap);
                    String base64Image = ImageUtils.getInstance().encodeToBase64String(imageBytes);
                    String language = AppPreference.getInstance().getString("language", Locale.getDefault().getLanguage());
                    // The strip that asked for this picture, kept for its delete, since another
                    // strip may ask for the next one.
                    LinearLayout strip = linearLayoutForMultiplePicture;
                    // Each thumbnail keeps its Base64 text as its tag. A tap previews the image,
                    // and the second listener asks before deleting it.
                    View view = ViewFunctions.createPictureInHorizontalView(getActivity(), layoutInflater, base64Image, v -> {
                        try {
                            ViewFunctions.previewPicture(getActivity(), ImageUtils.getInstance().convertToByteArray((String) v.getTag()), "Picture");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, v -> {
                        AlertDialogs.getInstance().showDialogYesNo(getActivity(), getResources().getString(R.string.warning),
                                getResources().getString(R.string.delete_item), (dialog, which) -> {
                                    strip.removeView(v);
                                    // When the last picture in the strip is deleted, the
                                    // activity's location is cleared.
                                    if (strip.getChildCount() == 0) {
                                        ((ActivityFormActivity) getActivity()).setActivityLocation(null);
                                    }
                                }, null, false);
                        // The listener returns true, so the event is treated as handled once the
                        // dialog is shown.
                        return true;
                    }, language);
                    view.setTag(base64Image);
                    strip.addView(view);
                    if (!AgriSmartApplication.isLocationEmpty()) {
                        ((ActivityFormActivity) getActivity()).setActivityLocation(AgriSmartApplication.getLocation());
                    }
                }
            } catch (Exception e) {
                // Any failure, such as missing extras, shows a generic message and leaves the
                // target view unchanged.
                Toast.makeText(getActivity(), "An exception has been occurred", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
