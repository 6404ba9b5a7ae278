/*
 * Shows an employee's attendance totals for a chosen date range. Date-picker callbacks put a
 * display text and a tag on each date TextView. On submit, isValid checks both dates and copies
 * the tags into textFrom and textTo, which the request URL then reads, so validation has to run
 * before the URL is built. The GET request runs under a non-cancelable progress dialog. A success
 * fills the working, present and absent day counts, and any request error shows a dialog whose OK
 * button finishes the activity.
 */
package pk.gov.valletia.agrismart.complaints;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.BaseActivity;
import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class ActivityShowAttendance extends BaseActivity {
    @BindView(R.id.tv_from_date)
    TextView textViewFromDate;
    @BindView(R.id.tv_to_date)
    TextView textViewToDate;
    @BindView(R.id.tv_working_days)
    TextView textViewWorkingDays;
    @BindView(R.id.tv_present_days)
    TextView textViewPresentDays;
    @BindView(R.id.tv_absent_days)
    TextView textViewAbsentDays;
    @BindView(R.id.tv_title)
    TextView textViewTitle;
    private String textFrom;
    private String textTo;
    private ProgressDialog progressDialog;

    public ActivityShowAttendance() {
        super(R.layout.activity_show_attendance);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        textViewTitle.setText("Attendance");
        // The dialog is not cancelable, so it stays up until onSuccess or onError dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Fetching attendance");
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // This returns true for every item, so no selection is passed on to the superclass.
        return true;
    }


    @OnClick(R.id.ll_from_date)
    public void onFromDateClick(final View view) {
        // The picker hands back a tag and a display text. The tag is what isValid later parses as
        // yyyy-MM-dd and what the request sends; the text only shows whether a date was chosen.
        Constants.showDatePicker(context, (tag, text) -> {
            textViewFromDate.setText(text);
            textViewFromDate.setTag(tag);
        });
    }

    @OnClick(R.id.ll_to_date)
    public void onToDateClick(final View view) {
        Constants.showDatePicker(context, (tag, text) -> {
            textViewToDate.setText(text);
            textViewToDate.setTag(tag);
        });
    }

    @OnClick(R.id.ll_submit)
    public void onSubmitClick(final View view) {
        // When isValid fails, nothing is sent; isValid has already shown a toast with the reason.
        if (isValid()) {
            final HashMap<String, String> headers = new HashMap<>();
            headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
            headers.put("HEADER_VERSION_CODE", "10");
            headers.put("HEADER_VERSION_NAME", "1.9");
            // textFrom and textTo are the fields isValid has just filled from the view tags, not
            // the displayed text. The two ids are formatted with %d.
            final String url = String.format("https://portal.example/api/datastructure/get_attendance?imei_no=%s&p_emppost_id=%d&p_emp_id=%d&date_from=%s&date_to=%s", Constants.getImei(context), userInfo.getEmpostId(), userInfo.getEmpostEmpIdFK(), textFrom, textTo);
            progressDialog.show();
            Constants.apiGetRequest(context, url, null, headers, new ResponseListenerForApiCall() {
                @Override
                public void onSuccess(final String response) {
                    // The dialog is dismissed first, so it closes even when parsing below throws.
                    progressDialog.dismiss();
                    try {
                        // Gson reads only the envelope's status and message. The totals are then
                        // read with org.json from the data object of the same body. All three
                        // getInt calls run before any label changes, so a missing or non-numeric
                        // key leaves every label as it was.
                        final ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                        // A null status makes equals throw, which the outer catch swallows. Any
                        // status other than success shows the server's message as a toast, and the
                        // activity stays open.
                        if (apiResponse.getStatus().equals("success")) {
                            try {
                                final JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                                final int totalPresent = jsonObject.getInt("total_present");
                                final int totalAbsent = jsonObject.getInt("total_absent");
                                final int workingDays = jsonObject.getInt("workingDays");
                                // Each label is the resource string followed directly by the
                                // count. For example, a workingDays of 22 is appended right after
                                // the working-days prefix.
                                textViewWorkingDays.setText(getResources().getString(R.string.working_days) + workingDays);
                                textViewPresentDays.setText(getResources().getString(R.string.present_days) + totalPresent);
                                textViewAbsentDays.setText(getResources().getString(R.string.absent_days) + totalAbsent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(final VolleyError error) {
                    progressDialog.dismiss();
                    // The raw error body, when present, is only logged at verbose level.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        Log.v("here", new String(error.networkResponse.data));
                    }
                    // Auth and parse failures, and any error outside the network group, get the
                    // same server-error dialog; network, timeout and no-connection errors get the
                    // connection dialog. Every branch passes onOkClickListener, so acknowledging
                    // any request error finishes the activity.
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
        // These locals shadow the fields. They hold the displayed text and only check that each
        // date was picked; the fields below take the tags.
        final String textFrom = textViewFromDate.getText().toString().trim();
        final String textTo = textViewToDate.getText().toString().trim();

        if (textFrom.equals("")) {
            Toast.makeText(context, "Enter From Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (textTo.equals("")) {
            Toast.makeText(context, "Enter To Date", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The fields are assigned before the range checks, so they hold the new tags even when
            // validation then fails.
            this.textFrom = textViewFromDate.getTag().toString().trim();
            this.textTo = textViewToDate.getTag().toString().trim();
            try {
                // DateFormat.parse stops after the leading yyyy-MM-dd pattern, so any time text
                // that follows it in the timestamp is ignored.
                final Date currentDate = new SimpleDateFormat("yyyy-MM-dd").parse(Constants.getCurrentTimeStamp());
                final Date fromDate = new SimpleDateFormat("yyyy-MM-dd").parse(this.textFrom);
                final Date toDate = new SimpleDateFormat("yyyy-MM-dd").parse(this.textTo);
                // Both checks are strict. A to date equal to today, or equal to the from date,
                // passes, so a single-day range ending today is accepted.
                if (toDate.after(currentDate)) {
                    Toast.makeText(context, "Date To cannot be greater than today's date", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (toDate.before(fromDate)) {
                    Toast.makeText(context, "Date From should be less than Date To", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            } catch (ParseException e) {
                e.printStackTrace();
                return true;
            }

        }
    }

    /**
     * Every error dialog shown in onError shares this listener, which finishes the activity.
     */
    private DialogInterface.OnClickListener onOkClickListener = (di, id) -> finish();
}
