/*
 * Screen that sends a user change request carrying a new name, CNIC and designation. On submit,
 * isValid runs first, then a location check. The form JSON is then built by
 * AppConstants.getChangeUserRequestComplaintJson and posted as the form_data parameter with fixed
 * headers. The callbacks dismiss the progress dialog and then do one of two things: on success
 * they show a toast and close, and otherwise they hand the same JSON to
 * AppConstants.createUnsentObject. When the reply cannot be read or the request fails, they also
 * show an error dialog whose OK closes the screen.
 */
package pk.gov.valletia.agrismart.complaints;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import pk.gov.valletia.agrismart.library.utils.TextWatcherCNIC;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class ActivityChangeUserRequest extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView textViewTitle;

    @BindView(R.id.til_new_name)
    TextInputLayout tilNewName;

    @BindView(R.id.til_cnic)
    TextInputLayout tilCNIC;

    @BindView(R.id.til_designation)
    TextInputLayout tilDesignation;

    @BindView(R.id.et_new_name)
    EditText editTextNewName;

    @BindView(R.id.et_cnic)
    EditText editTextCNIC;

    @BindView(R.id.et_designation)
    EditText editTextDesignation;

    private ProgressDialog progressDialog;

    /**
     * The error dialogs share this listener so that pressing OK closes the screen. The
     * missing-location dialog passes null instead, and nothing then closes the form.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> {
        finish();
    };

    public ActivityChangeUserRequest() {
        super(R.layout.activity_change_user_request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        textViewTitle.setText("User Change Request");
        editTextCNIC.addTextChangedListener(new TextWatcherCNIC(editTextCNIC));
        // The dialog is not cancelable, so back cannot hide it while the post runs; each callback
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
        // isValid stops at the first empty or bad field and puts the message on that field's
        // TextInputLayout, so nothing is sent until all three fields pass.
        if (isValid()) {
            // Without a location, no request is made and nothing is passed to createUnsentObject;
            // the dialog gets no listener, so this code does not close the screen.
            if (AgriSmartApplication.isLocationEmpty()) {
                AlertDialogs.getInstance().showDialogOK(context, "No location", "Location not fetched. Please try again later or save activity in draft.", null, false);
            } else {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
                headers.put("HEADER_VERSION_CODE", "10");
                headers.put("HEADER_VERSION_NAME", "1.9");

                HashMap<String, String> params = new HashMap<>();
                // The JSON object is built once and captured by both callbacks, so the payload
                // given to createUnsentObject on failure is exactly the one that was posted.
                JSONObject jsonObject = AppConstants.getChangeUserRequestComplaintJson(context, userInfo,
                        editTextNewName.getText().toString().trim(), editTextCNIC.getText().toString().trim(),
                        editTextDesignation.getText().toString().trim());
                params.put("form_data", jsonObject.toString());
                progressDialog.show();
                Constants.apiPostRequest(context, "https://portal.example/api/uploaddata/savebulk", params, headers, new ResponseListenerForApiCall() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            progressDialog.dismiss();
                            // An empty body counts as success, the same as a parsed status of
                            // success.
                            if (response.equals("")) {
                                Toast.makeText(context, "Complaint registered successfully!", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // If the body cannot be parsed into ApiResponse, Gson throws and
                                // the catch below takes over.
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
                            // The progress dialog was already dismissed at the top of the try, so
                            // this path only passes the payload on and shows a server-error dialog
                            // whose OK closes the screen.
                            e.printStackTrace();
                            AppConstants.createUnsentObject(context, "https://portal.example/api/uploaddata/savebulk", jsonObject, null);
                            AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        progressDialog.dismiss();
                        // Logs the raw error body only when the server actually sent one; errors
                        // without a reply skip this.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            Log.v("here", new String(error.networkResponse.data));
                        }
                        // Every failure passes the payload to createUnsentObject before the
                        // message is chosen.
                        AppConstants.createUnsentObject(context, "https://portal.example/api/uploaddata/savebulk", jsonObject, null);
                        // Only network, timeout and no-connection errors get the connection
                        // message. Authentication, parse and all other errors share the
                        // server-error text, and every branch's OK closes the screen.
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
    }

    private boolean isValid() {
        // Checks run in this order: name, CNIC present, CNIC length, designation. Only the first
        // failure is flagged, so an empty name together with a short CNIC reports only the name.
        if (editTextNewName.getText().toString().trim().equals("")) {
            tilNewName.setError("Enter new name");
            return false;
        } else if (editTextCNIC.getText().toString().trim().equals("")) {
            tilCNIC.setError("Enter CNIC number");
            return false;
        } else if (editTextCNIC.getText().toString().trim().length() != 15) {
            tilCNIC.setError("Enter valid CNIC number");
            return false;
        } else if (editTextDesignation.getText().toString().trim().equals("")) {
            tilDesignation.setError("Enter designation");
            return false;
        } else {
            return true;
        }
    }
}
