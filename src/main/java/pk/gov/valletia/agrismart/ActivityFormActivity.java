/*
 * Runs a multi-page data-entry form. It takes a grid form, module and optional form type from the
 * intent or from a saved draft, selects the matching field rules, and builds one page per distinct
 * form number. Pages change only through the Next, Previous and Submit buttons. Submit validates
 * every page, has each page parse its fields, adds session, device, location and user fields in a
 * background task, and posts the result as a multipart request with the pictures split out.
 * Success deletes the draft and, for FTPS forms, the matching dropdown item; any failure queues
 * the form as unsent. The save menu item and a "Local_Receiver" local broadcast both store every
 * page as a draft through AsyncTaskSaveForm.
 */
package pk.gov.valletia.agrismart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.adapter.PagerAdapterForm;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.fragments.FragmentDetailedForm;
import pk.gov.valletia.agrismart.library.interfaces.InterfaceFragmentCallBack;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.server.VolleyMultipartRequest;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.location.BaseActivityLocation;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.models.DependentValueDropdown;
import pk.gov.valletia.agrismart.models.DraftObject;
import pk.gov.valletia.agrismart.models.FieldsRule;
import pk.gov.valletia.agrismart.models.SaveList;
import pk.gov.valletia.agrismart.utils.AppConstants;
import pk.gov.valletia.agrismart.utils.ViewPagerForm;

/**
 * The forms built from the field rules: one FragmentDetailedForm page per form number of the grid
 * form, module and form type it is opened with, or of the draft it is given as "save_object". It
 * validates page by page, keeps drafts, uploads as multipart, and queues the form as unsent on
 * failure.
 */
public class ActivityFormActivity extends BaseActivityLocation {

    /**
     * Endpoint for the multipart upload; it is also passed to createUnsentObject when a form is
     * queued as unsent.
     */
    private static final String URL_SUBMIT = "https://portal.example/api/uploaddata/savebulkmultipart";

    /**
     * Pages sorted by ascending form number, built once in initializeFormData; the adapter holds
     * this same list.
     */
    private ArrayList<Fragment> arrayListFragments;

    /**
     * Form JSON for the current submit attempt. submitActivity replaces it with an empty object,
     * and AsyncTaskSubmitForm captures the reference when it is constructed.
     */
    private JSONObject jsonObject;

    @BindView(R.id.viewpager)
    ViewPagerForm viewPager;
    @BindView(R.id.tv_title)
    TextView textViewTitle;
    @BindView(R.id.button_next)
    Button buttonNext;
    @BindView(R.id.button_previous)
    Button buttonPrevious;
    @BindView(R.id.button_submit)
    Button buttonSubmit;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Index of the page shown. During a Next click it already holds the page about to be shown.
     * isValid resets it to the first failing page, and the dialog's No resets it to the page being
     * left.
     */
    private int fragmentPositionCurrent = 0;
    private PagerAdapterForm pagerAdapterForm;
    /**
     * startTime is stamped once in initActivity and marks the start of this editing session.
     * endTime is stamped when a submit or save begins, and the background tasks copy it when they
     * are constructed.
     */
    private String startTime, endTime;
    private ProgressDialog progressDialog;
    /**
     * Non-null only when the screen was opened from a saved draft. A save of a new form creates
     * its draft inside AsyncTaskSaveForm and does not store it here.
     */
    private DraftObject draftObject;

    private String gridForm, gridFormType, moduleName;
    /**
     * Where the last picture of the form was taken; kept with the draft.
     */
    private String activityLocation;

    public ActivityFormActivity() {
        super(R.layout.activity_form);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Location fetching restarts on every resume, not only on the first start.
        initLocationFetching(context);
    }

    /**
     * Any "Local_Receiver" local broadcast is treated as the day having ended. The receiver
     * answers by saving a draft and restarting at the splash screen.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDayEnd(ActivityFormActivity.this);
        }
    };

    private void initActivity() {
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden; textViewTitle shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A draft brings its own grid form, form type and module.
        draftObject = (DraftObject) getIntent().getSerializableExtra("save_object");
        if (draftObject != null) {
            gridForm = draftObject.getGridFormName();
            gridFormType = draftObject.getGridFormType();
            moduleName = draftObject.getModuleName();
            activityLocation = draftObject.getLocation();
        } else {
            gridForm = getIntent().getStringExtra("grid_form");
            gridFormType = getIntent().getStringExtra("grid_form_type");
            moduleName = getIntent().getStringExtra("module_name");
        }
        // Example: with a form type of "FTPS" the title is "FTPS"; with no form type it falls back
        // to the module name.
        textViewTitle.setText(gridFormType != null ? gridFormType : moduleName);

        // Registered once for the life of the screen, so a return from the camera does not add a
        // second registration.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("Local_Receiver"));

        if (AgriSmartApplication.isLocationEmpty()) {
            // Warns at once when there is no location fix. The first listener only dismisses the
            // dialog, while the second also finishes the screen.
            AlertDialogs.getInstance().showDialogOKCancel(context, Constants.LOCATION_HEADING, Constants.LOCATION_ERROR_DESC,
                    (dialog, which) -> dialog.dismiss(),
                    (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    },
                    false);
        }

        // Starts as an empty object, so getJsonObject does not return null before the first
        // submit.
        jsonObject = new JSONObject();
        // Paired with endTime into a "start,end" entry, both in the draft and in
        // activity_durations.
        startTime = Constants.getCurrentTimeStamp();

        // Shared by sendForm for the network post and dismissed on both the success and the error
        // path. It is not cancelable, so the user cannot leave during the upload.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Posting form...");
        progressDialog.setCancelable(false);

        // Runs last, because the rule query and the page arguments read the form identity fields
        // set above.
        initializeFormData();
    }

    /**
     * The JSON, the draft and the picture location below are public so other classes can reach
     * this screen's form state.
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public DraftObject getDraftObject() {
        return draftObject;
    }

    /**
     * Read by AsyncTaskSaveForm in the background when the next draft is written, and stored on
     * the draft.
     */
    public void setActivityLocation(String activityLocation) {
        this.activityLocation = activityLocation;
    }

    @OnClick(R.id.iv_back_button)
    public void onBackButtonClick(View view) {
        confirmExit();
    }

    @OnClick(R.id.button_next)
    public void onNextClick(View view) {
        // Disabled until changeFragment or the dialog's No re-enables it, so a double tap
        // cannot skip a page. The position is advanced before validation, so the page being left
        // is fragmentPositionCurrent - 1.
        buttonNext.setEnabled(false);

        // Example: on page 0 of 3, Next sets the index to 1 and validates page 0. A complete page
        // moves the pager to 1; an incomplete one opens the dialog with previousPosition 0.
        fragmentPositionCurrent++;
        Fragment fragment = pagerAdapterForm.getItem(fragmentPositionCurrent - 1);
        if (fragment != null) {
            // The page returns an error message; null or an empty string counts as complete.
            String errorMessage = ((InterfaceFragmentCallBack) fragment).onFragmentChanged(true);
            if (errorMessage == null || errorMessage.equals("")) {
                changeFragment(fragmentPositionCurrent);
            } else {
                showDialogChangeFragment(fragmentPositionCurrent - 1, errorMessage);
            }
        }
    }

    @OnClick(R.id.button_previous)
    public void onPreviousClick(View view) {
        // Previous never validates the page being left; the button stays disabled until
        // changeFragment enables it again.
        buttonPrevious.setEnabled(false);
        fragmentPositionCurrent--;
        // Clamping keeps the index at 0 if a click on the first page gets through.
        if (fragmentPositionCurrent < 0) {
            fragmentPositionCurrent = 0;
        }
        changeFragment(fragmentPositionCurrent);
    }

    @OnClick(R.id.button_submit)
    public void onSubmitClick(View view) {
        // A new form can be submitted only after the day is started, as recorded in the
        // is_day_started preference; a draft skips this check.
        if (draftObject == null && !AppPreference.getInstance().getBoolean("is_day_started", false)) {
            try {
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setCancelable(false);
                dialog.setMessage(getResources().getString(R.string.day_not_started));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), (dialog1, which) -> { });
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        } else {
            submitActivity();
        }
    }

    public void submitActivity() {
        // performSubmit only starts background work, so the button is enabled again as soon as
        // that work is launched, not when the upload ends.
        buttonSubmit.setEnabled(false);

        try {
            // A fresh object for each attempt, so keys from an earlier attempt do not carry over.
            jsonObject = new JSONObject();
            performSubmit();
        } catch (JSONException e) {
            // A JSONException from performSubmit is only printed; the button is re-enabled either
            // way.
            e.printStackTrace();
        }

        buttonSubmit.setEnabled(true);
    }

    private void initializeFormData() {
        arrayListFragments = new ArrayList<>();

        // The rules are chosen as FragmentDetailedForm chooses them, without the form number.
        List<FieldsRule> fieldsRules;
        if (gridFormType != null) {
            // form_type is matched with LIKE '%type%', so a rule whose form_type lists several
            // types matches each of them. Rules with visibility_level 3 or with is_needed other
            // than 1 are left out.
            fieldsRules = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and form_module=? and visibility_level != ? and form_type LIKE ?",
                    String.valueOf(1), gridForm, moduleName, String.valueOf(3), '%' + gridFormType + '%');
        } else {
            // Without a form type, the type column is not filtered at all.
            fieldsRules = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and form_module=? and visibility_level != ?",
                    String.valueOf(1), gridForm, moduleName, String.valueOf(3));
        }
        // TreeSet removes duplicates and sorts, so rules numbered 2, 1, 2, 3 give three pages in
        // the order 1, 2, 3. No matching rules give no pages.
        TreeSet<Integer> formNumbers = new TreeSet<>();
        for (FieldsRule fieldsRule : fieldsRules) {
            formNumbers.add(fieldsRule.getFormNumber());
        }

        for (Integer formNumber : formNumbers) {
            Bundle bundle = new Bundle();
            // Each page gets its form number as fragment_id plus the form identity strings, and
            // selects its own fields from them.
            bundle.putInt("fragment_id", formNumber);
            bundle.putString("grid_form", gridForm);
            bundle.putString("grid_form_type", gridFormType);
            bundle.putString("module_name", moduleName);
            arrayListFragments.add(FragmentDetailedForm.newInstance(bundle));
        }

        pagerAdapterForm = new PagerAdapterForm(getSupportFragmentManager(), arrayListFragments, gridForm, gridFormType, moduleName);
        // Swiping is disabled, so pages change only through the buttons and the validation in
        // onNextClick always runs. Every page stays alive, because Submit and Save read them all.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapterForm);
        viewPager.setOffscreenPageLimit(arrayListFragments.size());

        // On the first build the index is 0, so the first page is shown.
        changeFragment(fragmentPositionCurrent);
    }

    private void changeFragment(int position) {
        // Sets button visibility. A single page shows only Submit. On several pages, the first
        // shows only Next, the last shows Previous and Submit, and any other shows Previous and
        // Next. Example: with 4 pages, position 3 shows Previous and Submit. Callers pass
        // fragmentPositionCurrent, so both checks read the same index.
        if (arrayListFragments.size() == 1) {
            buttonPrevious.setVisibility(View.GONE);
            buttonNext.setVisibility(View.GONE);
            buttonSubmit.setVisibility(View.VISIBLE);
        } else {
            if (fragmentPositionCurrent == 0) {
                buttonPrevious.setVisibility(View.GONE);
                buttonNext.setVisibility(View.VISIBLE);
                buttonSubmit.setVisibility(View.GONE);
            } else if (position == arrayListFragments.size() - 1) {
                buttonPrevious.setVisibility(View.VISIBLE);
                buttonNext.setVisibility(View.GONE);
                buttonSubmit.setVisibility(View.VISIBLE);
            } else {
                buttonPrevious.setVisibility(View.VISIBLE);
                buttonNext.setVisibility(View.VISIBLE);
                buttonSubmit.setVisibility(View.GONE);
            }
        }

        viewPager.setCurrentItem(position);
        // Enabling both buttons here undoes the disabling done in onNextClick and onPreviousClick.
        buttonNext.setEnabled(true);
        buttonPrevious.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // common_menu supplies the action_save and action_info items handled below.
        getMenuInflater().inflate(R.menu.common_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // The form closes only after the draft is written. When there is nothing to save, or a
            // page refuses, the callback never runs and the screen stays open.
            performSave(() -> closeForm(false));
        } else if (item.getItemId() == R.id.action_info) {
            AppConstants.showAppInfo(context, userInfo, Constants.getImei(context));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation first instead of leaving at once.
        confirmExit();
    }

    protected boolean isValid() {
        // Checks pages in order with onFragmentChanged(false) and stops at the first one that
        // returns a message, jumping to that page and toasting the message. Example: if pages 0
        // and 2 are incomplete, only page 0 is shown. Any exception counts as invalid.
        try {
            for (int i = 0; i < pagerAdapterForm.getCount(); i++) {
                String errorMessage = ((InterfaceFragmentCallBack) pagerAdapterForm.getItem(i)).onFragmentChanged(false);
                if (errorMessage != null && !errorMessage.equals("")) {
                    fragmentPositionCurrent = i;
                    changeFragment(fragmentPositionCurrent);
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void performSubmit() throws JSONException {
        // Location is checked here on the main thread and again inside AsyncTaskSubmitForm. An
        // invalid form needs nothing more here, because isValid has already jumped to the page and
        // toasted.
        if (AgriSmartApplication.isLocationEmpty()) {
            AlertDialogs.getInstance().showDialogOK(context, Constants.LOCATION_HEADING, Constants.LOCATION_DESC, null, false);
        } else if (isValid()) {
            // Each page parses its fields before the end time is stamped and before the task is
            // constructed, because the task captures jsonObject and endTime in its field
            // initializers.
            for (int i = 0; i < pagerAdapterForm.getCount(); i++) {
                ((InterfaceFragmentCallBack) pagerAdapterForm.getItem(i)).parseJson();
            }

            // The end time is taken after all pages have written their JSON.
            endTime = Constants.getCurrentTimeStamp();

            new AsyncTaskSubmitForm((valid, json, byteArrayList) -> {
                // This runs on the main thread from onPostExecute. false means the location became
                // empty or preparation threw, and both cases show the location dialog.
                if (valid) {
                    sendForm(json, byteArrayList);
                } else {
                    AlertDialogs.getInstance().showDialogOK(context, Constants.LOCATION_HEADING, Constants.LOCATION_DESC, null, false);
                }
            }).execute();
        }
    }

    /**
     * Posts form_data with the pictures as image1..n. Success deletes the draft (and a performed
     * FTPS item) and closes; anything else keeps the form as unsent and says why.
     */
    private void sendForm(JSONObject json, String[] byteArrayList) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The whole form travels as one string field, form_data.
        params.put("form_data", json.toString());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-API-KEY", "YOUR_X_API_KEY");
        headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
        // The version headers carry the same 10 and 1.9 that AsyncTaskSubmitForm puts in the JSON.
        headers.put("HEADER_VERSION_CODE", "10");
        headers.put("HEADER_VERSION_NAME", "1.9");

        HashMap<String, VolleyMultipartRequest.DataPart> pics = new HashMap<>();
        // Example: pictures "p1|p2" become parts image1 and image2. When the JSON had no picture
        // the array is null and no parts are added.
        if (byteArrayList != null) {
            for (int i = 0; i < byteArrayList.length; i++) {
                pics.put("image" + (i + 1), new VolleyMultipartRequest.DataPart("image" + (i + 1), byteArrayList[i]));
            }
        }

        Constants.apiMultiPartRequest(context, URL_SUBMIT, params, headers, pics, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String response) {
                try {
                    progressDialog.dismiss();

                    // A null or malformed response, or a missing status, throws into the catch
                    // below, which reports the response and keeps the form unsent.
                    ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                    if (apiResponse.getStatus().equals("success")) {
                        // Only FTPS forms name a dropdown item to remove; AsyncTaskSubmitForm
                        // copied the id into ftps_id.
                        String ftpsId = "FTPS".equals(gridFormType) ? json.optString("ftps_id") : null;
                        // The toast and the close wait for the deletion task, so the activity
                        // finishes only after the local rows are gone.
                        new AsyncTaskApiSuccess(ftpsId, () -> {
                            Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            closeForm(false);
                        }).execute();
                    } else {
                        // The server answered but not with success. The form is queued before the
                        // dialog appears, and the dialog's OK closes the screen.
                        keepUnsent(json, byteArrayList);
                        AlertDialogs.getInstance().showDialogOK(context, Constants.SERVER_HEADING, apiResponse.getMessage(), onOkClickListener, false);
                    }
                } catch (Exception e) {
                    AppConstants.throwAcraSuccess(ActivityFormActivity.this, response, e);
                    e.printStackTrace();
                    keepUnsent(json, byteArrayList);
                    AlertDialogs.getInstance().showDialogOK(context, Constants.SERVER_HEADING, Constants.SERVER_DESC, onOkClickListener, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                // The raw body is reported only when the server returned one.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    AppConstants.throwAcraError(ActivityFormActivity.this, error);
                }

                // Every transport error queues the form before the user is told why.
                keepUnsent(json, byteArrayList);

                // NoConnectionError is a NetworkError.
                if (error instanceof NetworkError || error instanceof TimeoutError) {
                    AlertDialogs.getInstance().showDialogOK(context, Constants.INTERNET_HEADING, Constants.INTERNET_DESC, onOkClickListener, false);
                } else {
                    AlertDialogs.getInstance().showDialogOK(context, Constants.SERVER_HEADING, Constants.SERVER_DESC, onOkClickListener, false);
                }
            }
        });
    }

    /**
     * Queues the form as unsent. The draft and its rows go, since the unsent form replaces them.
     */
    private void keepUnsent(JSONObject json, String[] byteArrayList) {
        // Deleting the draft first leaves the unsent copy as the only stored version of the form.
        deleteDraft();
        AppConstants.createUnsentObject(context, URL_SUBMIT, json, byteArrayList);
    }

    private void deleteDraft() {
        // Does nothing for a new form. For a draft, its SaveList rows, matched by fk_id, are
        // removed before the draft itself.
        if (draftObject != null) {
            SaveList.deleteAll(SaveList.class, "fk_id=?", String.valueOf(draftObject.getId()));
            draftObject.delete();
        }
    }

    /**
     * Every dialog after an upload attempt closes the form when OK is pressed.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> closeForm(false);

    private void closeForm(boolean isConfirmed) {

        finish();
    }

    /**
     * Deletes the submitted draft and its saved rows, and a performed FTPS item with the dependent
     * values that point at it, off the main thread, then runs the callback.
     */
    private class AsyncTaskApiSuccess extends AsyncTask<Void, Void, Void> {
        /**
         * Null for forms that are not FTPS, which skips the item deletion.
         */
        private String mFtpsId;
        /**
         * This dialog is the task's own and is separate from the activity's upload dialog.
         */
        private ProgressDialog progressDialog;
        private OnApiSuccessCallback apiSuccessCallback;

        public AsyncTaskApiSuccess(String ftpsId, OnApiSuccessCallback onApiSuccessCallback) {
            mFtpsId = ftpsId;
            apiSuccessCallback = onApiSuccessCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the main thread before the deletions start.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Refreshing data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            deleteDraft();

            if (mFtpsId != null) {
                SpinnerClassItem spinnerClassItem = SpinnerClassItem.getFTPSObject(mFtpsId);
                if (spinnerClassItem != null) {
                    // Dependent values tagged "ftps" that point at the item's id are removed
                    // before the item itself.
                    DependentValueDropdown.deleteAll(DependentValueDropdown.class,
                            "corresponding_tag=? and fk_id=?", "ftps", String.valueOf(spinnerClassItem.getId()));
                    spinnerClassItem.delete();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // Runs on the main thread after the dialog is dismissed.
            if (apiSuccessCallback != null) {
                apiSuccessCallback.onComplete();
            }
        }
    }

    private interface OnApiSuccessCallback {
        void onComplete();
    }

    /** Saves the pages as a draft in the background, then runs onSaved; tells whether it saves. */
    private boolean performSave(OnSavedCallback onSaved) {
        ArrayList<SaveList> listSaveList = new ArrayList<>();

        // Rows from all pages are collected before anything is written. One page returning null
        // aborts the whole save: nothing is stored, false is returned, and onSaved never runs.
        for (int i = 0; i < pagerAdapterForm.getCount(); i++) {
            ArrayList<SaveList> saveLists = ((InterfaceFragmentCallBack) pagerAdapterForm.getItem(i)).saveForm();
            // A page whose shown picture field has no picture gives null, after a toast that says so.
            if (saveLists == null) {
                return false;
            }
            listSaveList.addAll(saveLists);
        }

        // Example: pages giving 2, 0 and 3 rows save 5 rows. If every page gives none, the method
        // toasts and returns false.
        if (listSaveList.size() > 0) {
            // Stamped before the task is constructed, because AsyncTaskSaveForm copies endTime in
            // its field initializer.
            endTime = Constants.getCurrentTimeStamp();

            new AsyncTaskSaveForm(listSaveList, () -> {
                Toast.makeText(context, "Form successfully saved", Toast.LENGTH_SHORT).show();
                onSaved.onSave();
            }).execute();
        } else {
            Toast.makeText(context, "There is nothing to save", Toast.LENGTH_SHORT).show();
        }
        return listSaveList.size() > 0;
    }

    private class AsyncTaskSaveForm extends AsyncTask<Void, Void, Void> {
        /**
         * These initializers run on the main thread when the task is constructed, so they capture
         * draftObject and endTime as they were at that moment.
         */
        private DraftObject mDraftObject = draftObject;
        private String mEndTime = endTime;
        private ArrayList<SaveList> mSaveLists;
        private ProgressDialog progressDialog;

        private OnSavedCallback onSavedCallback;

        public AsyncTaskSaveForm(ArrayList<SaveList> saveLists, OnSavedCallback onSavedCb) {
            mSaveLists = saveLists;
            onSavedCallback = onSavedCb;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving form...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mDraftObject != null) {
                // An existing draft keeps its id; its old rows are replaced by the new list.
                mDraftObject.insertNewTimeStamp(startTime + "," + mEndTime);
                mDraftObject.setLocation(activityLocation);
                SaveList.deleteAll(SaveList.class, "fk_id=?", String.valueOf(mDraftObject.getId()));
            } else {
                // A new draft is built from the form identity, the end time and the picture
                // location, and is then given this session.
                mDraftObject = new DraftObject(gridForm, gridFormType, moduleName, mEndTime, activityLocation, null);
                mDraftObject.insertNewTimeStamp(startTime + "," + mEndTime);
            }

            // Every collected row takes this id as its fk_id, which is how deleteDraft and the
            // next save find them.
            long id = mDraftObject.save();

            for (int i = 0; i < mSaveLists.size(); i++) {
                mSaveLists.get(i).setFkId((int) id);
            }

            // SugarRecord writes all rows in one transaction.
            SugarRecord.saveInTx(mSaveLists);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            if (onSavedCallback != null) {
                // Runs on the main thread after the dialog is dismissed.
                onSavedCallback.onSave();
            }
        }
    }

    private interface OnSavedCallback {
        void onSave();
    }

    /**
     * Adds timing, device, location and user fields to the page JSON and splits the pictures out
     * for upload. It reports false when location is empty or anything throws.
     */
    private class AsyncTaskSubmitForm extends AsyncTask<Void, Boolean, Boolean> {
        /**
         * Captures jsonObject and endTime at construction. performSubmit builds this task only
         * after the pages have parsed and endTime is stamped.
         */
        private JSONObject mJsonObject = jsonObject;
        private String mEndTime = endTime;
        private ProgressDialog progressDialog;
        private String[] mByteArrayList;

        private OnSubmitCallback onSubmitCallback;

        public AsyncTaskSubmitForm(OnSubmitCallback onSubmitCb) {
            onSubmitCallback = onSubmitCb;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing form...");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (AgriSmartApplication.isLocationEmpty()) {
                    // false makes the callback show the location dialog.
                    return false;
                } else {

                    // A draft sends its creation time and every earlier "start,end" session
                    // before this one; a new form sends the current time and this session.
                    JSONArray jsonArrayDurations = new JSONArray();
                    if (draftObject != null) {
                        mJsonObject.put("activity_datetime", draftObject.getCreatedTimeStamp());

                        // Example: time stamps "t1,t2|t3,t4" give two entries, and this session
                        // adds a third. An entry without a comma makes timeSplit[1] throw, which
                        // the catch below turns into false.
                        ArrayList<String> listTime = new ArrayList<>(Arrays.asList(draftObject.getTimeStamps().trim().split("\\|", -1)));
                        for (int i = 0; i < listTime.size(); i++) {
                            JSONObject jsonObjectDuration = new JSONObject();
                            String[] timeSplit = listTime.get(i).split(",");
                            jsonObjectDuration.put("Start_Time", timeSplit[0]);
                            jsonObjectDuration.put("End_Time", timeSplit[1]);

                            jsonArrayDurations.put(jsonObjectDuration);
                        }
                    } else {
                        mJsonObject.put("activity_datetime", Constants.getCurrentTimeStamp());
                    }

                    JSONObject jsonObjectDuration = new JSONObject();
                    jsonObjectDuration.put("Start_Time", startTime);
                    jsonObjectDuration.put("End_Time", mEndTime);
                    jsonArrayDurations.put(jsonObjectDuration);

                    mJsonObject.put("activity_durations", jsonArrayDurations);

                    // The grid form name goes under Activity_Type_Id and the module name under
                    // Activity_Type.
                    mJsonObject.put("Activity_Type_Id", gridForm);
                    mJsonObject.put("Activity_Type", moduleName);

                    if (gridFormType != null) {
                        if (gridFormType.equals("FTPS")) {
                            mJsonObject.put("Select_Activity", "Group Activity");
                            mJsonObject.put("Activity_Performed_Extension", "Farmer Training Program");
                            // The item's id goes under both keys the app reads back: ftps_id (the
                            // unsent senders) and Aftps_id (reFilterFTPSList).
                            String ftpsId = mJsonObject.optString("Aftps_id", mJsonObject.optString("ftps_id"));
                            mJsonObject.put("ftps_id", ftpsId);
                            mJsonObject.put("Aftps_id", ftpsId);
                        } else {
                            mJsonObject.put("Select_Activity", gridFormType);
                        }
                        mJsonObject.put("form_type", gridFormType);
                    } else {
                        // Without a form type, form_type is still sent, as an empty string.
                        mJsonObject.put("form_type", "");
                    }

                    // Device, location, app version and user ids are added after the form fields,
                    // so these keys overwrite any page value with the same name.
                    mJsonObject.put("imei_no", Constants.getImei(context));
                    mJsonObject.put("location", AgriSmartApplication.getLocation());
                    mJsonObject.put("version_name", "1.9");
                    mJsonObject.put("version_code", 10);

                    mJsonObject.put("p_emppost_id", userInfo.getEmpostId());
                    mJsonObject.put("p_emp_id", userInfo.getEmpostEmpIdFK());

                    // The "|"-separated pictures leave the JSON and travel as image1..n parts.
                    if (mJsonObject.has("picture")) {
                        // Example: "p1|p2" becomes ["p1", "p2"]. The key is removed so the
                        // pictures are not sent twice. Without a picture key the array stays null.
                        mByteArrayList = mJsonObject.getString("picture").split("\\|", -1);
                        mJsonObject.remove("picture");
                    }

                    return true;
                }
            } catch (Exception e) {
                // Any exception, whether from JSON or a malformed time stamp, reports false.
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isValid) {
            super.onPostExecute(isValid);
            progressDialog.dismiss();

            if (onSubmitCallback != null) {
                // The callback receives the captured object, not whatever the jsonObject field
                // holds by then.
                onSubmitCallback.onSubmit(isValid, mJsonObject, mByteArrayList);
            }
        }
    }

    private interface OnSubmitCallback {
        void onSubmit(boolean isValid, JSONObject jsonObject, String[] byteArrayList);
    }

    private void confirmExit() {
        // Yes closes the form. No has a null listener, so the dialog just closes and editing
        // continues.
        AlertDialogs.getInstance().showDialogYesNo(context,
                getResources().getString(R.string.warning),
                getResources().getString(R.string.exit),
                (dialog, which) -> closeForm(true),
                null,
                false);
    }

    private void showDialogChangeFragment(int previousPosition, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Form Data Incomplete");
        // A non-empty message gets a line break before the fixed question.
        builder.setMessage((message.length() > 0 ? message + "\n" : message) + "You will not be able to Submit with Incomplete Data. Continue with incomplete data?");
        builder.setCancelable(false);
        // Yes moves to the index that was already advanced. No restores the page being left and
        // re-enables Next. Example: leaving page 1 with an error, Yes shows page 2, while No keeps
        // page 1.
        builder.setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> changeFragment(fragmentPositionCurrent));
        builder.setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
            buttonNext.setEnabled(true);
            fragmentPositionCurrent = previousPosition;
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The context parameter shadows the activity's field; the receiver passes this activity
     * itself.
     */
    public void showDayEnd(final Activity context) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(false);
            dialog.setTitle("Alert");
            dialog.setMessage("Day has been ended automatically. You current activity is going to be saved in draft. If there is no picture then it is going to be discarded");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog1, which) -> {
                // The splash screen opens once the draft is saved, or at once when nothing is
                // saved; its flags clear the task, so this activity leaves the back stack only
                // after the save's dialog has closed.
                OnSavedCallback openSplash = () -> {
                    Intent intent = new Intent(context, ActivitySplash.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                };
                // performSave returns false when there is nothing to save or a page refuses. The
                // splash screen then opens at once and the form is not stored.
                if (!performSave(openSplash)) {
                    openSplash.onSave();
                }
            });
            dialog.show();
        } catch (Exception e) {
            // Exceptions while showing the dialog are only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the single registration in initActivity, so the receiver cannot fire after the
        // screen is destroyed.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);

        super.onDestroy();
    }
}
