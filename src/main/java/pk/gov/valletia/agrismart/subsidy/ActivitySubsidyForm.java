/*
 * Runs a two-page subsidy form in a pager that cannot be swiped, so pages change only through the
 * Next, Previous and Submit buttons after each page reports a validation message. On submit, every
 * page writes into the shared jsonObject and the acreage is checked against the locally stored
 * voucher balance for that farmer and product. AsyncTaskSubmitForm then adds timing, device and
 * user fields off the main thread, and everything is posted as a multipart request. The reply
 * decides whether the draft is deleted, the form is queued as unsent and the local balance
 * rewritten. A day-end local broadcast saves the pages as a draft instead.
 */
package pk.gov.valletia.agrismart.subsidy;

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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.ActivitySplash;
import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.adapter.PagerAdapterForm;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.library.interfaces.InterfaceFragmentCallBack;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.server.VolleyMultipartRequest;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.location.BaseActivityLocation;
import pk.gov.valletia.agrismart.models.DraftObject;
import pk.gov.valletia.agrismart.models.SaveList;
import pk.gov.valletia.agrismart.models.ScreenFragment;
import pk.gov.valletia.agrismart.subsidy.model.ResponseSubsidySubmitData;
import pk.gov.valletia.agrismart.subsidy.model.SubsidizedFarmerList;
import pk.gov.valletia.agrismart.utils.AppConstants;
import pk.gov.valletia.agrismart.utils.ViewPagerForm;

/**
 * context, userInfo and initLocationFetching are not declared here and come from the location base
 * activity, whose constructor receives this screen's layout.
 */
public class ActivitySubsidyForm extends BaseActivityLocation {

    private ArrayList<ScreenFragment> arrayListScreenTitle;
    /**
     * The page fragments in pager order, FragmentOne at index 0 and FragmentTwo at index 1;
     * changeFragment uses the list's size to decide which buttons show.
     */
    private ArrayList<Fragment> arrayListFragments;

    /**
     * Shared submission payload. submitActivity replaces it with an empty object before each
     * attempt, every page's parseJson runs next, and performSubmit then reads cnic, product_id,
     * Area_Covered_Acres and project_url from it; a missing key throws JSONException, which
     * submitActivity catches, so nothing is sent.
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
     * Index of the page being shown. onNextClick advances it before validating, so while the
     * incomplete-data dialog is open it already points at the next page and the No button has to
     * put it back.
     */
    private int fragmentPositionCurrent = 0;
    private PagerAdapterForm pagerAdapterForm;
    /**
     * startTime is taken once when the activity is created and endTime each time the form is
     * submitted or saved; the pair becomes this session's Start_Time and End_Time.
     */
    private String startTime, endTime;
    /**
     * Shown while the multipart post is in flight and dismissed in both onSuccess and onError; not
     * cancelable, so back does not hide it while the request is pending.
     */
    private ProgressDialog progressDialog;
    /**
     * Draft being resubmitted, or null for a new form. When set, submitting skips the day-started
     * check, the payload takes its timestamps from the draft, and both a successful post and any
     * failed one delete it.
     */
    private DraftObject draftObject;

    private String cnic = "";

    private boolean clearFormTwoData;

    public ActivitySubsidyForm() {
        super(R.layout.activity_subsidy_form);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();
        try {
            // Registered once here and unregistered in onDestroy, so a return from the camera adds
            // no second registration.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("Local_Receiver"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Location fetching is started again on every resume, not only on create.
        initLocationFetching(context);
    }

    /**
     * Receives the Local_Receiver broadcast registered in onCreate; any such broadcast is treated
     * as the day having ended.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDayEnd(ActivitySubsidyForm.this);
        }
    };

    private void initActivity() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textViewTitle.setText("Subsidy Program");

        // A missing location at start only warns: the first button dismisses the dialog and keeps
        // the form, the second closes it. performSubmit and the background task check the location
        // again before anything is sent.
        if (AgriSmartApplication.getLocation() == null || AgriSmartApplication.getLocation().equals("")) {
            AlertDialogs.getInstance().showDialogOKCancel(context, "No location", "Location not fetched.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    },
                    false);
        }

        jsonObject = new JSONObject();
        // Session start time, reused by every later submit or save from this screen.
        startTime = Constants.getCurrentTimeStamp();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Posting form...");
        progressDialog.setCancelable(false);

        initializeFormData();
    }

    public ArrayList<Fragment> getArrayListFragments() {
        return arrayListFragments;
    }

    @OnClick(R.id.iv_back_button)
    public void onBackButtonClick(View view) {
        confirmExit();
    }

    @OnClick(R.id.button_next)
    public void onNextClick(View view) {
        // Next stays disabled until changeFragment or the dialog's No button enables it again, so
        // a quick double tap cannot advance two pages.
        buttonNext.setEnabled(false);

        // The index is advanced first and the page just left, at index minus one, is validated; a
        // null or empty message moves on, otherwise a dialog asks whether to continue. Example: on
        // page 0 the index becomes 1 and FragmentOne is checked.
        fragmentPositionCurrent++;
        Fragment fragment = pagerAdapterForm.getItem(fragmentPositionCurrent - 1);
        if (fragment != null) {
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
        // Previous never validates and stops at page 0.
        buttonPrevious.setEnabled(false);
        fragmentPositionCurrent--;
        if (fragmentPositionCurrent < 0) {
            fragmentPositionCurrent = 0;
        }
        changeFragment(fragmentPositionCurrent);
    }

    @OnClick(R.id.button_submit)
    public void onSubmitClick(View view) {
        // A new form may be submitted only after the day has been started, as recorded in the
        // is_day_started preference, which counts as false when unset; a draft resubmission skips
        // this check.
        if (draftObject == null) {
            if (AppPreference.getInstance().getBoolean("is_day_started", false)) {
                submitActivity();
            } else {
                try {
                    AlertDialog dialog = new AlertDialog.Builder(context).create();
                    dialog.setCancelable(false);
                    dialog.setMessage(getResources().getString(R.string.day_not_started));
                    dialog.setCanceledOnTouchOutside(false);
                    // OK only closes the dialog; the form stays open.
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), (dialog1, which) -> { });
                    dialog.show();
                } catch (WindowManager.BadTokenException e){
                    e.printStackTrace();
                }
            }
        } else {
            submitActivity();
        }
    }

    public void submitActivity() {
        // Submit is disabled only while the synchronous part of performSubmit runs. Validation and
        // the voucher check happen there, but the background task and network post continue after
        // the button is enabled again.
        buttonSubmit.setEnabled(false);

        try {
            // Starting from an empty object drops keys left by an earlier failed or rejected
            // attempt before the pages write again.
            jsonObject = new JSONObject();
            performSubmit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        buttonSubmit.setEnabled(true);
    }

    private void initializeFormData() {
        arrayListScreenTitle = new ArrayList<>();
        arrayListFragments = new ArrayList<>();

        // Both pages receive the same bundle, whose only entry is key=key.
        Bundle bundle = new Bundle();
        bundle.putString("key", "key");

        arrayListFragments.add(FragmentOne.newInstance(bundle));
        arrayListFragments.add(FragmentTwo.newInstance(bundle));

        pagerAdapterForm = new PagerAdapterForm(getSupportFragmentManager(), arrayListFragments, "", "", "");
        // Swiping is disabled so pages change only through changeFragment, which keeps the buttons
        // and fragmentPositionCurrent in step with the visible page.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapterForm);
        viewPager.setOffscreenPageLimit(arrayListScreenTitle.size());

        // Shows page 0 and sets the first button state; with two pages only Next is visible.
        changeFragment(fragmentPositionCurrent);
    }

    private void changeFragment(int position) {
        // Button layout: a single page shows only Submit, page 0 shows only Next, the last page
        // shows Previous and Submit, and any middle page shows Previous and Next. With two pages,
        // moving to index 1 gives Previous and Submit.
        if (arrayListFragments.size() == 1) {
            buttonPrevious.setVisibility(View.GONE);
            buttonNext.setVisibility(View.GONE);
            buttonSubmit.setVisibility(View.VISIBLE);
        } else {
            // This branch tests the field rather than the argument; every caller in this class
            // passes fragmentPositionCurrent, so the two agree.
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
        // Both navigation buttons are enabled again here, releasing the lock set by onNextClick
        // and onPreviousClick.
        buttonNext.setEnabled(true);
        buttonPrevious.setEnabled(true);
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public boolean isClearFormTwoData() {
        return clearFormTwoData;
    }

    public void setClearFormTwoData(boolean clearFormTwoData) {
        this.clearFormTwoData = clearFormTwoData;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.common_menu, menu);
        // The save action from the shared menu is hidden on this screen; drafts are written only
        // through the day-end path.
        menu.findItem(R.id.action_save).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item shows app details from the inherited userInfo and the device IMEI; every
        // item still falls through to the superclass handler.
        if (item.getItemId() == R.id.action_info) {
            AppConstants.showAppInfo(context, userInfo, Constants.getImei(context));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Hardware back asks for confirmation, the same as the toolbar back icon.
        confirmExit();
    }

    /**
     * Checks every page in order and stops at the first non-empty message, jumping to that page
     * and showing the message as a toast. Example: if FragmentOne passes and FragmentTwo returns a
     * message, the pager moves to index 1 and false is returned. Any exception while checking also
     * returns false, without a toast.
     */
    protected boolean isValid() {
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
        // Location is checked before validation; when it is empty, nothing is parsed or sent and
        // the user is told to retry or save a draft.
        if (AgriSmartApplication.isLocationEmpty()) {
            AlertDialogs.getInstance().showDialogOK(context, "No location", "Location not fetched. Please try again later or save activity in draft.", null, false);
        } else {
            if (isValid()) {
                // Every page writes its fields into jsonObject here, and the reads that follow
                // depend on this having run for all pages.
                for (int i = 0; i < pagerAdapterForm.getCount(); i++) {
                    ((InterfaceFragmentCallBack) pagerAdapterForm.getItem(i)).parseJson();
                }

                endTime = Constants.getCurrentTimeStamp();

                // Acres entered on the form, compared below against the farmer's remaining
                // vouchers.
                double numArea = jsonObject.getDouble("Area_Covered_Acres");

                // Looks up the locally stored voucher row for this farmer CNIC and product. When
                // no row matches, the submit ends here with no message shown.
                ArrayList<SubsidizedFarmerList> listRemain = new ArrayList<>(SubsidizedFarmerList.find(SubsidizedFarmerList.class, "Farmer_Cnic=? and Product_ID=?", jsonObject.getString("cnic"), jsonObject.getString("product_id")));
                // A one-element array holds the row so that the listener's helper methods can
                // update and save it after the network reply.
                SubsidizedFarmerList[] subsidizedFarmerList = new SubsidizedFarmerList[1];

                if (listRemain != null && listRemain.size() > 0) {
                    subsidizedFarmerList[0] = listRemain.get(0);

                    // Area above the balance blocks the submit. Example: 3.5 acres against 2
                    // vouchers shows Voucher Limit Reached, while 3.5 against 5 goes on to the
                    // background task. Equal values are allowed.
                    if (numArea > subsidizedFarmerList[0].getSubsidyVouchers()) {
                        Toast.makeText(context, "Voucher Limit Reached", Toast.LENGTH_LONG).show();
                    } else {
                        // The destination comes from the payload itself, and the same URL is
                        // stored with any unsent copy.
                        String url = jsonObject.getString("project_url");
                        // The background task runs first and reports back on the main thread with
                        // the finished payload and the picture entries it removed from it. valid
                        // is false when the location is empty or building the payload threw.
                        new AsyncTaskSubmitForm(context, jsonObject, "Activity", "Farmer Activity", "Extension", startTime, endTime, draftObject, (valid, json, byteArrayList) -> {
                            if (valid) {
                                progressDialog.show();
                                HashMap<String, String> params = new HashMap<>();
                                // The whole payload is sent as one string field named form_data.
                                params.put("form_data", json.toString());

                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("X-API-KEY", "YOUR_X_API_KEY");
                                headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
                                headers.put("HEADER_VERSION_CODE", "10");
                                headers.put("HEADER_VERSION_NAME", "1.9");
                                Log.v("hello there", json.toString());

                                // Each picture entry becomes a part named by its position counted
                                // from 1: three entries are sent as image1, image2 and image3.
                                HashMap<String, VolleyMultipartRequest.DataPart> pics = new HashMap<>();
                                if (byteArrayList != null && byteArrayList.length > 0) {
                                    for (int i = 0; i < byteArrayList.length; i++) {
                                        pics.put("image" + (i + 1), new VolleyMultipartRequest.DataPart("image" + (i + 1), byteArrayList[i]));
                                    }
                                }

                                // Results come back through onSuccess with the raw body or through
                                // onError with the Volley error.
                                Constants.apiMultiPartRequest(context, url, params, headers, pics, new ResponseListenerForApiCall() {
                                    @Override
                                    public void onSuccess(String response) {
                                        try {
                                            progressDialog.dismiss();

                                            // A body that does not parse, or a missing field read
                                            // from the parsed object, ends up in the catch below,
                                            // which treats the reply as invalid.
                                            ResponseSubsidySubmitData responseSubsidySubmitData = new Gson().fromJson(response, ResponseSubsidySubmitData.class);

                                            // Three outcomes. "success" clears any draft, shows
                                            // the server message and closes. Status code 5 only
                                            // shows the message and leaves the form open. Anything
                                            // else deletes the draft and queues the form as unsent
                                            // before closing.
                                            if (responseSubsidySubmitData.getStatus().equals("success")) {
                                                proceedAfterAPICall(responseSubsidySubmitData);
                                            } else if (responseSubsidySubmitData.getStatusCode() == 5) {
                                                Toast.makeText(context, responseSubsidySubmitData.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (draftObject != null) {
                                                    SugarRecord.delete(draftObject);
                                                }

                                                // Queues the same URL, payload and picture list to
                                                // be sent later, after the draft has been removed.
                                                AppConstants.createUnsentObject(context, url, json, byteArrayList);

                                                closeForm(false);
                                            }

                                            // Runs after whichever branch above was taken and
                                            // overwrites the local voucher balance with the figure
                                            // the server returned for this farmer. It runs even
                                            // after closeForm, because finish does not stop the
                                            // current method.
                                            replaceSubsidyObject(responseSubsidySubmitData.getResponseSubsidySubmit().getSubsidizedFarmer());
                                        } catch (Exception e) {
                                            // Any exception here, including one from the voucher
                                            // update, reports the raw response, deletes the draft
                                            // and queues the form as unsent. It then shows a
                                            // dialog whose OK closes the form.
                                            AppConstants.throwAcraSuccess(ActivitySubsidyForm.this, response, e);
                                            e.printStackTrace();
                                            if (draftObject != null) {
                                                SugarRecord.delete(draftObject);
                                            }

                                            AppConstants.createUnsentObject(context, url, json, byteArrayList);
                                            AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                                        }
                                    }

                                    // Two overloads: this one copies the server's balance, the
                                    // other writes a balance computed on the device. Both save the
                                    // same row that was found before submitting.
                                    private void replaceSubsidyObject(SubsidizedFarmerList subsidizedFarmer) {
                                        subsidizedFarmerList[0].setSubsidyVouchers(subsidizedFarmer.getSubsidyVouchers());
                                        subsidizedFarmerList[0].save();
                                    }

                                    private void replaceSubsidyObject(double totalVouchers) {
                                        subsidizedFarmerList[0].setSubsidyVouchers(totalVouchers);
                                        subsidizedFarmerList[0].save();
                                    }

                                    // With a draft, the form closes only after its rows are
                                    // deleted in the background; without one, it closes at once.
                                    // The server message is shown either way.
                                    private void proceedAfterAPICall(ResponseSubsidySubmitData responseSubsidySubmitData) {
                                        if (draftObject != null) {
                                            new AsyncTaskApiSuccess(context, draftObject, () -> {
                                                Toast.makeText(context, responseSubsidySubmitData.getMessage(), Toast.LENGTH_SHORT).show();
                                                closeForm(false);
                                            }).execute();
                                        } else {
                                            Toast.makeText(context, responseSubsidySubmitData.getMessage(), Toast.LENGTH_SHORT).show();
                                            closeForm(false);
                                        }
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        progressDialog.dismiss();
                                        // The error body, when there is one, is logged and
                                        // reported before the draft is removed.
                                        if (error.networkResponse != null && error.networkResponse.data != null) {
                                            Log.v("here", new String(error.networkResponse.data));
                                            AppConstants.throwAcraError(ActivitySubsidyForm.this, error);
                                        }

                                        if (draftObject != null) {
                                            SugarRecord.delete(draftObject);
                                        }

                                        // On any error the form is queued as unsent with the same
                                        // URL, payload and pictures.
                                        AppConstants.createUnsentObject(context, url, json, byteArrayList);

                                        // The local balance is reduced by the submitted acreage
                                        // even though the post failed. Example: 5 vouchers and 2
                                        // acres save a balance of 3.
                                        replaceSubsidyObject(subsidizedFarmerList[0].getSubsidyVouchers() - numArea);

                                        // Auth, parse and server failures, and any other error
                                        // type, show the server message. Network, timeout and
                                        // no-connection failures ask the user to try again when
                                        // connected. OK on every one of these dialogs closes the
                                        // form.
                                        if (error instanceof AuthFailureError || error instanceof ParseError || error instanceof ServerError) {
                                            AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                                        } else if (error instanceof NetworkError || error instanceof TimeoutError || error instanceof NoConnectionError) {
                                            AlertDialogs.getInstance().showDialogOK(context, "Connection Error", "Try again when you are connected to the internet.", onOkClickListener, false);
                                        } else {
                                            AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                                        }
                                    }
                                });

                            } else {
                                // valid is false either because the location became empty or
                                // because building the payload threw; both show the location
                                // message and keep the form open.
                                AlertDialogs.getInstance().showDialogOK(context, "No location", "Location not fetched. Please try again later or save activity in draft.", null, false);
                            }
                        }).execute();
                    }
                }
            }
        }
    }
    /**
     * Shared OK handler that closes the form after a server reply or an error dialog.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> closeForm(false);

    /**
     * Every caller ends here, and the form closes with finish whatever flag is passed.
     */
    private void closeForm(boolean isConfirmed) {

        finish();
    }

    /**
     * Deletes a submitted draft and its saved field rows on a background thread behind a blocking
     * dialog, then runs the callback on the main thread.
     */
    private class AsyncTaskApiSuccess extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        private DraftObject mDraftObject;
        private ProgressDialog progressDialog;
        private OnApiSuccessCallback apiSuccessCallback;

        public AsyncTaskApiSuccess(Context context, DraftObject draftObject, OnApiSuccessCallback onApiSuccessCallback) {
            mContext = context;
            mDraftObject = draftObject;
            apiSuccessCallback = onApiSuccessCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Refreshing data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Field rows are removed first, matched by an fk_id equal to the draft's id, and then
            // the draft itself.
            SaveList.deleteAll(SaveList.class, "fk_id=?", String.valueOf(draftObject.getId()));

            mDraftObject.delete();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            if (apiSuccessCallback != null) {
                apiSuccessCallback.onComplete();
            }
        }
    }

    private interface OnApiSuccessCallback {
        void onComplete();
    }

    /**
     * Collects the saved rows from every page, and a page returning null adds nothing. When no
     * page has anything, only a toast is shown and no draft is written.
     */
    private void performSave() {
        ArrayList<SaveList> listSaveList = new ArrayList<>();

        for (int i = 0; i < pagerAdapterForm.getCount(); i++) {
            ArrayList<SaveList> saveLists = ((InterfaceFragmentCallBack) pagerAdapterForm.getItem(i)).saveForm();
            if (saveLists != null) listSaveList.addAll(saveLists);
        }

        if (listSaveList.size() > 0) {
            endTime = Constants.getCurrentTimeStamp();

            // Draft name, type and module are stored as empty strings.
            new AsyncTaskSaveForm(context, "", "", "", startTime, endTime, draftObject, listSaveList, () -> {
                Toast.makeText(context, "Form successfully saved", Toast.LENGTH_SHORT).show();
                closeForm(false);
            }).execute();
        } else {
            Toast.makeText(context, "There is nothing to save", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a draft and its field rows on a background thread behind a blocking dialog, then
     * calls back on the main thread.
     */
    private class AsyncTaskSaveForm extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        private DraftObject mDraftObject;
        private ArrayList<SaveList> mSaveLists;
        private ProgressDialog progressDialog;
        private String mStartTime, mEndTime, mGridFormName, mGridFormType, mModuleName;

        private OnSavedCallback onSavedCallback;

        public AsyncTaskSaveForm(Context context, String gridFormName, String gridFormType, String moduleName, String startTime, String endTime, DraftObject draftObject, ArrayList<SaveList> saveLists, OnSavedCallback onSavedCb) {
            mContext = context;
            mDraftObject = draftObject;
            mSaveLists = saveLists;
            mStartTime = startTime;
            mEndTime = endTime;
            mGridFormName = gridFormName;
            mGridFormType = gridFormType;
            mModuleName = moduleName;
            onSavedCallback = onSavedCb;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving form...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An existing draft gains this session's start,end pair and loses its old rows, which
            // are replaced below; otherwise a new draft is built from the empty names and endTime
            // and gets this session as its first pair.
            if (mDraftObject != null) {
                mDraftObject.insertNewTimeStamp(mStartTime + "," + mEndTime);
                SaveList.deleteAll(SaveList.class, "fk_id=?", String.valueOf(mDraftObject.getId()));
            } else {
                mDraftObject = new DraftObject(mGridFormName, mGridFormType, mModuleName, mEndTime, null, null);
                mDraftObject.insertNewTimeStamp(mStartTime + "," + mEndTime);
            }

            // Saving returns the row id, which every field row takes as its fk_id after being
            // narrowed to int.
            long id = mDraftObject.save();

            for (int i = 0; i < mSaveLists.size(); i++) {
                mSaveLists.get(i).setFkId((int) id);
            }

            // All field rows are written in one transaction.
            SugarRecord.saveInTx(mSaveLists);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            if (onSavedCallback != null) {
                onSavedCallback.onSave();
            }
        }
    }

    private interface OnSavedCallback {
        void onSave();
    }

    /**
     * Fills in the server fields on a background thread and pulls the picture entries out of the
     * payload, then reports the result on the main thread.
     */
    private class AsyncTaskSubmitForm extends AsyncTask<Void, Boolean, Boolean> {
        private Context mContext;
        private DraftObject mDraftObject;
        private JSONObject mJsonObject;
        private ProgressDialog progressDialog;
        private String[] mByteArrayList;
        private String mStartTime, mEndTime, mGridFormName, mGridFormType, mModuleName;

        private OnSubmitCallback onSubmitCallback;

        /**
         * With the arguments passed in performSubmit, Activity_Type_Id gets "Activity",
         * Activity_Type gets "Extension", and form_type/Select_Activity get "Farmer Activity".
         */
        public AsyncTaskSubmitForm(Context context, JSONObject jsonObject, String gridFormName, String gridFormType, String moduleName, String startTime, String endTime, DraftObject draftObject, OnSubmitCallback onSubmitCb) {
            mContext = context;
            mDraftObject = draftObject;
            mJsonObject = jsonObject;
            mStartTime = startTime;
            mEndTime = endTime;
            mGridFormName = gridFormName;
            mGridFormType = gridFormType;
            mModuleName = moduleName;
            onSubmitCallback = onSubmitCb;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing form...");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Location is checked again on the background thread, and an empty location yields
                // false.
                if (AgriSmartApplication.isLocationEmpty()) {
                    return false;
                } else {
                    // The first stored user supplies the employee post id and employee id sent
                    // below.
                    UserInfo currentUser = UserInfo.first(UserInfo.class);

                    if (mDraftObject != null) {
                        // A draft keeps its original creation stamp as activity_datetime and sends
                        // one duration for each past session plus the current one.
                        mJsonObject.put("activity_datetime", mDraftObject.getCreatedTimeStamp());

                        JSONArray jsonArrayDurations = new JSONArray();

                        // Stored pairs are separated by | and each pair is start,end. Example:
                        // s1,e1|s2,e2 gives two durations, and the current session makes three. A
                        // piece without a comma throws, which makes the task report false.
                        ArrayList<String> listTime = new ArrayList<>(Arrays.asList(mDraftObject.getTimeStamps().trim().split("\\|", -1)));

                        for (int i = 0; i < listTime.size(); i++) {
                            JSONObject jsonObjectDuration = new JSONObject();
                            String[] timeSplit = listTime.get(i).split(",");
                            jsonObjectDuration.put("Start_Time", timeSplit[0]);
                            jsonObjectDuration.put("End_Time", timeSplit[1]);

                            jsonArrayDurations.put(jsonObjectDuration);
                        }

                        JSONObject jsonObjectDuration = new JSONObject();
                        jsonObjectDuration.put("Start_Time", mStartTime);
                        jsonObjectDuration.put("End_Time", mEndTime);

                        jsonArrayDurations.put(jsonObjectDuration);

                        mJsonObject.put("activity_durations", jsonArrayDurations);
                    } else {
                        // A new form is dated now and carries a single duration for this session.
                        mJsonObject.put("activity_datetime", Constants.getCurrentTimeStamp());
                        JSONArray jsonArrayDurations = new JSONArray();

                        JSONObject jsonObjectDuration = new JSONObject();
                        jsonObjectDuration.put("Start_Time", mStartTime);
                        jsonObjectDuration.put("End_Time", mEndTime);

                        jsonArrayDurations.put(jsonObjectDuration);

                        mJsonObject.put("activity_durations", jsonArrayDurations);
                    }

                    mJsonObject.put("Activity_Type_Id", mGridFormName);
                    mJsonObject.put("Activity_Type", mModuleName);

                    // FTPS maps to Group Activity, and any other type is sent as Select_Activity
                    // itself. With the arguments from performSubmit, the type is Farmer Activity.
                    if (mGridFormType != null) {
                        if (mGridFormType.equals("FTPS")) {
                            mJsonObject.put("Select_Activity", "Group Activity");
                            mJsonObject.put("Activity_Performed_Extension", "Farmer Training Program");
                        } else {
                            mJsonObject.put("Select_Activity", mGridFormType);
                        }
                        mJsonObject.put("form_type", mGridFormType);
                    } else {
                        mJsonObject.put("form_type", "");
                    }

                    mJsonObject.put("imei_no", Constants.getImei(mContext));
                    mJsonObject.put("location", AgriSmartApplication.getLocation());
                    mJsonObject.put("version_name", "1.9");
                    mJsonObject.put("version_code", 10);

                    mJsonObject.put("p_emppost_id", currentUser.getEmpostId());
                    mJsonObject.put("p_emp_id", currentUser.getEmpostEmpIdFK());

                    // These fixed extension values are written after the type branch, so they
                    // replace any Activity_Performed_Extension set there.
                    mJsonObject.put("Activity_Performed_Extension_id", "27");
                    mJsonObject.put("Activity_Performed_Extension", "Subsidy Programs");

                    // Pictures arrive as one |-separated string under picture. It is split into
                    // the list the caller turns into parts, and then removed so it does not also
                    // travel inside form_data. Empty pieces are kept, so a|b| gives three entries,
                    // the last one empty.
                    if (mJsonObject.has("picture")) {
                        mByteArrayList = mJsonObject.getString("picture").split("\\|", -1);
                        mJsonObject.remove("picture");
                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isValid) {
            super.onPostExecute(isValid);
            progressDialog.dismiss();

            if (onSubmitCallback != null) {
                // The callback receives the same payload object, now modified, and the picture
                // list, which is null when there was no picture key.
                onSubmitCallback.onSubmit(isValid, mJsonObject, mByteArrayList);
            }
        }
    }

    private interface OnSubmitCallback {
        void onSubmit(boolean isValid, JSONObject jsonObject, String[] byteArrayList);
    }

    /**
     * Yes closes the form without saving, and the No button is given a null listener.
     */
    private void confirmExit() {
        AlertDialogs.getInstance().showDialogYesNo(context,
                getResources().getString(R.string.warning),
                getResources().getString(R.string.exit),
                (dialog, which) -> closeForm(true),
                null,
                false);
    }

    /**
     * Continue with incomplete data: shows the page that onNextClick already advanced to.
     */
    private DialogInterface.OnClickListener onChangeFragmentYes = (dialog, which) -> changeFragment(fragmentPositionCurrent);

    /**
     * Stay on the page: restores the index saved before Next and enables Next again, which
     * changeFragment would otherwise have done; the pager never moved.
     */
    private class OnChangeFragmentNo implements DialogInterface.OnClickListener {
        private int previousPosition;

        public OnChangeFragmentNo(int previousPosition) {
            this.previousPosition = previousPosition;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            buttonNext.setEnabled(true);
            fragmentPositionCurrent = previousPosition;
        }
    }

    private void showDialogChangeFragment(int previousPosition, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Form Data Incomplete");
        // A non-empty page message is placed on its own line before the fixed question.
        builder.setMessage((message.length() > 0 ? message + "\n" : message) + "You will not be able to Submit with Incomplete Data. Continue with incomplete data?");
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.yes), onChangeFragmentYes);
        builder.setNegativeButton(getResources().getString(R.string.no), new OnChangeFragmentNo(previousPosition));
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Blocks the screen until OK is pressed. OK starts saving the pages as a draft in the
     * background and at once restarts the app at the splash screen with a cleared task.
     */
    public void showDayEnd(final Activity context) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setCancelable(false);
            dialog.setTitle("Alert");
            dialog.setMessage("Day has been ended automatically. You current activity is going to be saved in draft. If there is no picture then it is going to be discarded");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    performSave();
                    Intent intent = new Intent(context, ActivitySplash.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // setFlags replaces the flags just added with the same set, so the intent ends
                    // up with exactly these three.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Pairs with the registration in onCreate and runs before super.onDestroy.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
