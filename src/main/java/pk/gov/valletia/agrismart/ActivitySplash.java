/*
 * Starts the app by walking a chain of callbacks in a fixed order: the phone state permission,
 * then an optional local reload of the form data, then the user request, then the structure, FTPS
 * and subsidy requests, and finally ActivityUserInfo. Each step starts the next one from its own
 * callback, so only one request or load is running at a time. The steps share state through
 * AppPreference keys. version_object holds the last version answer. structure_from_server and
 * data_from_server record finished downloads, so later starts skip those requests.
 */
package pk.gov.valletia.agrismart;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.orm.helper.ManifestHelper;

import java.util.HashMap;

import pk.gov.valletia.agrismart.asynctasks.AsyncTaskLoadDataFromServer;
import pk.gov.valletia.agrismart.asynctasks.AsyncTaskLoadFTPSDataFromServer;
import pk.gov.valletia.agrismart.asynctasks.AsyncTaskLoadStructureFromServer;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.database.Database;
import pk.gov.valletia.agrismart.dbmodels.SyncData;
import pk.gov.valletia.agrismart.dbmodels.SyncFTPSData;
import pk.gov.valletia.agrismart.dbmodels.SyncStructure;
import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.dbmodels.VersionObject;
import pk.gov.valletia.agrismart.interfaces.OnSheetDataLoaded;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.location.SmartLocationManager;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.permission.Enums;
import pk.gov.valletia.agrismart.subsidy.async.AsyncTaskLoadSubsidyDataFromServer;
import pk.gov.valletia.agrismart.subsidy.model.ResponseSubsidyData;
import pk.gov.valletia.agrismart.utils.AppConstants;

/**
 * Launcher. With the phone state permission it loads the form data when the database is new or
 * its version changed, syncs the user (with the version check), the structure and the FTPS and
 * subsidy data, then opens ActivityUserInfo. Without the server a stored user goes on with the
 * stored data.
 */
public class ActivitySplash extends BaseActivity {

    /**
     * onRequestPermissionsResult uses this code to pick out the answer to this app's request and
     * ignores any other code.
     */
    private static final int REQUEST_PHONE_STATE = 1000;
    /**
     * isVersionAllowed compares this with the server's version code. For example, if the server
     * sends 11, then 10 < 11 and the old-version rules decide.
     */
    private static final int APP_VERSION_CODE = 10;
    /**
     * getFromServer adds the endpoint and the imei to this base, for example
     * get_user_data?imei_no=<imei>.
     */
    private static final String URL_DATA_STRUCTURE = "https://portal.example/api/datastructure/";

    public ActivitySplash() {
        super(R.layout.activity_splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sync needs the imei, so initData runs only once this permission is held.
        if (Constants.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            initData();
        } else {
            Constants.requestPermission(context, Manifest.permission.READ_PHONE_STATE, REQUEST_PHONE_STATE, this::showPermissionDenied);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PHONE_STATE) {
            // An empty grantResults array, which comes from an interrupted request, is handled as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                showPermissionDenied(Enums.phoneStateMessage);
            }
        }
    }

    private void showPermissionDenied(String message) {
        // Both buttons end the splash. The first one opens the app's settings page first, so the
        // user can grant the permission and start again.
        SmartLocationManager.showLocationDeniedDialog(context, message, (dialog, which) -> {
            SmartLocationManager.startInstalledAppDetailsActivity(context);
            finish();
        }, (dialog, which) -> finish());
    }

    /**
     * The form data is (re)loaded when it was never loaded or the database version changed.
     */
    private void initData() {
        // The reload runs when the app was never initialised, or when the stored db_version (0 if
        // none) differs from the manifest's database version.
        if (!AppPreference.getInstance().getBoolean("app_init", false)
                || AppPreference.getInstance().getInt("db_version", 0) != ManifestHelper.getDatabaseVersion()) {
            // The listener gets isFailed, and syncUserData runs only after the load has finished,
            // so the sync never overlaps it.
            new AsyncTaskLoadApplicationData(context, isFailed -> {
                if (isFailed) {
                    AlertDialogs.getInstance().showDialogOK(context, "Error", "Form data could not be loaded. Please reinstall the application.", (dialog, which) -> finish(), false);
                } else {
                    syncUserData();
                }
            }).execute();
        } else {
            syncUserData();
        }
    }

    private void getFromServer(String api, ResponseListenerForApiCall responseListenerForApiCall) {
        // Every request in the chain goes through here with the same headers. The version code and
        // name are sent as fixed text, and the imei identifies the device in the query.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
        headers.put("HEADER_VERSION_CODE", "10");
        headers.put("HEADER_VERSION_NAME", "1.9");
        Constants.apiGetRequest(context, URL_DATA_STRUCTURE + api + "?imei_no=" + Constants.getImei(context), null, headers, responseListenerForApiCall);
    }

    /**
     * The user is asked for on every start. An unknown imei gets the server's message and goes no
     * further.
     */
    private void syncUserData() {
        getFromServer("get_user_data", new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String response) {
                try {
                    // If the JSON is malformed or has no status, getStatus() is null and equals
                    // throws. The catch below then shows the server error dialog.
                    SyncData syncData = new Gson().fromJson(response, SyncData.class);
                    if (syncData.getStatus().equals("success")) {
                        // The version answer is stored only when the reply has one, so a reply
                        // without it leaves the earlier answer in force.
                        if (syncData.getVersionObject() != null) {
                            AppPreference.getInstance().put("version_object", new Gson().toJson(syncData.getVersionObject()));
                        }
                        // When isVersionAllowed returns false it has already shown the update
                        // dialog, so the chain stops here. Otherwise the saving task is handed
                        // syncStructure to continue.
                        if (isVersionAllowed()) {
                            new AsyncTaskLoadDataFromServer(syncData, ActivitySplash.this::syncStructure).execute();
                        }
                    } else {
                        AlertDialogs.getInstance().showDialogOK(context, getResources().getString(R.string.warning), syncData.getMessage(), (dialog, which) -> finish(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppConstants.throwAcraSuccess(context, response, e);
                    AlertDialogs.getInstance().showDialogOK(context, Constants.SERVER_HEADING, Constants.SERVER_DESC, (dialog, which) -> finish(), false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // When offline, a stored user skips the structure, FTPS and subsidy steps and goes
                // straight on, still checked against the last version answer kept.
                if (UserInfo.first(UserInfo.class) != null) {
                    if (isVersionAllowed()) {
                        openUserInfo();
                    }
                } else {
                    AlertDialogs.getInstance().showDialogOK(context, Constants.INTERNET_HEADING, Constants.INTERNET_DESC, (dialog, which) -> finish(), false);
                }
            }
        });
    }

    /**
     * Holds the app to the last version answer kept. An app older than the server's version goes
     * on only while old versions are allowed and allow_old_versions_till (yyyy-MM-dd, that day
     * included) has not passed; otherwise the update dialog shows and the app stops.
     */
    private boolean isVersionAllowed() {
        String versionJson = AppPreference.getInstance().getString("version_object", "");
        // An empty value means no version answer was ever stored, so nothing is enforced.
        if (versionJson.equals("")) {
            return true;
        }
        VersionObject versionObject = new Gson().fromJson(versionJson, VersionObject.class);
        if (APP_VERSION_CODE >= versionObject.getVersionCode()) {
            return true;
        }
        String till = versionObject.getAllowOldVersionsTill();
        // allow_old_versions counts as on when it is "1" or "true" in any case. The dates are
        // compared as text, which orders days correctly only when both use the same zero-padded
        // form. An equal date passes, and a null till fails.
        if (("1".equals(versionObject.getAllowOldVersions()) || "true".equalsIgnoreCase(versionObject.getAllowOldVersions()))
                && till != null && Constants.getDate().compareTo(till) <= 0) {
            return true;
        }
        // Showing the dialog is part of this check, so callers only need to stop when it returns
        // false.
        AlertDialogs.getInstance().showDialogOK(context, "Update", "A new version " + versionObject.getVersionName()
                + " is available. Please install the new version to continue.", (dialog, which) -> finish(), false);
        return false;
    }

    /**
     * A success reply of api goes to onSynced; a failed or unreadable one moves on with
     * onNotSynced and leaves its flag false, so the next start asks again.
     */
    private <T> void syncFromServer(String api, Class<T> replyClass, OnSynced<T> onSynced, Runnable onNotSynced) {
        getFromServer(api, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The reply is parsed twice: first as ApiResponse to read only the status,
                    // then as replyClass. An exception thrown inside onSynced is also caught here
                    // and leads to onNotSynced.
                    if (new Gson().fromJson(response, ApiResponse.class).getStatus().equals("success")) {
                        onSynced.onSynced(new Gson().fromJson(response, replyClass));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppConstants.throwAcraSuccess(context, response, e);
                }
                onNotSynced.run();
            }

            @Override
            public void onError(VolleyError error) {
                // A network error moves on like a failed reply, so an unreachable server never
                // keeps the app from opening.
                onNotSynced.run();
            }
        });
    }

    private interface OnSynced<T> {
        void onSynced(T reply);
    }

    private void syncStructure() {
        // The flag is set only after the structure has been stored. A failed fetch goes on to the
        // FTPS step and asks again on the next start.
        if (AppPreference.getInstance().getBoolean("structure_from_server", false)) {
            syncFTPSData();
            return;
        }
        syncFromServer("get_structure", SyncStructure.class, syncStructure -> new AsyncTaskLoadStructureFromServer(syncStructure, () -> {
            AppPreference.getInstance().put("structure_from_server", true);
            syncFTPSData();
        }).execute(), this::syncFTPSData);
    }

    /**
     * data_from_server is set once both the FTPS items and the subsidy lists are saved.
     */
    private void syncFTPSData() {
        // Once this flag is set, later starts skip both the FTPS and the subsidy requests.
        if (AppPreference.getInstance().getBoolean("data_from_server", false)) {
            openUserInfo();
            return;
        }
        // The FTPS step runs before the subsidy step. A failed FTPS fetch opens ActivityUserInfo
        // directly and skips the subsidy step.
        syncFromServer("get_ftps_data", SyncFTPSData.class, syncFTPSData ->
                new AsyncTaskLoadFTPSDataFromServer(syncFTPSData, this::syncSubsidyData).execute(), this::openUserInfo);
    }

    private void syncSubsidyData() {
        // When the subsidy step fails, the flag stays false, so both the FTPS and the subsidy data
        // are fetched again on the next start.
        syncFromServer("get_subsidy_data", ResponseSubsidyData.class, responseSubsidyData -> new AsyncTaskLoadSubsidyDataFromServer(responseSubsidyData, () -> {
            AppPreference.getInstance().put("data_from_server", true);
            openUserInfo();
        }).execute(), this::openUserInfo);
    }

    private void openUserInfo() {
        startActivity(new Intent(context, ActivityUserInfo.class));
        // Finishing removes the splash screen, so pressing back from ActivityUserInfo does not
        // come back here.
        finish();
    }

    /**
     * Reloads the form data off the main thread; the listener hears whether it failed.
     */
    private static class AsyncTaskLoadApplicationData extends AsyncTask<Void, Void, Boolean> {
        private Context mContext;
        private OnSheetDataLoaded onSheetDataLoaded;
        private ProgressDialog progressDialog;

        AsyncTaskLoadApplicationData(Context context, OnSheetDataLoaded onSheetDataLoaded) {
            mContext = context;
            this.onSheetDataLoaded = onSheetDataLoaded;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            // The dialog cannot be dismissed, which keeps the user waiting until onPostExecute
            // closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading data...");
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // This runs off the main thread. A result of true means the data was loaded.
            return Database.reloadApplicationData(mContext);
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            super.onPostExecute(loaded);
            progressDialog.dismiss();
            // The result is inverted because the listener expects isFailed. A successful load
            // passes false.
            onSheetDataLoaded.onLoaded(!loaded);
        }
    }
}
