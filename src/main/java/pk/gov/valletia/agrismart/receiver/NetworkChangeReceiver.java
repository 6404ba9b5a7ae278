/*
 * Uploads queued UnsentData records to the server one at a time once the network connects.
 * onReceive loads every stored record into unsentDataArrayList and resets counter. sendData posts
 * one record, and its callbacks advance counter and send the next, so requests never overlap. A
 * success status or an empty reply deletes the record on a background thread before the next send.
 * A non-success status, AuthFailureError or ParseError skips to the next record and keeps the
 * current one. Any other error leaves counter unchanged, which ends the run until the next
 * connect.
 */
package pk.gov.valletia.agrismart.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.server.VolleyMultipartRequest;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.models.DependentValueDropdown;
import pk.gov.valletia.agrismart.models.UnsentData;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Kept from the latest onReceive so the later callbacks in sendData can use it for requests
     * and error reports.
     */
    private Context context;
    private ArrayList<UnsentData> unsentDataArrayList;
    /**
     * Index of the record being sent; each advance is checked against the list size before another
     * send.
     */
    private int counter = 0;
    private boolean isFirstConnect = true;

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        this.context = context;
        try {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    NetworkInfo.DetailedState state = info.getDetailedState();
                    if (state == NetworkInfo.DetailedState.CONNECTED && isFirstConnect) {
                        // The first connect after a disconnect reloads the queue and starts again
                        // from the first record still in the database; a repeated connect starts
                        // no second run over records the first run is still sending.
                        isFirstConnect = false;
                        // The list is a copy, so records deleted after upload stay in it and the
                        // counter indexes stay valid.
                        unsentDataArrayList = new ArrayList<UnsentData>(UnsentData.listAll(UnsentData.class));
                        counter = 0;
                        if (unsentDataArrayList.size() > 0) {
                            sendData(unsentDataArrayList.get(counter));
                        }
                    } else if (state != NetworkInfo.DetailedState.CONNECTED) {
                        isFirstConnect = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here is only printed, and no upload starts.
            e.printStackTrace();
        }

    }

    private void sendData(UnsentData unsentData) {


        //preparing form data

        HashMap<String, String> params = new HashMap<>();
        params.put("form_data", unsentData.getJson());


        //preparing headers

        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-API-KEY", "YOUR_X_API_KEY");
        headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
        headers.put("HEADER_VERSION_CODE", "10");
        headers.put("HEADER_VERSION_NAME", "1.9");

        //adding images to hashmap
        HashMap<String, VolleyMultipartRequest.DataPart> files = new HashMap<>();

        if (unsentData.getImage() != null && unsentData.getImage().length() > 0) {
            // Image paths are stored joined by '|'. Limit -1 keeps trailing empty entries, so
            // "a.jpg|b.jpg|" gives three parts.
            String[] imagesArray = unsentData.getImage().split("\\|", -1);
            addFilesToMultiPartRequest(files, imagesArray);
        }

        Constants.apiMultiPartRequest(context, unsentData.getUrl(), params, headers, files, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String response) {
                try {

                    ///data submitted on server so going to delete that item from our database.
                    if (!response.equals(""))
                    if (new Gson().fromJson(response, ApiResponse.class).getStatus().equals("success")) {

                        // The next record is sent only in onPostExecute, after the delete has
                        // finished, so deletes and sends stay in order.
                        new AsyncTaskApiSuccess(unsentData, () -> {
                            counter++;
                            if (counter < unsentDataArrayList.size()) {
                                sendData(unsentDataArrayList.get(counter));
                            }
                        }).execute();

                    } else {
                        // A non-success status keeps the record in the database for a later
                        // connect and moves on.
                        counter++;
                        if (counter < unsentDataArrayList.size()) {
                            sendData(unsentDataArrayList.get(counter));
                        }
                    }
                    else{
                        // An empty reply is handled like a success: the record is deleted.
                        new AsyncTaskApiSuccess(unsentData, () -> {
                            counter++;
                            if (counter < unsentDataArrayList.size()) {
                                sendData(unsentDataArrayList.get(counter));
                            }
                        }).execute();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing the reply throws, it is reported with the raw response and
                    // counter does not advance, so the run stops here.
                    AppConstants.throwAcraSuccess(context, response, e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppConstants.throwAcraError(context, error);
                // Only these two error types move on to the next record.
                if (error instanceof AuthFailureError || error instanceof ParseError) {
                    counter++;
                    if (counter < unsentDataArrayList.size()) {
                        sendData(unsentDataArrayList.get(counter));
                    }
                }
            }
        });

    }

    /**
     * Keys and part names are numbered from 1, so two paths become image1 and image2.
     */
    private void addFilesToMultiPartRequest(HashMap<String, VolleyMultipartRequest.DataPart> files, String[] imagesArray) {
        for (int i = 0; i < imagesArray.length; i++) {
            files.put("image" + (i + 1), new VolleyMultipartRequest.DataPart("image" + (i + 1), imagesArray[i]));
        }
    }

    private class AsyncTaskApiSuccess extends AsyncTask<Void, Void, Void> {
        private UnsentData unsentData;
        private OnApiSuccessCallback apiSuccessCallback;

        public AsyncTaskApiSuccess(UnsentData unsentData, OnApiSuccessCallback apiSuccessCallback) {
            this.unsentData = unsentData;
            this.apiSuccessCallback = apiSuccessCallback;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // For FTPS forms, the ftps_id in the stored JSON finds the spinner item. Its
            // ftps-tagged dependent values are deleted before the item itself, and a JSON error
            // skips only this cleanup.
            if (unsentData.getGridFormType().equals("FTPS")) {
                //deleting the submitted ftps and its dependent values
                try {
                    JSONObject object = new JSONObject(unsentData.getJson());
                    SpinnerClassItem spinnerClassItem = SpinnerClassItem.getFTPSObject(object.getString("ftps_id"));
                    DependentValueDropdown.deleteAll(DependentValueDropdown.class, "corresponding_tag=? and fk_id=?", "ftps", String.valueOf(spinnerClassItem.getId()));
                    spinnerClassItem.delete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            unsentData.delete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (apiSuccessCallback != null) {
                apiSuccessCallback.onComplete();
            }
        }
    }

    private interface OnApiSuccessCallback {
        void onComplete();
    }

}
