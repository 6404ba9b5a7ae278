/*
 * Screen for filing a network complaint by ticking one or more of five checkboxes. On submit,
 * isValid requires at least one tick and also builds selectedComplaints, the comma-joined tags of
 * the ticked boxes. After a location check, AppConstants.getNetworkComplaintJson builds the JSON,
 * which is posted as form_data with fixed headers. A success reply shows a toast and closes the
 * screen, and any other outcome hands the same payload to AppConstants.createUnsentObject.
 * Unreadable replies and request errors also show a dialog whose OK closes the screen.
 */
package pk.gov.valletia.agrismart.complaints;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.BaseActivity;
import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class ActivityNetwork extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView textViewTitle;

    @BindView(R.id.network_balance_deduct)
    CheckBox networkBalanceDeduct;

    @BindView(R.id.network_balance_receive)
    CheckBox networkBalanceReceive;

    @BindView(R.id.network_internet)
    CheckBox networkInternet;

    @BindView(R.id.network_sim)
    CheckBox networkSim;

    @BindView(R.id.network_sim_duplicate)
    CheckBox networkSimDuplicate;

    private ProgressDialog progressDialog;

    /**
     * Only isValid sets this, and onSubmitClick reads it right after, so it matches the boxes
     * ticked at the moment of submit.
     */
    private String selectedComplaints;

    /**
     * Every error dialog uses this listener so that OK closes the screen. The location dialog
     * passes null, and nothing then closes the form.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> {
        finish();
    };

    public ActivityNetwork() {
        super(R.layout.activity_network);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        textViewTitle.setText("Complaints/Network");
        // The dialog is non-cancelable, so back cannot hide it while the post runs; each callback
        // dismisses it first.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Filing complaint...");
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @OnClick(R.id.ll_submit)
    public void onSubmitClick(View view) {
        // isValid must run first, because besides checking it fills selectedComplaints, which the
        // JSON builder below reads.
        if (isValid()) {
            // The early return means nothing is posted or passed to createUnsentObject, and the
            // null listener leaves the form open.
            if (AgriSmartApplication.isLocationEmpty()) {
                AlertDialogs.getInstance().showDialogOK(context, "No location", "Location not fetched. Please try again later or save activity in draft.", null, false);
                return;
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
            headers.put("HEADER_VERSION_CODE", "10");
            headers.put("HEADER_VERSION_NAME", "1.9");

            HashMap<String, String> params = new HashMap<>();
            // This single JSON object is both the posted form_data and what createUnsentObject
            // receives in the callbacks, so the two always match.
            JSONObject jsonObject = AppConstants.getNetworkComplaintJson(context, userInfo, selectedComplaints);
            params.put("form_data", jsonObject.toString());
            progressDialog.show();
            Constants.apiPostRequest(context, "https://portal.example/api/uploaddata/savebulk", params, headers, new ResponseListenerForApiCall() {
                @Override
                public void onSuccess(String response) {
                    try {
                        progressDialog.dismiss();
                        // An empty body counts as success, the same as a parsed status of success.
                        if (response.equals("")) {
                            Toast.makeText(context, "Complaint registered successfully!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // A body that Gson cannot parse makes it throw, and control goes to
                            // the catch, which passes the payload on and shows a server-error
                            // dialog.
                            ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                            if (apiResponse.getStatus().equals("success")) {
                                Toast.makeText(context, "Complaint registered successfully!", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Any status other than success closes the screen without a
                                // message, after passing the payload on.
                                AppConstants.createUnsentObject(context, "https://portal.example/api/uploaddata/savebulk", jsonObject, null);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppConstants.createUnsentObject(context, "https://portal.example/api/uploaddata/savebulk", jsonObject, null);
                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                    // The raw body is logged only when the server answered; errors without a reply
                    // skip this.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        Log.v("here", new String(error.networkResponse.data));
                    }
                    // The payload is passed on for every error type before the message is chosen.
                    AppConstants.createUnsentObject(context, "https://portal.example/api/uploaddata/savebulk", jsonObject, null);
                    // Only network, timeout and no-connection errors get the connection message;
                    // authentication, parse and every other error share the server-error text.
                    if (error instanceof AuthFailureError || error instanceof ParseError) {
                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                    } else if (error instanceof NetworkError || error instanceof TimeoutError || error instanceof NoConnectionError) {
                        AlertDialogs.getInstance().showDialogOK(context, "Connection Error", "Try again when you are connected to the internet.", onOkClickListener, false);
                    } else {
                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                    }
                }
            });
        }
    }

    private boolean isValid() {
        // Tags are joined in a fixed order, not the on-screen order: balance deduct, duplicate
        // SIM, SIM, internet, balance receive.
        StringBuilder complaints = new StringBuilder();
        // With nothing ticked, a toast is shown and selectedComplaints keeps its previous value.
        if (!networkBalanceDeduct.isChecked() && !networkBalanceReceive.isChecked() && !networkInternet.isChecked()
                && !networkSim.isChecked() && !networkSimDuplicate.isChecked()) {
            Toast.makeText(context, "Select at least one network complaint", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (networkBalanceDeduct.isChecked()) {
                complaints.append(networkBalanceDeduct.getTag() + ",");
            }
            if(networkSimDuplicate.isChecked()){
                complaints.append(networkSimDuplicate.getTag() + ",");
            }
            if(networkSim.isChecked()){
                complaints.append(networkSim.getTag() + ",");
            }
            if(networkInternet.isChecked()){
                complaints.append(networkInternet.getTag() + ",");
            }
            if(networkBalanceReceive.isChecked()){
                complaints.append(networkBalanceReceive.getTag() + ",");
            }
            // Removes the trailing comma. The guard above ensures at least one tag was appended,
            // so the builder is not empty here: ticked boxes with tags A and B give A,B, and then
            // A,B.
            complaints.deleteCharAt(complaints.length() - 1);
            selectedComplaints = complaints.toString();
            return true;
        }
    }
}
