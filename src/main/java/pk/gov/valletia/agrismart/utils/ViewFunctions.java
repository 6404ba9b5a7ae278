/*
 * Builds the views of a form that is described by FieldsRule rows, links spinners to the fields
 * that depend on them, and reads the entered values back out, either as a checked list of
 * ClassColumnValue for submission or as a SaveList list for a draft. The rules hold together by
 * position: child i of the main LinearLayout belongs to fieldsRules[i], each view's id is the
 * rule's row id, and each view's tag is its FieldsRule. The dependency handlers use those ids and
 * tags to find and change other fields. Each rule carries a "|"-separated field-values string, and
 * each view type reads its own positions from it. The expected sequence is: a create method builds
 * a view, setVisibilityAndAdd inserts it, spinner listeners show, hide or refill dependents as the
 * user picks, and then one of the two read methods walks the layout. To restore a draft, its
 * SaveList values go back into the create methods, and fields filled by a filter get their saved
 * value later through hashMapValues.
 */
package pk.gov.valletia.agrismart.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orm.util.ContextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.adapter.ArrayAdapterSpinner;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.library.utils.ImageUtils;
import pk.gov.valletia.agrismart.library.utils.MultiSelectDialog;
import pk.gov.valletia.agrismart.library.utils.TextWatcherCNIC;
import pk.gov.valletia.agrismart.models.ClassColumnValue;
import pk.gov.valletia.agrismart.models.DependentValueDropdown;
import pk.gov.valletia.agrismart.models.FieldsRule;
import pk.gov.valletia.agrismart.models.SaveList;
import pk.gov.valletia.agrismart.models.UnsentData;

/**
 * Holds only static helpers. Its one field is the log tag written by the spinner selection
 * listener.
 */
public class ViewFunctions {

    private static String TAG = "ViewFunctions";


    /**
     * Walks every visible child together with the rule at the same index, checks it against that
     * rule, and collects one ClassColumnValue for each filled field. Optional fields that are
     * empty are skipped. At the first mandatory field that fails, it returns an empty list and
     * appends the reason to stringBuilderMessage, or a generic prompt when toastMessage is true.
     * An empty list can therefore mean failure or simply nothing filled, and only the message
     * tells the two apart. A null layout gives an empty list with no message.
     */
    public static ArrayList<ClassColumnValue> isValidFunction(boolean toastMessage, LinearLayout linearLayoutMain, ArrayList<FieldsRule> fieldsRules, StringBuilder stringBuilderMessage, int formId) {

        if (linearLayoutMain != null) {
            ArrayList<ClassColumnValue> classColumnValues = new ArrayList<>();

            // isFilled is set only when a To Date falls before its From Date. The casual-leave
            // flag is set only when the span is too long. Either one forces an early return that
            // keeps the specific reason even when toastMessage asks for the generic prompt.
            boolean isFilled = false;
            boolean isCasualLeaveNotMoreThanTen = false;

            for (int i = 0; i < linearLayoutMain.getChildCount(); i++) {

                // Holds the reason for this field only. It reaches stringBuilderMessage only at
                // the end of this iteration, and a plain failure replaces it when toastMessage is
                // set.
                StringBuilder sbMessage = new StringBuilder();

                // Hidden children are neither checked nor collected, so a mandatory field hidden
                // by a visibility dependency never blocks validation.
                if (linearLayoutMain.getChildAt(i).getVisibility() == View.VISIBLE) {

                    // Starts true, and each branch sets it to false on failure. Branches that end
                    // in continue skip the add step entirely, so an empty optional field leaves no
                    // entry.
                    boolean isOpen = true;

                    // Depends on child i and rule i describing the same field, which
                    // setVisibilityAndAdd keeps by inserting each view at its rule's index.
                    FieldsRule fieldRule = fieldsRules.get(i);
                    ClassColumnValue classColumnValueMain = new ClassColumnValue(); // Main Column Value

                    classColumnValueMain.setFragmentId(formId);
                    classColumnValueMain.setViewId(fieldRule.getRowId());
                    classColumnValueMain.setViewType(fieldRule.getViewType());
                    classColumnValueMain.setViewOptional(fieldRule.isOptional());
                    classColumnValueMain.setColName(fieldRule.getLabel());
                    classColumnValueMain.setColParameterName(fieldRule.getParameterName());

                    // View types not listed here fall to default and are added with no value.
                    switch (fieldRule.getViewType()) {
                        case "Spinner":
                            // Child 0 of a spinner layout is its label and child 1 is the Spinner.
                            // Position 0 holds the hint item that createSpinner puts first, so
                            // position 0 means nothing was chosen.
                            Spinner spinner = (Spinner) ((LinearLayout) linearLayoutMain.getChildAt(i)).getChildAt(1);
                            if (fieldRule.isOptional()) {
                                // Field is Optional and more over selected item is not initial item then
                                if (spinner.getSelectedItemPosition() != 0) {
                                    // The value is the whole selected SpinnerClassItem serialised
                                    // to JSON. isCasualLeave parses this JSON back to read the
                                    // object id.
                                    classColumnValueMain.setColValue(new Gson().toJson(spinner.getSelectedItem()));
                                } else {
                                    // Optional field left empty - nothing to collect
                                    continue;
                                }
                            } else {
                                if (spinner.getSelectedItemPosition() == 0) {
                                    // Field is not optional and more over selected item is initial item then
                                    sbMessage.append("Please Select " + fieldRule.getLabel());
                                    isOpen = false;
                                } else {
                                    // Field is not optional and more over selected item is not initial item then
                                    isOpen = true;

                                    // The first field value marks where the items come from:
                                    // "Database" is recorded as is and anything else as "Local".
                                    // Only this mandatory branch records the source, so optional
                                    // spinners leave it unset.
                                    ArrayList<String> values = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));
                                    if (values.get(0).equals("Database")) {
                                        classColumnValueMain.setSpinnerValuesType("Database");
                                    } else {
                                        classColumnValueMain.setSpinnerValuesType("Local");
                                    }

                                    classColumnValueMain.setColValue(new Gson().toJson(spinner.getSelectedItem()));
                                }
                            }
                            break;
                        case "Edittext":
                            TextInputLayout textInputLayout = (TextInputLayout) linearLayoutMain.getChildAt(i);
                            final EditText editText = textInputLayout.getEditText();

                            ArrayList<String> fieldValues = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));
                            // In the Leave Application module, every Edittext becomes optional
                            // once a Leave Type with object id 52 has been collected. Only values
                            // collected earlier in this loop are searched, so the Leave Type field
                            // must come before these fields in the form.
                            if (isLeaveApplicationOptionalCheck(fieldRule, classColumnValues)) {
                                // Optional Field - in case of casual leave
                                if (!editText.getText().toString()
                                        .trim()
                                        .equals("")) {
                                    isOpen = true;
                                    classColumnValueMain.setColValue(editText.getText().toString().trim());
                                } else {
                                    continue;
                                }
                            } else if (fieldRule.isOptional()) {
                                // If Optional Field
                                if (!editText.getText().toString()
                                        .trim()
                                        .equals("")) {
                                    isOpen = true;
                                    classColumnValueMain.setColValue(editText.getText().toString().trim());
                                } else {
                                    continue;
                                }
                            } else {
                                // If Not optional Field
                                if (editText.getText().toString()
                                        .trim()
                                        .equals("")) {
                                    sbMessage.append("Please Enter " + fieldRule.getLabel());
                                    isOpen = false;
                                } else {
                                    isOpen = true;

                                    // A five-part field-values string carries a kind at index 4.
                                    // For "cnic" and "phone", the entry must be at least as long
                                    // as index 0, which createEditText also uses as the maximum
                                    // length, so the length must match exactly. With
                                    // "11|textNumber|singleline|actionDone|phone", 10 characters
                                    // fail and 11 pass.
                                    if (fieldValues.size() == 5) {
                                        if (fieldValues.get(4).equals("cnic") || fieldValues.get(4).equals("phone")) {
                                            if (editText.getText().toString().trim().length() < Integer.parseInt(fieldValues.get(0))) {
                                                isOpen = false;
                                                sbMessage.append("Please Enter Valid " + fieldRule.getLabel());
                                            } else {
                                                isOpen = true;
                                                classColumnValueMain.setColValue(editText.getText().toString().trim());
                                            }
                                        } else {
                                            classColumnValueMain.setColValue(editText.getText().toString().trim());
                                        }
                                    } else {
                                        classColumnValueMain.setColValue(editText.getText().toString().trim());
                                    }

                                }
                            }
                            break;
                        case "Multiselect":
                            // Unlike the other types, the multiselect view is itself the child,
                            // with no wrapping layout.
                            MultiSelectDialog multiSelectDialog = (MultiSelectDialog) linearLayoutMain.getChildAt(i);
                            if (fieldRule.isOptional()) {
                                // Field is Optional and more over selected count is > 0 then
                                if (multiSelectDialog.getSelectedItemsStrings() != null) {
                                    classColumnValueMain.setColValue(multiSelectDialog.getSelectedItemsStrings());
                                } else {
                                    continue;
                                }
                            } else {
                                // mandatory Field and more over selected count is > 0 then
                                if (multiSelectDialog.getSelectedItemsCount() == 0) {
                                    sbMessage.append("Please select " + fieldRule.getLabel());
                                    isOpen = false;
                                } else {
                                    isOpen = true;
                                    classColumnValueMain.setColValue(multiSelectDialog.getSelectedItemsStrings());
                                }
                            }
                            break;
                        case "Picture":
                            LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                            // Child 0 of a picture layout is the ImageView. Its tag holds the
                            // picture string, which createPicture sets from a restored value, and
                            // a null tag means no picture.
                            ImageView imageView = (ImageView) linearLayout.getChildAt(0);

                            if (isLeaveApplicationOptionalCheck(fieldRule, classColumnValues)) {
                                // Optional - in case of casual leave
                                if (imageView.getTag() != null) {
                                    isOpen = true;
                                    classColumnValueMain.setColValue((String) imageView.getTag());
                                } else {
                                    continue;
                                }
                            } else if (fieldRule.isOptional()) {
                                // If Optional Field
                                if (imageView.getTag() != null) {
                                    isOpen = true;
                                    classColumnValueMain.setColValue((String) imageView.getTag());
                                } else {
                                    continue;
                                }
                            } else {
                                // If not optional field then
                                if (imageView.getTag() == null) {
                                    // The message for a missing picture is built from the hint,
                                    // not the label.
                                    sbMessage.append("Please " + fieldRule.getHint());
                                    isOpen = false;
                                } else {
                                    isOpen = true;
                                    classColumnValueMain.setColValue((String) imageView.getTag());
                                }
                            }
                            break;
                        case "MultiplePicture":
                            // Child 1 of the field layout is a HorizontalScrollView, and its only
                            // child is the LinearLayout that holds the thumbnails.
                            LinearLayout linearLayoutInside = (LinearLayout) (((HorizontalScrollView) ((LinearLayout) linearLayoutMain.getChildAt(i)).getChildAt(1)).getChildAt(0));

                            ArrayList<String> list = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));
                            // For a mandatory field, the first field value is the number of
                            // thumbnails required. createMultiplePicture reads the second value as
                            // the most that can be added.
                            int numberOfImages = Integer.parseInt(list.get(0));
                            if (fieldRule.isOptional()) {
                                // If Optional Field
                                String colValue = "";
                                for (int count = 0; count < linearLayoutInside.getChildCount(); count++) {
                                    if (linearLayoutInside.getChildAt(count).getTag() != null) {
                                        // Each tag is put in front of the string so far, followed
                                        // by "|", so the result lists thumbnails last to first.
                                        // Tags A then B give "A|", then "B|A|", which is trimmed
                                        // to "B|A".
                                        colValue = linearLayoutInside.getChildAt(count).getTag() + "|" + colValue;
                                    }
                                }
                                if (colValue.length() > 0) {
                                    colValue = colValue.substring(0, colValue.length() - 1);
                                }
                                if (!colValue.equals("")) {
                                    isOpen = true;
                                    classColumnValueMain.setColValue(colValue);
                                } else {
                                    continue;
                                }
                            } else {
                                // This counts children, not children with a picture. A thumbnail
                                // without a tag still counts here, which is why the joined value
                                // is checked again below.
                                if (linearLayoutInside.getChildCount() < numberOfImages) {
                                    sbMessage.append("Enter remaining " + fieldRule.getLabel());
                                    isOpen = false;
                                } else {
                                    String colValue = "";
                                    for (int count = 0; count < linearLayoutInside.getChildCount(); count++) {
                                        if (linearLayoutInside.getChildAt(count).getTag() != null) {
                                            colValue = linearLayoutInside.getChildAt(count).getTag() + "|" + colValue;
                                        }
                                    }
                                    if (colValue.length() > 0) {
                                        colValue = colValue.substring(0, colValue.length() - 1);
                                        isOpen = true;
                                        classColumnValueMain.setColValue(colValue);
                                    } else {
                                        // Thumbnails that hold no picture, such as a restored one
                                        // that did not decode, leave the field unfilled.
                                        sbMessage.append("Enter remaining " + fieldRule.getLabel());
                                        isOpen = false;
                                    }
                                }
                            }
                            break;
                        case "Date":
                            LinearLayout linearLayoutDate = (LinearLayout) linearLayoutMain.getChildAt(i);
                            // Child 1 of a date layout is the value TextView. Emptiness is judged
                            // on its displayed text, but the stored value is its tag, the
                            // "yyyy-MM-dd" string set by the picker callback or on restore.
                            TextView textViewDateValue = (TextView) linearLayoutDate.getChildAt(1);

                            if (fieldRule.isOptional()) {
                                if (!textViewDateValue.getText().toString().trim().equals("")) {
                                    isOpen = true;
                                    classColumnValueMain.setColValue(textViewDateValue.getTag().toString().trim());
                                } else {
                                    continue;
                                }
                            } else {
                                if (textViewDateValue.getText().toString().trim().equals("")) {
                                    sbMessage.append("Please enter " + fieldRule.getLabel());
                                    isOpen = false;
                                } else {
                                    // A field labelled exactly "From Date" is checked together
                                    // with the field after it, and both entries are added in this
                                    // one pass.
                                    if (fieldRule.getLabel().equals("From Date")) {
                                        String dateFrom = textViewDateValue.getTag().toString().trim();
                                        // The following "To Date" field is handled here together with "From Date"
                                        i++;
                                        // The To Date rule and view must sit directly after From
                                        // Date at the same index. If From Date is the last rule,
                                        // this get fails with an index error.
                                        FieldsRule fieldRuleTo = fieldsRules.get(i);

                                        LinearLayout linearLayoutDateTo = (LinearLayout) linearLayoutMain.getChildAt(i);
                                        TextView textViewDateToValue = (TextView) linearLayoutDateTo.getChildAt(1);

                                        if (textViewDateToValue.getText().toString().trim().equals("")) {
                                            // show error this field is mandatory
                                            sbMessage.append("Please enter " + fieldRuleTo.getLabel());
                                            isOpen = false;
                                        } else {
                                            String dateTo = textViewDateToValue.getTag().toString().trim();
                                            try {
                                                // Both tags are parsed as yyyy-MM-dd. Only a To Date
                                                // strictly before From Date is rejected, so equal
                                                // dates pass.
                                                Date dateFromCheck = new SimpleDateFormat("yyyy-MM-dd").parse(dateFrom);
                                                Date dateToCheck = new SimpleDateFormat("yyyy-MM-dd").parse(dateTo);
                                                if (dateToCheck.before(dateFromCheck)) {
                                                    // To Date is before From Date
                                                    sbMessage.append("Date From should be less than Date To");
                                                    isFilled = true;
                                                    isOpen = false;
                                                } else {
                                                    // For casual leave, the span in whole days, found by
                                                    // dividing milliseconds by 86400000 with truncation,
                                                    // may be at most 9. A To Date nine days after From
                                                    // gives 9 and is accepted, covering ten days
                                                    // counting both ends; ten days after gives 10 and is
                                                    // rejected.
                                                    if (isCasualLeave(classColumnValues)) {
                                                        // Whole days between the two dates
                                                        if ((dateToCheck.getTime() - dateFromCheck.getTime()) / 86400000L <= 9) {
                                                            classColumnValueMain.setColValue(textViewDateValue.getTag().toString().trim());
                                                            isOpen = true;
                                                            // The To Date entry is built from its own rule and
                                                            // added right away. The From Date entry is added
                                                            // only at the end of this iteration, so the list
                                                            // holds To Date before From Date.
                                                            ClassColumnValue classColumnValueTo = new ClassColumnValue();
                                                            classColumnValueTo.setFragmentId(formId);
                                                            classColumnValueTo.setViewId(fieldRuleTo.getRowId());
                                                            classColumnValueTo.setViewType(fieldRuleTo.getViewType());
                                                            classColumnValueTo.setViewOptional(fieldRuleTo.isOptional());
                                                            classColumnValueTo.setColName(fieldRuleTo.getLabel());
                                                            classColumnValueTo.setColParameterName(fieldRuleTo.getParameterName());
                                                            classColumnValueTo.setColValue(textViewDateToValue.getTag().toString().trim());
                                                            classColumnValues.add(classColumnValueTo);
                                                        } else {
                                                            isOpen = false;
                                                            isCasualLeaveNotMoreThanTen = true;
                                                            sbMessage.append("Allowed casual leave per application are 1-10 days");
                                                        }
                                                    } else {
                                                        // Other leave types, and forms without a Leave Type,
                                                        // store the same pair without the limit on days.
                                                        classColumnValueMain.setColValue(textViewDateValue.getTag().toString().trim());
                                                        isOpen = true;
                                                        ClassColumnValue classColumnValueTo = new ClassColumnValue();
                                                        classColumnValueTo.setFragmentId(formId);
                                                        classColumnValueTo.setViewId(fieldRuleTo.getRowId());
                                                        classColumnValueTo.setViewType(fieldRuleTo.getViewType());
                                                        classColumnValueTo.setViewOptional(fieldRuleTo.isOptional());
                                                        classColumnValueTo.setColName(fieldRuleTo.getLabel());
                                                        classColumnValueTo.setColParameterName(fieldRuleTo.getParameterName());
                                                        classColumnValueTo.setColValue(textViewDateToValue.getTag().toString().trim());
                                                        classColumnValues.add(classColumnValueTo);
                                                    }
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // Any mandatory date not labelled "From Date" stores its
                                        // tag alone.
                                        isOpen = true;
                                        classColumnValueMain.setColValue(textViewDateValue.getTag().toString().trim());
                                    }
                                }
                            }
                            break;
                        case "RadioGroup":
                            // The checked button's text is the value, as the draft save keeps it.
                            RadioGroup radioGroup = (RadioGroup) ((LinearLayout) linearLayoutMain.getChildAt(i)).getChildAt(1);
                            // -1 is the id RadioGroup reports when no button is checked. The
                            // stored value is the visible text of the checked button, in whichever
                            // language built the options.
                            if (radioGroup.getCheckedRadioButtonId() != -1) {
                                isOpen = true;
                                classColumnValueMain.setColValue(((RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString());
                            } else if (fieldRule.isOptional()) {
                                continue;
                            } else {
                                sbMessage.append("Please select " + fieldRule.getLabel());
                                isOpen = false;
                            }
                            break;
                        case "ButtonDialog":
                            // From index 1 on, each child is an entry whose tag is a JSON object
                            // string. Child 0 is not an entry, so the number of entries is
                            // getChildCount() - 1.
                            LinearLayout linearLayoutButtonDialog = (LinearLayout) linearLayoutMain.getChildAt(i);
                            ArrayList<String> fieldValuesButtonDialog = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));
                            if (fieldRule.isOptional()) {
                                // If Optional Field
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    for (int j = 1; j < linearLayoutButtonDialog.getChildCount(); j++) {
                                        JSONObject jsonObject = new JSONObject((String) linearLayoutButtonDialog.getChildAt(j).getTag());
                                        jsonArray.put(jsonObject);
                                    }
                                    if (jsonArray.length() == 0) {
                                        continue;
                                    } else {
                                        isOpen = true;
                                        classColumnValueMain.setColValue(jsonArray.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The first field value is the minimum number of entries. With
                                // "2", a layout of three children, meaning two entries, passes,
                                // and one of two children fails.
                                int minimumItems = Integer.parseInt(fieldValuesButtonDialog.get(0));
                                if (linearLayoutButtonDialog.getChildCount() - 1 < minimumItems) {
                                    isOpen = false;
                                    sbMessage.append("Enter remaining " + fieldRule.getLabel());
                                } else {
                                    try {
                                        JSONArray jsonArray = new JSONArray();
                                        for (int j = 1; j < linearLayoutButtonDialog.getChildCount(); j++) {
                                            JSONObject jsonObject = new JSONObject((String) linearLayoutButtonDialog.getChildAt(j).getTag());
                                            jsonArray.put(jsonObject);
                                        }
                                        isOpen = true;
                                        classColumnValueMain.setColValue(jsonArray.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // The order here matters: the date-range flags are checked before isOpen, so
                    // their specific message is kept. A plain failure clears the list and returns
                    // at once, so fields after the first failure are never examined.
                    if (isFilled || isCasualLeaveNotMoreThanTen) {
                        classColumnValues = new ArrayList<>();
                        stringBuilderMessage.append(sbMessage);
                        return classColumnValues;
                    } else if (!isOpen) {
                        if (toastMessage) {
                            // When toastMessage is set, the field-specific reason is replaced with
                            // the generic prompt before it is appended.
                            sbMessage = new StringBuilder();
                            sbMessage.append("Please fill all fields to continue");
                        }
                        classColumnValues = new ArrayList<>();
                        stringBuilderMessage.append(sbMessage);
                        return classColumnValues;
                    } else {
                        // On success the entry is added, and the empty per-field message is
                        // appended, which leaves stringBuilderMessage unchanged.
                        classColumnValues.add(classColumnValueMain);
                        stringBuilderMessage.append(sbMessage);
                    }
                }
            }
            return classColumnValues;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns true only for a rule in the "Leave Application" module, and only when a Leave Type
     * already collected has object id 52.
     */
    private static boolean isLeaveApplicationOptionalCheck(FieldsRule fieldsRule, ArrayList<ClassColumnValue> classColumnValuesSelected) {
        if (fieldsRule.getFormModule().equals("Leave Application")) {
            if (isCasualLeave(classColumnValuesSelected)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the values collected so far for the column named "Leave Type", parses its JSON back
     * into a SpinnerClassItem as stored by the Spinner case, and compares the object id as an int.
     * An object id that is not numeric throws NumberFormatException. Fields collected later in the
     * loop are not seen.
     */
    private static boolean isCasualLeave(ArrayList<ClassColumnValue> classColumnValuesSelected) {
        for (int i = 0; i < classColumnValuesSelected.size(); i++) {
            if (classColumnValuesSelected.get(i).getColName().equals("Leave Type")) {
                Gson gson = new Gson();
                SpinnerClassItem spinnerClassItem = gson.fromJson(classColumnValuesSelected.get(i).getColValue(), SpinnerClassItem.class);
                if (Integer.parseInt(spinnerClassItem.getObjectId()) == 52) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects every visible filled field into a SaveList for a draft, with no mandatory checks.
     * Each value is written in the form the matching create method reads back on restore. If a
     * visible picture or multiple-picture field has no image, it shows a toast and returns null,
     * so callers must handle null as well as a list. A null layout gives an empty list.
     */
    public static ArrayList<SaveList> isValidFunctionForSave(Context context, LinearLayout linearLayoutMain, ArrayList<FieldsRule> fieldsRules, int formId) {

        if (linearLayoutMain != null) {
            ArrayList<SaveList> saveLists = new ArrayList<>();

            for (int i = 0; i < linearLayoutMain.getChildCount(); i++) {

                if (linearLayoutMain.getChildAt(i).getVisibility() == View.VISIBLE) {

                    FieldsRule fieldRule = fieldsRules.get(i);
                    SaveList saveListMain = new SaveList(); // Main Column Value

                    saveListMain.setViewId(fieldRule.getRowId());
                    saveListMain.setViewTypeName(fieldRule.getLabel());

                    switch (fieldRule.getViewType()) {
                        case "Spinner":
                            Spinner spinner = (Spinner) ((LinearLayout) linearLayoutMain.getChildAt(i)).getChildAt(1);
                            // Position 0 is the hint item, so a spinner left on it is not saved at
                            // all.
                            if (spinner.getSelectedItemPosition() != 0) {
                                ArrayList<String> values = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));
                                // Spinners whose second field value is "ftps" save the item's
                                // object id; all others save the selected position. createSpinner
                                // restores them by matching the id or by setSelection on the
                                // number, so a saved "3" selects the fourth item, counting the
                                // hint.
                                if (values.get(1).equals("ftps")) {
                                    saveListMain.setColValue(String.valueOf(((SpinnerClassItem) spinner.getSelectedItem()).getObjectId()));
                                } else {
                                    saveListMain.setColValue(String.valueOf(spinner.getSelectedItemPosition()));
                                }
                                saveLists.add(saveListMain);
                            }
                            break;
                        case "Edittext":
                            TextInputLayout textInputLayout = (TextInputLayout) linearLayoutMain.getChildAt(i);
                            final EditText editText = textInputLayout.getEditText();
                            if (!editText.getText().toString().trim().equals("")) {
                                saveListMain.setColValue(editText.getText().toString().trim());
                                saveLists.add(saveListMain);
                            }
                            break;
                        case "Multiselect":
                            MultiSelectDialog multiSelectDialog = (MultiSelectDialog) linearLayoutMain.getChildAt(i);
                            // The selected strings are saved as they are. createMultiSelectButton
                            // splits them on "|" and parses each part as a JSON SpinnerClassItem.
                            if (multiSelectDialog.getSelectedItemsStrings() != null) {
                                saveListMain.setColValue(multiSelectDialog.getSelectedItemsStrings());
                                saveLists.add(saveListMain);
                            }
                            break;
                        case "Picture":
                            LinearLayout linearLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                            ImageView imageView = (ImageView) linearLayout.getChildAt(0);
                            if (imageView.getTag() != null) {
                                saveListMain.setColValue((String) imageView.getTag());
                                saveLists.add(saveListMain);
                            } else {
                                // A visible picture field without an image stops the whole draft,
                                // whether or not the field is optional.
                                Toast.makeText(context, context.getString(R.string.picture_draft_error), Toast.LENGTH_SHORT).show();
                                return null;
                            }
                            break;
                        case "MultiplePicture":
                            LinearLayout linearLayoutInside = (LinearLayout) (((HorizontalScrollView) ((LinearLayout) linearLayoutMain.getChildAt(i)).getChildAt(1)).getChildAt(0));
                            String colValue = "";
                            for (int count = 0; count < linearLayoutInside.getChildCount(); count++) {
                                if (linearLayoutInside.getChildAt(count).getTag() != null) {
                                    // Thumbnails are joined last to first, in the same way as
                                    // during validation.
                                    colValue = linearLayoutInside.getChildAt(count).getTag() + "|" + colValue;
                                }
                            }
                            if (colValue.length() > 0) {
                                colValue = colValue.substring(0, colValue.length() - 1);
                                saveListMain.setColValue(colValue);
                                saveLists.add(saveListMain);
                            } else {
                                Toast.makeText(context, context.getString(R.string.picture_draft_error), Toast.LENGTH_SHORT).show();
                                return null;
                            }
                            break;
                        case "Date":
                            LinearLayout linearLayoutDate = (LinearLayout) linearLayoutMain.getChildAt(i);
                            TextView textViewDateValue = (TextView) linearLayoutDate.getChildAt(1);
                            if (!textViewDateValue.getText().toString().trim().equals("")) {
                                // Saves the displayed text, not the yyyy-MM-dd tag. createDateView
                                // converts the text back with the pattern "MMM, dd yyyy", so the
                                // displayed text must follow that pattern for a restore to work.
                                saveListMain.setColValue(textViewDateValue.getText().toString().trim());
                                saveLists.add(saveListMain);
                            }
                            break;
                        case "RadioGroup":
                            LinearLayout radioGroupLayout = (LinearLayout) linearLayoutMain.getChildAt(i);
                            RadioGroup radioGroup = (RadioGroup) radioGroupLayout.getChildAt(1);
                            if (radioGroup.getCheckedRadioButtonId() != -1) {
                                RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                                // Saves the button's visible text. createRadioButton checks a
                                // button on restore only when its text equals this value exactly.
                                String value = checkedRadioButton.getText().toString();
                                saveListMain.setColValue(value);
                                saveLists.add(saveListMain);
                            }
                            break;
                        case "ButtonDialog":
                            LinearLayout linearLayoutButtonDialog = (LinearLayout) linearLayoutMain.getChildAt(i);
                            // More than one child means at least one entry exists after child 0.
                            if (linearLayoutButtonDialog.getChildCount() > 1) {
                                JSONArray jsonArray = new JSONArray();
                                String heading = "";
                                try {
                                    for (int j = 1; j < linearLayoutButtonDialog.getChildCount(); j++) {
                                        JSONObject jsonObject = new JSONObject((String) linearLayoutButtonDialog.getChildAt(j).getTag());
                                        CardView cardView = (CardView) linearLayoutButtonDialog.getChildAt(j);
                                        // Each entry is a CardView whose first child is a
                                        // RelativeLayout, and that layout's first child TextView
                                        // holds the title used in the heading.
                                        String headingTitle = ((TextView) ((RelativeLayout) cardView.getChildAt(0)).getChildAt(0)).getText().toString();
                                        jsonArray.put(jsonObject);
                                        // Titles are comma-joined in card order, as the tags go
                                        // into the array, then the trailing comma is cut: cards
                                        // titled X and Y give "X,Y|[{...},{...}]".
                                        heading = heading + headingTitle + ",";
                                    }
                                    // The loop adds at least one title here, so the heading always
                                    // has a trailing comma to cut.
                                    heading = heading.substring(0, heading.length() - 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonArray.length() > 0) {
                                    saveListMain.setColValue(heading + "|" + jsonArray.toString());
                                    saveLists.add(saveListMain);
                                }
                            }
                            // View types not named in this switch are not saved in the draft.
                            break;
                    }
                }
            }
            return saveLists;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Sets the initial visibility from the rule and inserts at index i, keeping child index equal
     * to rule index. Fields of the loop dialog (isDialog) use the loop level instead of the plain
     * level, and a restored value (non-null saveList) always shows the field.
     */
    public static void setVisibilityAndAdd(int i, View componentView, FieldsRule fieldRule, boolean isDialog, LinearLayout linearLayoutMain, SaveList saveList) {
        if (isDialog) {
            if (fieldRule.getVisibilityLevelOfLoop() == 1) {
                componentView.setVisibility(View.VISIBLE);
            } else {
                componentView.setVisibility(View.GONE);
            }
        } else {
            if (fieldRule.getVisibilityLevel() == 1) {
                componentView.setVisibility(View.VISIBLE);
            } else {
                componentView.setVisibility(View.GONE);
            }
        }
        if (saveList != null) {
            componentView.setVisibility(View.VISIBLE);
        }
        // The index i must lie between 0 and the current child count. Adding the fields in rule
        // order keeps each child at its rule's index.
        linearLayoutMain.addView(componentView, i);
    }

    /**
     * Builds a MultiSelectDialog whose items are stored SpinnerClassItems carrying the tag in
     * field value 1. A field filtered by another field, when not being restored, starts with just
     * a selected "None" item until dependencyOnFilter loads its items. On restore, saved items are
     * matched by object id and marked as selected.
     */
    public static View createMultiSelectButton(Context context, LayoutInflater layoutInflater, FieldsRule fieldRule, final LinearLayout linearLayoutMain, final SaveList saveList, String language) {

        MultiSelectDialog multiSelect = (MultiSelectDialog) layoutInflater.inflate(R.layout.view_multiselect, null);
        // For a language other than "en" or "ur", the text and hint stay unset.
        if (language.equals("en")) {
            multiSelect.setText(fieldRule.getLabel());
            multiSelect.setHint(fieldRule.getLabel());
        } else if (language.equals("ur")) {
            multiSelect.setText(fieldRule.getUrduLabel());
            multiSelect.setHint(fieldRule.getUrduLabel());
        }

        ArrayList<String> values = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));

        ArrayList<MultiSelectDialog.ItemMultiSelect> itemsMultiSelect = new ArrayList<>();

        String tag = null;

        // Restoring loads the full tag list even for a filtered field, so that the saved ids can
        // be matched before any parent selection runs.
        if (fieldRule.getDependencyIdOfFilter().equals("") || saveList != null) {
            tag = values.get(1);
        } else {
            itemsMultiSelect.add(new MultiSelectDialog.ItemMultiSelect(new SpinnerClassItem("-2", "None", "کوئی نہیں", 0, values.get(1), null), true));
        }

        if (tag != null) {
            ArrayList<SpinnerClassItem> spinnerClassItems = SpinnerClassItem.getItemsWithTag(tag);

            try {
                // For the "crop" tag, the first item named "Others" is removed, and the loop stops
                // after one removal. Any exception here is printed and the list is used as it
                // stands.
                if (tag.equals("crop")) {
                    for (int i = 0; i < spinnerClassItems.size(); i++) {
                        if (spinnerClassItems.get(i).getObjectName().equals("Others")) {
                            spinnerClassItems.remove(i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < spinnerClassItems.size(); i++) {
                itemsMultiSelect.add(new MultiSelectDialog.ItemMultiSelect(spinnerClassItems.get(i)));
            }
        }

        if (saveList != null) {
            // The saved value holds JSON items separated by "|". Each one marks the first list
            // item whose object id matches, ignoring case, and a part with a null id is ignored.
            ArrayList<String> valuesSelected = new ArrayList<>(Arrays.asList(saveList.getColValue().trim().split("\\|", -1)));
            for (int i = 0; i < valuesSelected.size(); i++) {
                SpinnerClassItem spinnerClassItem = new Gson().fromJson(valuesSelected.get(i), SpinnerClassItem.class);
                for (int j = 0; j < itemsMultiSelect.size(); j++) {
                    if (spinnerClassItem.getObjectId() != null) {
                        String spinnerItemID = spinnerClassItem.getObjectId();
                        SpinnerClassItem spinnerClassItem2 = (SpinnerClassItem) itemsMultiSelect.get(j).getObject();
                        String spinnerItemID2 = spinnerClassItem2.getObjectId();
                        if (spinnerItemID.equalsIgnoreCase(spinnerItemID2)) {
                            itemsMultiSelect.get(j).setSelected(true);
                            break;
                        }
                    }
                }
            }
            multiSelect.initData(itemsMultiSelect);
            // The count is taken from the number of saved parts and set before setButtonText,
            // which runs after it.
            multiSelect.setCountSelectedItems(valuesSelected.size());
            multiSelect.setButtonText();
        } else {
            multiSelect.initData(itemsMultiSelect);
        }

        // The id equal to the row id lets dependency handlers find this view with findViewById.
        // The FieldsRule tag lets them read the rule of each child.
        multiSelect.setId(fieldRule.getRowId());
        multiSelect.setTag(fieldRule);

        // Every create method gives its view full width, wrapped height and a margin_5dp margin on
        // every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenMargins = (int) context.getResources().getDimension(R.dimen.margin_5dp);
        layoutParams.setMargins(screenMargins, screenMargins, screenMargins, screenMargins);

        multiSelect.setLayoutParams(layoutParams);
        return multiSelect;
    }

    /**
     * Field values here are: index 0, the maximum length; index 1, the input kind; index 2, the
     * line mode; index 3, the IME action; and an optional index 4, the kind.
     * "50|text|multiline|actionNext" gives a limit of 50 characters, the character filter, the
     * Next action and four lines.
     */
    public static View createEditText(Context context, LayoutInflater layoutInflater, FieldsRule fieldRule, final LinearLayout linearLayoutMain, SaveList saveList, String language) {

        TextInputLayout textInputLayout = (TextInputLayout) layoutInflater.inflate(R.layout.view_edittext, null);
        EditText editText = textInputLayout.getEditText();

        if (language.equals("en")) {
            textInputLayout.setHint(fieldRule.getHint());
        } else if (language.equals("ur")) {
            textInputLayout.setHint(fieldRule.getUrduHint());
        }

        ArrayList<String> values = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));

        ArrayList<InputFilter> inputFilters = new ArrayList<>();
        inputFilters.add(new InputFilter.LengthFilter(Integer.parseInt(values.get(0))));

        // "textName" always gets the character filter. "text" gets it unless the label is "Active
        // Ingredients" or "Sq. No./Killa No.", which accept any character. "textNumber" relies on
        // the numeric keyboard alone.
        if (values.get(1).equals("textName")) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            inputFilters.add(specialCharactersInputFilter());
        } else if (values.get(1).equals("text")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            if (!fieldRule.getLabel().equals("Active Ingredients")) {
                if (!fieldRule.getLabel().equals("Sq. No./Killa No.")) {
                    inputFilters.add(specialCharactersInputFilter());
                }
            }
        } else if (values.get(1).equals("textNumber")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        InputFilter[] inputFilterAsArray = new InputFilter[inputFilters.size()];
        editText.setFilters(inputFilters.toArray(inputFilterAsArray));

        // The IME action sets one line, and then the line mode below can override it. "multiline"
        // with "actionNext" therefore ends at four lines.
        if (values.get(3).equals("actionNext")) {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            editText.setMaxLines(1);
        } else if (values.get(3).equals("actionDone")) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setMaxLines(1);
        }

        if (values.get(2).equals("singleline")) {
            editText.setMaxLines(1);
        } else if (values.get(2).equals("multiline")) {
            editText.setMaxLines(4);
        }

        if (values.size() == 5) {
            // Only "cnic" attaches a text watcher. "phone" changes nothing here and only affects
            // the length check in isValidFunction.
            if (values.get(4).equals("cnic")) {
                editText.addTextChangedListener(new TextWatcherCNIC(editText));
            }
        }

        // A restored value is typed back in, and the field is forced visible whatever its
        // visibility level.
        if (saveList != null) {
            editText.setText(saveList.getColValue());
            textInputLayout.setVisibility(View.VISIBLE);
        }

        textInputLayout.setId(fieldRule.getRowId());
        // The rule is set as the tag of both the EditText and its TextInputLayout. The layout's
        // tag is the one the dependency handlers read from the main layout's children.
        editText.setTag(fieldRule);
        textInputLayout.setTag(fieldRule);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenMargins = (int) context.getResources().getDimension(R.dimen.margin_5dp);
        layoutParams.setMargins(screenMargins, screenMargins, screenMargins, screenMargins);

        textInputLayout.setLayoutParams(layoutParams);
        return textInputLayout;
    }

    private static InputFilter specialCharactersInputFilter() {
        // Returning "" drops the whole inserted chunk if any character in it is not a letter,
        // digit, space or whitespace, while returning null keeps the input as typed. Pasting
        // "ab-c" inserts nothing, and typing "a b" is kept.
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i)) &&
                        !Character.isSpaceChar(source.charAt(i)) &&
                        !Character.isWhitespace(source.charAt(i))
                ) {
                    return "";
                }
            }
            return null;
        };

        return inputFilter;
    }

    /**
     * Builds a labelled Spinner for a rule. Its first item is a hint, followed by the stored items
     * for the tag in field value 1 and any "Others"/"None" extras. A listener sends each selection
     * to the handler named by the rule's dependency type. On restore, fields with no filter parent
     * get their saved selection here; filtered fields get it later through hashMapValues.
     */
    public static View createSpinner(Context mContext, LayoutInflater layoutInflater, FieldsRule fieldRule, final LinearLayout linearLayoutMain, SaveList saveList, HashMap<Integer, SaveList> hashMapValues, String language) {

        View linearLayoutSpinner = layoutInflater.inflate(R.layout.view_spinner, null);

        TextView textView = (TextView) linearLayoutSpinner.findViewById(R.id.tv_label);
        final Spinner spinner = (Spinner) linearLayoutSpinner.findViewById(R.id.sp_dropdown);

        if (language.equals("en")) {
            textView.setText(fieldRule.getLabel());
        } else if (language.equals("ur")) {
            textView.setText(fieldRule.getUrduLabel());
        }

        ArrayList<String> values = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));

        ArrayList<SpinnerClassItem> spinnerClassItems = new ArrayList<>();

        // The hint item sits at position 0 with id "-1", and both read methods treat position 0 as
        // empty. For a language other than "en" or "ur", no hint is added.
        if (language.equals("en")) {
            spinnerClassItems.add(new SpinnerClassItem("-1", fieldRule.getHint()));
        } else if (language.equals("ur")) {
            spinnerClassItems.add(new SpinnerClassItem("-1", fieldRule.getUrduHint()));
        }

        String tag = values.get(1);

        // A field filtered by another field is left with only the hint and extras until
        // dependencyOnFilter fills it, unless a draft is being restored.
        if (fieldRule.getDependencyIdOfFilter().equals("") || saveList != null) {
            if (tag.equalsIgnoreCase("ftps")) {
                spinnerClassItems.addAll(SpinnerClassItem.getFtpsItemsWithTag(tag));
            } else {
                spinnerClassItems.addAll(SpinnerClassItem.getItemsWithTag(tag));
            }

        }

        // A third field value of "o" adds Others with id "-1", "n" adds None with id "-2", and "b"
        // adds both, always at the end of the list.
        if (values.size() == 3) {
            if (values.get(2).equals("o")) {
                spinnerClassItems.add(new SpinnerClassItem("-1", "Others", "ادرز", 0, tag, null));
            } else if (values.get(2).equals("n")) {
                spinnerClassItems.add(new SpinnerClassItem("-2", "None", "کوئی نہیں", 0, tag, null));
            } else if (values.get(2).equals("b")) {
                spinnerClassItems.add(new SpinnerClassItem("-1", "Others", "ادرز", 0, tag, null));
                spinnerClassItems.add(new SpinnerClassItem("-2", "None", "کوئی نہیں", 0, tag, null));
            }
        }

        // A new "ftps" field gets its adapter from reFilterFTPSList, which first removes ids
        // already used.
        if (saveList == null && tag.equals("ftps")) {
            reFilterFTPSList(mContext, fieldRule, spinner, spinnerClassItems, null);
        } else {
            ArrayAdapterSpinner dataAdapter = new ArrayAdapterSpinner(mContext, spinnerClassItems);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spinner.setAdapter(dataAdapter);
        }

        linearLayoutSpinner.setId(fieldRule.getRowId());
        // The spinner's tag holds the last selected item and starts as the hint.
        // dependencyOnVisibility reads it as the previous selection.
        spinner.setTag(spinnerClassItems.get(0));
        linearLayoutSpinner.setTag(fieldRule);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The rule is read from the parent layout's tag, which createSpinner sets below.
                FieldsRule selectedItemFieldRule = (FieldsRule) ((LinearLayout) spinner.getParent()).getTag();
                SpinnerClassItem selectedSpinnerItem = (SpinnerClassItem) spinner.getSelectedItem();
                // The index is looked up on every selection, so it follows the view's current
                // place in the main layout.
                int i = linearLayoutMain.indexOfChild(linearLayoutSpinner);

                Log.v(TAG, selectedItemFieldRule.getLabel() + "---" + selectedSpinnerItem.getObjectName());

                // "VisibilityFilter" runs the visibility step without resetting child spinners,
                // and then refills them through dependencyOnFilter. Any other dependency type only
                // updates the tag.
                if (selectedItemFieldRule.getDependencyType().equals("Visibility")) {
                    dependencyOnVisibility(true, position, selectedSpinnerItem, linearLayoutMain, selectedItemFieldRule, spinner, i, hashMapValues);
                } else if (selectedItemFieldRule.getDependencyType().equals("Filter")) {
                    dependencyOnFilter(true, mContext, selectedItemFieldRule, selectedSpinnerItem, linearLayoutMain, hashMapValues);
                } else if (selectedItemFieldRule.getDependencyType().equals("VisibilityFilter")) {
                    dependencyOnVisibility(false, position, selectedSpinnerItem, linearLayoutMain, selectedItemFieldRule, spinner, i, hashMapValues);
                    dependencyOnFilter(false, mContext, selectedItemFieldRule, selectedSpinnerItem, linearLayoutMain, hashMapValues);
                } else if (selectedItemFieldRule.getDependencyType().equals("TextViewVisibility")) {
                    dependencyOnTextViewVisibilityAndValue(mContext, position, selectedItemFieldRule, selectedSpinnerItem, linearLayoutMain, i);
                }

                // The tag is updated after the handlers run, so during this call they still see
                // the previous selection.
                spinner.setTag(selectedSpinnerItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only fields with no filter parent are restored here. A filtered child's saved value goes
        // through hashMapValues, once its parent's selection has loaded its items.
        if (saveList != null && fieldRule.getDependencyIdOfFilter().equals("")) {
            if (tag.equals("ftps")) {
                SpinnerClassItem item = null;
                for (int j = 0; j < spinnerClassItems.size(); j++) {
                    // The saved object id is matched ignoring case. If no item matches, nothing is
                    // selected and the list stays unfiltered.
                    if (spinnerClassItems.get(j).getObjectId().equalsIgnoreCase(saveList.getColValue())) {
                        item = spinnerClassItems.get(j);
                        break;
                    }
                }
                if (item != null) {
                    // The saved item is itself in SaveList, so reFilterFTPSList removes it and
                    // then appends it again at the end. It mutates spinnerClassItems in place, so
                    // size() - 1 points at that appended item.
                    reFilterFTPSList(mContext, fieldRule, spinner, spinnerClassItems, item);
                    spinner.setSelection(spinnerClassItems.size() - 1, true);
                }
            } else {
                // The saved position is applied after the listener is attached, so the selection
                // runs this field's dependency handling.
                spinner.setSelection(Integer.parseInt(saveList.getColValue()), true);
            }
            linearLayoutSpinner.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenMargins = (int) mContext.getResources().getDimension(R.dimen.margin_5dp);
        layoutParams.setMargins(screenMargins, screenMargins, screenMargins, screenMargins);

        linearLayoutSpinner.setLayoutParams(layoutParams);
        return linearLayoutSpinner;

    }

    /**
     * Removes from spinnerClassItems, in place, each item whose object id is saved under this view
     * id in SaveList or is the "Aftps_id" of an unsent FTPS record. Each record removes at most
     * one item. The given item, if any, is then appended, and a new adapter is set.
     */
    private static void reFilterFTPSList(Context mContext, FieldsRule fieldRule, Spinner spinner, ArrayList<SpinnerClassItem> spinnerClassItems, SpinnerClassItem item) {
        ArrayList<SaveList> saveLists = new ArrayList<>(SaveList.find(SaveList.class, "view_id=?", String.valueOf(fieldRule.getRowId())));

        for (int k = 0; k < saveLists.size(); k++) {
            for (int j = 0; j < spinnerClassItems.size(); j++) {
                if (spinnerClassItems.get(j).getObjectId().equalsIgnoreCase(saveLists.get(k).getColValue())) {
                    spinnerClassItems.remove(j);
                    break;
                }
            }
        }

        ArrayList<UnsentData> unsentDataArrayListInner = new ArrayList<>(UnsentData.find(UnsentData.class, "grid_form_type=?", "FTPS"));
        for (int k = 0; k < unsentDataArrayListInner.size(); k++) {
            for (int j = 0; j < spinnerClassItems.size(); j++) {
                // The record's JSON is parsed again for each item. A record that fails to parse is
                // printed and skipped for that item.
                try {
                    JSONObject jsonObject = new JSONObject(unsentDataArrayListInner.get(k).getJson());
                    if (jsonObject.has("Aftps_id")) {
                        if (spinnerClassItems.get(j).getObjectId().equalsIgnoreCase(jsonObject.getString("Aftps_id"))) {
                            spinnerClassItems.remove(j);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (item != null) {
            spinnerClassItems.add(item);
        }

        ArrayAdapterSpinner dataAdapter = new ArrayAdapterSpinner(mContext, spinnerClassItems);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * When the spinner is reset or set to an item containing "None", the later fields that depend
     * on it are hidden and their spinners reset. Otherwise, each dependent display field shows its
     * label with a value looked up in DependentValueDropdown for the selected item.
     */
    private static void dependencyOnTextViewVisibilityAndValue(Context mContext, int position, FieldsRule selectedItemFieldRule, SpinnerClassItem selectedSpinnerItem, final LinearLayout linearLayoutMain, int i) {
        if (position == 0 || selectedSpinnerItem.getObjectName().contains("None")) {
            // Initial Position
            FieldsRule fieldRuleComponent;
            // Only children after this spinner are scanned, so dependents must be placed after the
            // field that controls them.
            for (int j = i + 1; j < linearLayoutMain.getChildCount(); j++) {
                fieldRuleComponent = ((FieldsRule) linearLayoutMain.getChildAt(j).getTag());
                if (fieldRuleComponent.getDependencyIdOfVisibility() == selectedItemFieldRule.getRowId()) {
                    if (fieldRuleComponent.getViewType().equals("Spinner")) {
                        LinearLayout linearLayoutChild = ((LinearLayout) linearLayoutMain.getChildAt(j));
                        Spinner spinnerChild = (Spinner) linearLayoutChild.getChildAt(1);
                        if (spinnerChild.getSelectedItemPosition() != 0) {
                            // Resetting with animate set fires the child spinner's own listener,
                            // so hiding cascades down the chain of dependents.
                            spinnerChild.setSelection(0, true);
                        }
                    }
                    linearLayoutMain.getChildAt(j).setVisibility(View.GONE);
                }
            }
        } else {
            // Other Position
            ArrayList<FieldsRule> fieldsRulesChild = new ArrayList<>(FieldsRule.find(FieldsRule.class, "is_needed=? and dependency_id_of_visibility=? and form_module=? and form_type=?", String.valueOf(1), String.valueOf(selectedItemFieldRule.getRowId()), selectedItemFieldRule.getFormModule(), selectedItemFieldRule.getFormType()));

            // The lookup pairs the parent's tag (field value 1), the child's column name (its
            // field value 1) and the selected item's getId(), the stored record id rather than the
            // object id.
            ArrayList<String> values = new ArrayList<>(Arrays.asList(selectedItemFieldRule.getFieldValues().trim().split("\\|", -1)));
            for (int k = 0; k < fieldsRulesChild.size(); k++) {
                int id = fieldsRulesChild.get(k).getRowId();

                View child = linearLayoutMain.findViewById(id);
                LinearLayout linearLayoutChild = ((LinearLayout) child);
                // A dependent here must be a LinearLayout whose first child is a TextView, which
                // receives the text.
                TextView textView = (TextView) linearLayoutChild.getChildAt(0);

                final ArrayList<String> valuesChild = new ArrayList<>(Arrays.asList(fieldsRulesChild.get(k).getFieldValues().trim().split("\\|", -1)));
                ArrayList<DependentValueDropdown> dependentValueDropdowns = new ArrayList<>(DependentValueDropdown.find(DependentValueDropdown.class, "corresponding_tag=? and col_name=? and fk_id=?", values.get(1), valuesChild.get(1), String.valueOf(selectedSpinnerItem.getId())));

                if (dependentValueDropdowns.size() > 0) {
                    // Only the first matching row is used, written as "Label : value". With no
                    // match, the child keeps its previous text and visibility.
                    textView.setText(fieldsRulesChild.get(k).getLabel() + " : " + dependentValueDropdowns.get(0).getColValue());
                    linearLayoutChild.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Finds every needed rule in the same module whose filter parent is this field, and refills
     * that child's spinner or multiselect with the items belonging to the selected item. A "None"
     * parent reduces each child to a "None" choice. While a draft is restored, a child's saved
     * value in hashMapValues is applied once and then cleared.
     */
    private static void dependencyOnFilter(boolean pureFilter, Context mContext, FieldsRule selectedItemFieldRule, SpinnerClassItem selectedSpinnerItem, final LinearLayout linearLayoutMain, HashMap<Integer, SaveList> hashMapValues) {
        // For Filter - It finds all the views that are filtered from current field
        ArrayList<FieldsRule> fieldsRulesChild = new ArrayList<>(FieldsRule.find(FieldsRule.class, "is_needed=? and form_module=? and (dependency_id_of_filter=? OR dependency_id_of_filter LIKE ? OR dependency_id_of_filter LIKE ?)", String.valueOf(1), selectedItemFieldRule.getFormModule(), String.valueOf(selectedItemFieldRule.getRowId()), String.valueOf(selectedItemFieldRule.getRowId()) + "|%", "%|" + String.valueOf(selectedItemFieldRule.getRowId())));

        // Iterate to set filter in each dependent view according to user selection
        for (int k = 0; k < fieldsRulesChild.size(); k++) {
            // The query matches a filter-id string equal to this row id, starting with "id|" or
            // ending with "|id". For row 7, "7", "7|12" and "3|7" all match.
            int id = fieldsRulesChild.get(k).getRowId();

            View viewChild = linearLayoutMain.findViewById(id);

            // Find Tag
            final ArrayList<String> valuesChild = new ArrayList<>(Arrays.asList(fieldsRulesChild.get(k).getFieldValues().trim().split("\\|", -1)));

            String tag = valuesChild.get(1);

            // A "None" parent turns a child spinner into hint plus "None" with None selected,
            // which runs that child's own dependency handling in turn; a multiselect child gets
            // only "None", selected.
            if (selectedSpinnerItem.getObjectName().contains("None")) {
                if (fieldsRulesChild.get(k).getViewType().equals("Spinner")) {
                    LinearLayout linearLayout = (LinearLayout) viewChild;
                    Spinner spinner = (Spinner) linearLayout.getChildAt(1);

                    ArrayList<SpinnerClassItem> spinnerClassItemsNone = new ArrayList<>();
                    String fieldHint = fieldsRulesChild.get(k).getHint();
                    String fieldHintUrdu = fieldsRulesChild.get(k).getUrduHint();
                    // This "None" list puts the hint first with id "0", unlike createSpinner,
                    // which uses "-1" for the hint.
                    spinnerClassItemsNone.add(new SpinnerClassItem("0", fieldHint, fieldHintUrdu, 0, tag, null));
                    spinnerClassItemsNone.add(new SpinnerClassItem("-2", "None", "کوئی نہیں", 0, tag, null));

                    ArrayAdapterSpinner dataAdapter = new ArrayAdapterSpinner(mContext, spinnerClassItemsNone);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner.setAdapter(dataAdapter);
                    // Selecting index 1, the None item, with animate set fires the child's
                    // listener, so its own dependents update in turn.
                    spinner.setSelection(1, true);
                } else if (fieldsRulesChild.get(k).getViewType().equals("Multiselect")) {

                    MultiSelectDialog multiSelect = (MultiSelectDialog) viewChild;

                    ArrayList<MultiSelectDialog.ItemMultiSelect> itemsMultiSelect = new ArrayList<>();
                    SpinnerClassItem spinnerClassItem = new SpinnerClassItem("-2", "None", "کوئی نہیں", 0, tag, null);
                    itemsMultiSelect.add(new MultiSelectDialog.ItemMultiSelect(spinnerClassItem, true));
                    multiSelect.initData(itemsMultiSelect);
                }
            } else {
                if (fieldsRulesChild.get(k).getViewType().equals("Multiselect")) {

                    MultiSelectDialog multiSelect = (MultiSelectDialog) viewChild;

                    ArrayList<MultiSelectDialog.ItemMultiSelect> itemsMultiSelect = new ArrayList<>();
                    // Filter Dependency on Database
                    ArrayList<SpinnerClassItem> spinnerClassItems = SpinnerClassItem.getChildrenItemsWithTag(tag, Integer.parseInt(selectedSpinnerItem.getObjectId()));

                    // If the selected parent has no stored child items, the list is a single
                    // "None" item, left unselected.
                    if (spinnerClassItems.size() > 0) {
                        for (int i = 0; i < spinnerClassItems.size(); i++) {
                            SpinnerClassItem spinnerClassItem = spinnerClassItems.get(i);
                            itemsMultiSelect.add(new MultiSelectDialog.ItemMultiSelect(spinnerClassItem));
                        }
                    } else {
                        SpinnerClassItem spinnerClassItem = new SpinnerClassItem("-2", "None", "کوئی نہیں", 0, tag, null);
                        itemsMultiSelect.add(new MultiSelectDialog.ItemMultiSelect(spinnerClassItem, false));
                    }

                    // During a restore, hashMapValues holds the child's saved value by row id. It
                    // is applied here and then set to null, so later parent selections do not
                    // apply it again.
                    if (hashMapValues.get(fieldsRulesChild.get(k).getRowId()) != null) {
                        ArrayList<String> valuesSelected = new ArrayList<>(Arrays.asList(hashMapValues.get(fieldsRulesChild.get(k).getRowId()).getColValue().trim().split("\\|", -1)));
                        for (int i = 0; i < valuesSelected.size(); i++) {
                            SpinnerClassItem spinnerClassItem = new Gson().fromJson(valuesSelected.get(i), SpinnerClassItem.class);
                            for (int j = 0; j < itemsMultiSelect.size(); j++) {
                                String spinnerItemID = spinnerClassItem.getObjectId();
                                SpinnerClassItem spinnerClassItem2 = (SpinnerClassItem) itemsMultiSelect.get(j).getObject();
                                String spinnerItemID2 = spinnerClassItem2.getObjectId();
                                if (spinnerItemID.equalsIgnoreCase(spinnerItemID2)) {
                                    itemsMultiSelect.get(j).setSelected(true);
                                    break;
                                }
                            }
                        }
                        multiSelect.initData(itemsMultiSelect);
                        multiSelect.setCountSelectedItems(valuesSelected.size());
                        multiSelect.setButtonText();

                        hashMapValues.put(fieldsRulesChild.get(k).getRowId(), null);
                    } else {
                        multiSelect.initData(itemsMultiSelect);
                    }
                } else if (fieldsRulesChild.get(k).getViewType().equals("Spinner")) {
                    LinearLayout linearLayout = (LinearLayout) viewChild;
                    Spinner spinner = (Spinner) linearLayout.getChildAt(1);

                    // Filter Dependency on Database
                    ArrayList<SpinnerClassItem> spinnerClassItems = SpinnerClassItem.getChildrenItemsWithTag(tag, Integer.parseInt(selectedSpinnerItem.getObjectId()));

                    String fieldHint = fieldsRulesChild.get(k).getHint();
                    String fieldHintUrdu = fieldsRulesChild.get(k).getUrduHint();
                    // The hint goes in at index 0 with id "0", ahead of the child items.
                    spinnerClassItems.add(0, new SpinnerClassItem("0", fieldHint, fieldHintUrdu, 0, tag, null));

                    if (valuesChild.size() == 3) {
                        if (valuesChild.get(2).equals("o")) {
                            spinnerClassItems.add(new SpinnerClassItem("-1", "Others", "ادرز", 0, tag, null));
                        } else if (valuesChild.get(2).equals("n")) {
                            spinnerClassItems.add(new SpinnerClassItem("-2", "None", "کوئی نہیں", 0, tag, null));
                        } else if (valuesChild.get(2).equals("b")) {
                            spinnerClassItems.add(new SpinnerClassItem("-1", "Others", "ادرز", 0, tag, null));
                            spinnerClassItems.add(new SpinnerClassItem("-2", "None", "کوئی نہیں", 0, tag, null));
                        }
                    }

                    ArrayAdapterSpinner dataAdapter = ((ArrayAdapterSpinner) spinner.getAdapter());
                    // The existing adapter is reused only while a saved value is pending.
                    // Otherwise a new adapter replaces the old one.
                    if (dataAdapter != null && hashMapValues.get(fieldsRulesChild.get(k).getRowId()) != null) {
                        dataAdapter.setObjects(spinnerClassItems);
                    } else {
                        dataAdapter = new ArrayAdapterSpinner(mContext, spinnerClassItems);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        spinner.setAdapter(dataAdapter);
                        dataAdapter.notifyDataSetChanged();
                    }

                    if (hashMapValues.get(fieldsRulesChild.get(k).getRowId()) != null) {
                        // The saved position is applied only if it is inside the new list. With
                        // four items, a saved "3" selects the last item and clears the entry,
                        // while "4" leaves the entry pending.
                        if (spinnerClassItems.size() > Integer.parseInt(hashMapValues.get(fieldsRulesChild.get(k).getRowId()).getColValue())) {
                            spinner.setSelection(Integer.parseInt(hashMapValues.get(fieldsRulesChild.get(k).getRowId()).getColValue()), true);
                            hashMapValues.put(fieldsRulesChild.get(k).getRowId(), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the later fields whose visibility depends on this spinner, based on the old
     * and new selected items' names. Reset or "None" hides every dependent. Otherwise, fields
     * listed for the previous item are hidden (and, for pure visibility, their spinners reset),
     * and fields listed for the new item are shown.
     */
    private static void dependencyOnVisibility(boolean pureVisibility, int position, SpinnerClassItem selectedSpinnerItem, final LinearLayout linearLayoutMain, FieldsRule selectedItemFieldRule, Spinner spinner, int i, HashMap<Integer, SaveList> hashMapValues) {
        if (position == 0 || selectedSpinnerItem.getObjectName().contains("None")) {
            // Initial Position
            FieldsRule fieldRuleComponent;
            for (int j = i + 1; j < linearLayoutMain.getChildCount(); j++) {
                fieldRuleComponent = ((FieldsRule) linearLayoutMain.getChildAt(j).getTag());
                if (fieldRuleComponent.getDependencyIdOfVisibility() == selectedItemFieldRule.getRowId()) {
                    if (fieldRuleComponent.getViewType().equals("Spinner")) {
                        LinearLayout linearLayoutChild = ((LinearLayout) linearLayoutMain.getChildAt(j));
                        Spinner spinnerChild = (Spinner) linearLayoutChild.getChildAt(1);
                        if (spinnerChild.getSelectedItemPosition() != 0) {
                            spinnerChild.setSelection(0, true);
                        }
                    }
                    linearLayoutMain.getChildAt(j).setVisibility(View.GONE);
                }
            }
        } else {
            // Other Position
            FieldsRule fieldRuleComponent;

            // Previously selected item of this spinner
            SpinnerClassItem previousSpinnerItem = (SpinnerClassItem) spinner.getTag();
            for (int j = i + 1; j < linearLayoutMain.getChildCount(); j++) {
                fieldRuleComponent = ((FieldsRule) linearLayoutMain.getChildAt(j).getTag());

                // The dependency value is split on "|" for every later child, before the parent is
                // checked, so each later child's rule must have a non-null dependency value.
                ArrayList<String> dependencyValues = new ArrayList<>(Arrays.asList(fieldRuleComponent.getDependencyValue().trim().split("\\|", -1)));

                if (fieldRuleComponent.getDependencyIdOfVisibility() == selectedItemFieldRule.getRowId()) {
                    // The field is hidden before it is shown, so a dependent listed for both the
                    // old and new item ends up visible. With pureVisibility false, child spinners
                    // keep their selection, because dependencyOnFilter refills them right after.
                    if (dependencyValues.contains(previousSpinnerItem.getObjectName())) {
                        if (pureVisibility) {
                            if (fieldRuleComponent.getViewType().equals("Spinner")) {
                                LinearLayout linearLayoutChild = ((LinearLayout) linearLayoutMain.getChildAt(j));
                                Spinner spinnerChild = (Spinner) linearLayoutChild.getChildAt(1);
                                if (spinnerChild.getSelectedItemPosition() != 0) {
                                    spinnerChild.setSelection(0, true);
                                }
                            }
                        }
                        linearLayoutMain.getChildAt(j).setVisibility(View.GONE);
                    }
                    if (dependencyValues.contains(selectedSpinnerItem.getObjectName())) {
                        linearLayoutMain.getChildAt(j).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Builds a date field. The TextView's text is what the user sees and its tag is the
     * "yyyy-MM-dd" value that validation parses. Tapping the field opens a picker whose callback
     * sets both.
     */
    public static View createDateView(Context context, LayoutInflater layoutInflater, FieldsRule fieldRule, final LinearLayout linearLayoutMain, SaveList saveList, String language) {
        LinearLayout linearLayoutDate = (LinearLayout) layoutInflater.inflate(R.layout.view_date_picker, null);
        TextView textViewDateLabel = (TextView) linearLayoutDate.findViewById(R.id.tv_date_label);
        TextView textViewDateValue = (TextView) linearLayoutDate.findViewById(R.id.tv_date);

        if (language.equals("en")) {
            textViewDateLabel.setText(fieldRule.getLabel());
            textViewDateValue.setHint(fieldRule.getHint());
        } else if (language.equals("ur")) {
            textViewDateLabel.setText(fieldRule.getUrduLabel());
            textViewDateValue.setHint(fieldRule.getUrduHint());
        }

        if (saveList != null) {
            textViewDateValue.setText(saveList.getColValue());
            String dateServer = "yyyy-MM-dd";
            // A restored value is the saved display text. It is converted from "MMM, dd yyyy" to
            // the yyyy-MM-dd form for the tag, so validation of a restored date depends on that
            // pattern.
            textViewDateValue.setTag(Constants.changeFormat("MMM, dd yyyy", dateServer, saveList.getColValue()));
            linearLayoutDate.setVisibility(View.VISIBLE);
        }

        // Leave Application fields use Constants.showDatePickerMonth, and every other module uses
        // showDatePicker. Both callbacks give the stored string and the display string.
        if (fieldRule != null && fieldRule.getFormModule() != null && fieldRule.getFormModule().equalsIgnoreCase("Leave Application")) {
            linearLayoutDate.setOnClickListener(v -> Constants.showDatePickerMonth(context, (dateString, dateStringToShow) -> {
                textViewDateValue.setText(dateStringToShow);
                textViewDateValue.setTag(dateString);
            }));
        } else {
            linearLayoutDate.setOnClickListener(v -> Constants.showDatePicker(context, (dateString, dateStringToShow) -> {
                textViewDateValue.setText(dateStringToShow);
                textViewDateValue.setTag(dateString);
            }));
        }

        linearLayoutDate.setId(fieldRule.getRowId());
        linearLayoutDate.setTag(fieldRule);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenMargins = (int) context.getResources().getDimension(R.dimen.margin_5dp);
        layoutParams.setMargins(screenMargins, screenMargins, screenMargins, screenMargins);

        linearLayoutDate.setLayoutParams(layoutParams);
        return linearLayoutDate;
    }

    /**
     * Builds a read-only text field whose text is set here only from a restored value.
     * dependencyOnTextViewVisibilityAndValue fills the first child TextView of such a layout when
     * a parent selection changes.
     */
    public static View createTextViewValueFromDatabase(Context context, LayoutInflater layoutInflater, FieldsRule fieldRule, final LinearLayout linearLayoutMain, SaveList saveList, String language) {
        LinearLayout linearLayoutTextView = (LinearLayout) layoutInflater.inflate(R.layout.view_textview, null);
        TextView textViewValue = (TextView) linearLayoutTextView.findViewById(R.id.tv_text);

        if (saveList != null) {
            textViewValue.setText(saveList.getColValue());
            linearLayoutTextView.setVisibility(View.VISIBLE);
        }

        linearLayoutTextView.setId(fieldRule.getRowId());
        linearLayoutTextView.setTag(fieldRule);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenMargins = (int) context.getResources().getDimension(R.dimen.margin_5dp);
        layoutParams.setMargins(screenMargins, screenMargins, screenMargins, screenMargins);

        linearLayoutTextView.setLayoutParams(layoutParams);
        return linearLayoutTextView;
    }

    /**
     * Options come from the hint (English) or the Urdu hint, split on "|"; the label follows the
     * language as well.
     */
    public static View createRadioGroup(Context context, LayoutInflater layoutInflater, FieldsRule fieldRule, final LinearLayout linearLayoutMain, SaveList saveList, String language) {
        LinearLayout linearLayoutRadioGroup = (LinearLayout) layoutInflater.inflate(R.layout.view_radio_group, null);
        TextView textViewRadioGroup = (TextView) linearLayoutRadioGroup.findViewById(R.id.tv_label);
        RadioGroup radioGroup = (RadioGroup) linearLayoutRadioGroup.findViewById(R.id.radio_group);

        ArrayList<String> list;

        textViewRadioGroup.setText(language.equals("ur") ? fieldRule.getUrduLabel() : fieldRule.getLabel());

        // The orientation is read from the whole field-values string. Any other string keeps the
        // layout's own orientation.
        if (fieldRule.getFieldValues().equals("vertical")) {
            radioGroup.setOrientation(RadioGroup.VERTICAL);
        } else if (fieldRule.getFieldValues().equals("horizontal")) {
            radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        }

        if (language.equals("en")) {
            // Each "|"-separated option becomes a button with that text. For a language other than
            // "en" or "ur", the group stays empty.
            list = new ArrayList<>(Arrays.asList(fieldRule.getHint().trim().split("\\|", -1)));
            for (int i = 0; i < list.size(); i++) {
                View radioButton = createRadioButton(context, layoutInflater, list.get(i), saveList);
                radioGroup.addView(radioButton);
            }
        } else if (language.equals("ur")) {
            list = new ArrayList<>(Arrays.asList(fieldRule.getUrduHint().trim().split("\\|", -1)));
            for (int i = 0; i < list.size(); i++) {
                View radioButton = createRadioButton(context, layoutInflater, list.get(i), saveList);
                radioGroup.addView(radioButton);
            }
        }

        linearLayoutRadioGroup.setId(fieldRule.getRowId());
        linearLayoutRadioGroup.setTag(fieldRule);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenMargins = (int) context.getResources().getDimension(R.dimen.margin_5dp);
        layoutParams.setMargins(screenMargins, screenMargins, screenMargins, screenMargins);
        linearLayoutRadioGroup.setLayoutParams(layoutParams);
        return linearLayoutRadioGroup;
    }

    public static View createRadioButton(Context context, LayoutInflater layoutInflater, String value, SaveList saveList) {
        RadioButton radioButtonValue = (RadioButton) layoutInflater.inflate(R.layout.view_radio_button, null);
        radioButtonValue.setText(value);

        // A restored button is checked before it is added. Adding a checked button to a RadioGroup
        // makes it the group's checked button.
        if (saveList != null && saveList.getColValue().equals(value)) {
            radioButtonValue.setChecked(true);
        }
        return radioButtonValue;
    }

    /**
     * Builds a single-picture field. Its ImageView shows a pressed/normal drawable pair until a
     * picture is present, and it carries the picture string as its tag, which both read methods
     * use as the value.
     */
    public static View createPicture(Context context, LayoutInflater layoutInflater, FieldsRule fieldRule, final SaveList saveList, View.OnClickListener photoOnClickListener, String language) {
        LinearLayout linearLayoutImage = (LinearLayout) layoutInflater.inflate(R.layout.view_picture, null);
        ImageView imageView = (ImageView) linearLayoutImage.findViewById(R.id.imageview);

        ArrayList<String> values = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Field values 3 and 4 name the drawables for the pressed and default states, looked up by
        // name in this package.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(context.getResources().getIdentifier("drawable/" + values.get(3), null, ContextUtil.getPackageName())));
        stateListDrawable.addState(new int[]{}, context.getResources().getDrawable(context.getResources().getIdentifier("drawable/" + values.get(4), null, ContextUtil.getPackageName())));
        imageView.setImageDrawable(stateListDrawable);

        if (saveList != null) {
            try {
                // If decoding the saved string throws, setTag is never reached. The field then
                // stays without a value, as if no picture had been taken.
                imageView.setImageBitmap(ImageUtils.getInstance().getImage(ImageUtils.getInstance().convertToByteArray(saveList.getColValue())));
                imageView.setTag(saveList.getColValue());
                linearLayoutImage.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The shared listener receives the ImageView, so it can tell which picture field was
        // tapped.
        imageView.setOnClickListener(v -> photoOnClickListener.onClick(imageView));

        linearLayoutImage.setId(fieldRule.getRowId());
        linearLayoutImage.setTag(fieldRule);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenMargins = (int) context.getResources().getDimension(R.dimen.margin_5dp);
        layoutParams.setMargins(screenMargins, screenMargins, screenMargins, screenMargins);
        linearLayoutImage.setLayoutParams(layoutParams);
        return linearLayoutImage;
    }

    /**
     * Builds one thumbnail for a multiple-picture field, whose tag is the picture string. A tap
     * previews the picture in a dialog, and a long click is passed to the given listener.
     */
    public static View createPictureInHorizontalView(Context context, LayoutInflater layoutInflater, String dataImage, View.OnClickListener photoOnClickListener, View.OnLongClickListener longClickListener, String language) {
        ImageView imageView = (ImageView) layoutInflater.inflate(R.layout.view_imageview, null);

        if (dataImage != null) {
            try {
                imageView.setImageBitmap(ImageUtils.getInstance().getImage(ImageUtils.getInstance().convertToByteArray(dataImage)));
                imageView.setTag(dataImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        imageView.setOnClickListener(v -> {
            try {
                // The preview decodes the tag again. If the tag is missing, the conversion throws
                // and the exception is caught and printed.
                ViewFunctions.previewPicture(context, ImageUtils.getInstance().convertToByteArray((String) imageView.getTag()), "Picture");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Only a non-null listener is attached, and it returns true so the long click is consumed.
        // createMultiplePicture passes null for restored thumbnails.
        if (longClickListener != null) {
            imageView.setOnLongClickListener(v -> {
                longClickListener.onLongClick(imageView);
                return true;
            });
        }

        // Thumbnails are square, with each side set by imageview_dimen.
        int imageDimension = (int) context.getResources().getDimension(R.dimen.imageview_dimen);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageDimension, imageDimension);
        int screenMargins = (int) context.getResources().getDimension(R.dimen.margin_5dp);
        layoutParams.setMargins(screenMargins, screenMargins, screenMargins, screenMargins);

        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Shows the decoded bytes, stretched to fill the view, in a new dialog with a blurred
     * background and the given title. A failure to decode propagates to the caller.
     */
    public static void previewPicture(Context context, byte[] dataImage, String title) throws Exception {
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.setTitle(title);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.image_preview, null);
        dialog.setContentView(view);
        dialog.show();
        ImageView previewpicture = (ImageView) view.findViewById(R.id.previewpicture);
        // The image is set after show(), on the view already placed as content.
        previewpicture.setImageBitmap(ImageUtils.getInstance().getImage(dataImage));
        previewpicture.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * The second field value is the maximum picture count. Restored drafts show their saved images
     * without long-click delete; the add button takes pictures up to that count either way.
     */
    public static View createMultiplePicture(Context context, LayoutInflater layoutInflater, FieldsRule fieldRule, final SaveList saveList, View.OnClickListener photoOnClickListener, String language) {

        LinearLayout linearLayoutMultiplePicture = (LinearLayout) layoutInflater.inflate(R.layout.view_multiple_picture, null);

        LinearLayout linearLayoutPictureContainer = (LinearLayout) linearLayoutMultiplePicture.findViewById(R.id.ll_pic_container);
        Button buttonTakePhoto = (Button) linearLayoutMultiplePicture.findViewById(R.id.btn_take_pic);

        ArrayList<String> values = new ArrayList<>(Arrays.asList(fieldRule.getFieldValues().trim().split("\\|", -1)));
        // The second field value caps how many thumbnails the container may hold. With "2|4",
        // validation requires two thumbnails and this button allows up to four.
        int numberOfImages = Integer.parseInt(values.get(1));

        // After a yes/no confirmation, this removes the long-pressed thumbnail from the container.
        final View.OnLongClickListener onLongClickListener = view -> {
            AlertDialogs alertDialogs = AlertDialogs.getInstance();
            alertDialogs.showDialogYesNo(context, context.getResources().getString(R.string.warning),
                    context.getResources().getString(R.string.delete_item),
                    (dialog, whichButton) -> linearLayoutPictureContainer.removeView(view), null, false);
            return true;
        };

        if (saveList != null) {
            // Each "|"-separated part of the saved value becomes one thumbnail, in saved order,
            // with no long-click listener.
            ArrayList<String> savedPictures = new ArrayList<>(Arrays.asList(saveList.getColValue().trim().split("\\|", -1)));
            for (int j = 0; j < savedPictures.size(); j++) {
                View inflatedView = createPictureInHorizontalView(context, layoutInflater, savedPictures.get(j), photoOnClickListener, null, language);
                linearLayoutPictureContainer.addView(inflatedView);
            }
        }
        buttonTakePhoto.setOnClickListener(v -> {
            // The limit counts every thumbnail, pictured or not. The shared listener receives the
            // container, where new thumbnails are expected to go.
            if (linearLayoutPictureContainer.getChildCount() < numberOfImages) {
                photoOnClickListener.onClick(linearLayoutPictureContainer);
            } else {
                Toast.makeText(context, "Cannot add more pictures", Toast.LENGTH_SHORT).show();
            }
        });

        linearLayoutMultiplePicture.setId(fieldRule.getRowId());
        linearLayoutMultiplePicture.setTag(fieldRule);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenMargins = (int) context.getResources().getDimension(R.dimen.margin_5dp);
        layoutParams.setMargins(screenMargins, screenMargins, screenMargins, screenMargins);
        linearLayoutMultiplePicture.setLayoutParams(layoutParams);
        return linearLayoutMultiplePicture;
    }
}
