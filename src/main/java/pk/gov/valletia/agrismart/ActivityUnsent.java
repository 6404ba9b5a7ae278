/*
 * Lists form submissions stored locally with is_sent = 0 and uploads them, either one at a time
 * from a row tap or all in sequence from a button. sendData builds a multipart request from a
 * record's JSON and its pipe-separated image list. On a success response, AsyncTaskApiSuccess
 * deletes the record off the main thread, along with its related dropdown rows for FTPS forms, and
 * then a callback marks the in-memory item sent. Send-all is a chain, not a loop: counter holds
 * the index in progress, and each completion starts the next request. refreshList filters out sent
 * items to rebuild what the adapter displays.
 */
package pk.gov.valletia.agrismart;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.adapter.AdapterUnsent;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.server.VolleyMultipartRequest;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.models.DependentValueDropdown;
import pk.gov.valletia.agrismart.models.UnsentData;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class ActivityUnsent extends BaseActivity {
    @BindView(R.id.rv_unsent_list)
    RecyclerView recyclerView;

    private ProgressDialog progressDialog;

    private AdapterUnsent adapterUnsent;

    /**
     * Index into unsentDataArrayList of the item being sent in send-all mode; it is meaningful
     * only while a chain is running and is reset to 0 by sendAll.
     */
    private int counter = 0;

    /**
     * Backing list for the adapter; refreshList replaces the whole list object rather than
     * removing items, so indices taken from it hold only until the next refresh.
     */
    private ArrayList<UnsentData> unsentDataArrayList;

    public ActivityUnsent() {
        // Passes the layout resource to the base class; this class never calls setContentView
        // itself.
        super(R.layout.activity_unsent_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));


        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Sending data...");
        // Non-cancelable so the user cannot dismiss it while a request is in flight; both response
        // callbacks dismiss it.
        progressDialog.setCancelable(false);

        // Loads every stored UnsentData row whose is_sent column is 0, with the string "0" as the
        // bound query argument.
        unsentDataArrayList = new ArrayList<>(UnsentData.find(UnsentData.class, "is_sent=?", "0"));
        // A row tap sends that single item; the lambda reads the field, so after setData swaps in
        // a refreshed list, position indexes the new list, which the adapter is then showing.
        adapterUnsent = new AdapterUnsent(context, unsentDataArrayList, position -> {
            sendData(false, unsentDataArrayList.get(position), position);
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapterUnsent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no menu selection falls through to the superclass.
        return true;
    }

    @OnClick(R.id.btn_send_all)
    public void sendAll(View view) {
        // Each press restarts from the first item; with an empty list nothing is sent and no
        // dialog appears.
        counter = 0;
        if (unsentDataArrayList.size() > 0) {
            sendData(true, unsentDataArrayList.get(counter), counter);
        }
    }

    /**
     * isSendAll decides what follows the response: true continues the chain at counter + 1, false
     * only refreshes the list. position is the item's index in unsentDataArrayList, used
     * afterwards to mark it sent.
     */
    private void sendData(boolean isSendAll, UnsentData unsentData, int position) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The stored JSON is sent unparsed, as a single form field.
        params.put("form_data", unsentData.getJson());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-API-KEY", "YOUR_API_KEY");
        headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
        headers.put("HEADER_VERSION_CODE", "10");
        headers.put("HEADER_VERSION_NAME", "1.9");

        HashMap<String, VolleyMultipartRequest.DataPart> dataPartMap = new HashMap<>();
        if (unsentData.getImage() != null && unsentData.getImage().length() > 0) {
            // Limit -1 keeps trailing empty pieces, so "a.jpg|b.jpg" yields parts image1 = "a.jpg"
            // and image2 = "b.jpg", while "a.jpg|" yields image1 = "a.jpg" and image2 = "". A null
            // or empty image string adds no parts.
            String[] images = unsentData.getImage().split("\\|", -1);
            for (int i = 0; i < images.length; i++) {
                dataPartMap.put("image" + (i + 1), new VolleyMultipartRequest.DataPart("image" + (i + 1), images[i]));
            }
        }

        // Each record carries its own target URL rather than sharing one endpoint.
        Constants.apiMultiPartRequest(context, unsentData.getUrl(), params, headers, dataPartMap, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String response) {
                try {
                    progressDialog.dismiss();
                    // An empty body is handled the same as a success status: the record is deleted
                    // and marked sent.
                    if (!response.equals("")) {
                        Gson gson = new Gson();
                        // A body that is not valid JSON, or has no status, throws into the catch
                        // below, which refreshes the list but does not continue a send-all chain.
                        ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                        if (apiResponse.getStatus().equals("success")) {
                            // Deletion runs in the background first; only after it finishes is the
                            // in-memory item marked sent and the next step taken, so the next
                            // request never starts before the previous record is removed.
                            new AsyncTaskApiSuccess(context, unsentData, () -> {
                                // In send-all mode the list object is not replaced until the chain
                                // ends, so position still points at the item just sent.
                                unsentDataArrayList.get(position).setSent(1);
                                if (isSendAll) {
                                    counter++;
                                    // Example with three items: after the third completion counter
                                    // becomes 3, equal to size, so the list is filtered, the
                                    // adapter updated and the screen closed.
                                    if (counter < unsentDataArrayList.size()) {
                                        sendData(true, unsentDataArrayList.get(counter), counter);
                                    } else {
                                        unsentDataArrayList = refreshList(unsentDataArrayList);
                                        adapterUnsent.setData(unsentDataArrayList);

                                        Toast.makeText(context, getResources().getString(R.string.all_data_sent), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } else {
                                    unsentDataArrayList = refreshList(unsentDataArrayList);
                                    adapterUnsent.setData(unsentDataArrayList);
                                }
                            }).execute();
                        } else {
                            // A non-success status in send-all mode skips the item: it stays
                            // unsent in storage and in memory, and the chain moves on to the next
                            // index.
                            if (isSendAll) {
                                counter++;
                                if (counter < unsentDataArrayList.size()) {
                                    sendData(true, unsentDataArrayList.get(counter), counter);
                                } else {
                                    unsentDataArrayList = refreshList(unsentDataArrayList);
                                    adapterUnsent.setData(unsentDataArrayList);

                                    Toast.makeText(context, getResources().getString(R.string.all_data_sent), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                // In single mode the server's message is shown and the item
                                // remains listed.
                                unsentDataArrayList = refreshList(unsentDataArrayList);
                                adapterUnsent.setData(unsentDataArrayList);

                                Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        new AsyncTaskApiSuccess(context, unsentData, () -> {
                            unsentDataArrayList.get(position).setSent(1);
                            if (isSendAll) {
                                counter++;
                                if (counter < unsentDataArrayList.size()) {
                                    sendData(true, unsentDataArrayList.get(counter), counter);
                                } else {
                                    unsentDataArrayList = refreshList(unsentDataArrayList);
                                    adapterUnsent.setData(unsentDataArrayList);

                                    Toast.makeText(context, getResources().getString(R.string.all_data_sent), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                unsentDataArrayList = refreshList(unsentDataArrayList);
                                adapterUnsent.setData(unsentDataArrayList);
                            }
                        }).execute();
                    }
                } catch (Exception e) {
                    // This catch covers parsing and dispatch only; the callback given to
                    // AsyncTaskApiSuccess runs later in onPostExecute, outside this try.
                    unsentDataArrayList = refreshList(unsentDataArrayList);
                    adapterUnsent.setData(unsentDataArrayList);

                    // The raw response and the exception are handed to
                    // AppConstants.throwAcraSuccess for reporting.
                    AppConstants.throwAcraSuccess(ActivityUnsent.this, response, e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    // The body is logged and reported only when the server actually returned data;
                    // a connection failure carries no networkResponse.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        Log.v("here", new String(error.networkResponse.data));
                        AppConstants.throwAcraError(ActivityUnsent.this, error);
                    }

                    // An error ends a send-all chain, since nothing here sends the next item;
                    // items already sent drop out of the refreshed list.
                    unsentDataArrayList = refreshList(unsentDataArrayList);
                    adapterUnsent.setData(unsentDataArrayList);

                    // Auth, server and parse failures share the server message; network, timeout
                    // and no-connection failures get the connection message; any other VolleyError
                    // falls back to the server message.
                    if (error instanceof AuthFailureError ||
                            error instanceof ServerError ||
                            error instanceof ParseError) {
                        AlertDialogs.getInstance().showDialogOK(context,
                                "Server Error", "Invalid response from Server. Please contact admin.",
                                null, false);
                    } else if (error instanceof NetworkError ||
                            error instanceof TimeoutError ||
                            error instanceof NoConnectionError) {
                        AlertDialogs.getInstance().showDialogOK(context,
                                "Connection Error", "Try again when you are connected to the internet.",
                                null, false);
                    } else {
                        AlertDialogs.getInstance().showDialogOK(context,
                                "Server Error", "Invalid response from Server. Please contact admin.",
                                null, false);
                    }
                } catch (WindowManager.BadTokenException e) {
                    // BadTokenException comes from showing a dialog for a window that is no longer
                    // valid; the fallback dialog is then attempted.
                    e.printStackTrace();

                    AlertDialogs.getInstance().showDialogOK(context,
                            "Server Error", "Invalid response from Server. Please contact admin.",
                            null, false);
                }
            }
        });
    }

    /**
     * Returns a new list holding only the items whose isSent() is 0, in their original order; the
     * input list is not changed, so callers must assign the result.
     */
    private ArrayList<UnsentData> refreshList(ArrayList<UnsentData> unsentDataArrayList) {
        ArrayList<UnsentData> unsentDataArrayListUpdated = new ArrayList<>();
        for (int i = 0; i < unsentDataArrayList.size(); i++) {
            if (unsentDataArrayList.get(i).isSent() == 0) {
                unsentDataArrayListUpdated.add(unsentDataArrayList.get(i));
            }
        }

        return unsentDataArrayListUpdated;
    }

    /**
     * Deletes a successfully sent record from local storage on a background thread while showing
     * its own progress dialog, then runs the callback on the main thread.
     */
    private class AsyncTaskApiSuccess extends AsyncTask<Void, Void, Void> {

        private Context context;
        /**
         * Distinct from the activity's dialog of the same name; this one covers only the deletion
         * step.
         */
        private ProgressDialog progressDialog;
        private UnsentData unsentData;
        private OnApiSuccessCallback apiSuccessCallback;

        public AsyncTaskApiSuccess(Context context, UnsentData unsentData, OnApiSuccessCallback apiSuccessCallback) {
            this.unsentData = unsentData;
            this.context = context;
            this.apiSuccessCallback = apiSuccessCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Updating data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An FTPS record also owns a SpinnerClassItem found by the form's ftps_id. Its
            // dependent dropdown rows, with tag "ftps" and fk_id equal to its id, are deleted
            // before the item itself.
            if (unsentData.getGridFormType().equals("FTPS")) {
                try {
                    JSONObject jsonFormData = new JSONObject(unsentData.getJson());
                    SpinnerClassItem spinnerClassItem = SpinnerClassItem.getFTPSObject(jsonFormData.getString("ftps_id"));

                    DependentValueDropdown.deleteAll(DependentValueDropdown.class,
                            "corresponding_tag=? and fk_id=?", "ftps", String.valueOf(spinnerClassItem.getId()));

                    spinnerClassItem.delete();
                } catch (JSONException e) {
                    // A JSON failure skips the FTPS cleanup, but the record below is still
                    // deleted.
                    e.printStackTrace();
                }
            }

            // The record is removed rather than flagged, so the is_sent query will not load it
            // again on a later visit.
            unsentData.delete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so the callback may update the adapter and start the next
            // request.
            progressDialog.dismiss();

            // The null check lets a caller run the deletion with no follow-up.
            if (apiSuccessCallback != null) {
                apiSuccessCallback.onComplete();
            }
        }
    }

    /**
     * Completion hook, run only after the record's deletion has finished.
     */
    private interface OnApiSuccessCallback {
        void onComplete();
    }
}
