/*
 * Shows the user's activity counts for the current month in a dialog, fetched from the server each
 * time the dialog appears. The constructor inflates the layout, binds the views, builds the
 * AlertDialog and registers a show listener. show() then triggers that listener, which sends a GET
 * request carrying the device IMEI and the user's post and employee ids. On success the progress
 * bar is swapped for the counts layout, and eight counts from the first element of data fill the
 * labels. On a failure an error dialog appears, and its OK also dismisses this dialog.
 */
package pk.gov.valletia.agrismart.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class DialogCurrentMonthCount {

    /**
     * Each count label is filled as its string resource, a space, then the number. For example, a
     * count of 12 gives the extension_count text followed by " 12".
     */
    @BindView(R.id.tv_extension_count)
    TextView tvCountExtension;

    @BindView(R.id.tv_reporting_count)
    TextView tvCountReporting;

    @BindView(R.id.tv_soil_sampling_count)
    TextView tvCountSoilSampling;

    @BindView(R.id.tv_pest_warning_count)
    TextView tvCountPestWarning;

    @BindView(R.id.tv_dept_task_count)
    TextView tvCountDeptTasks;

    @BindView(R.id.tv_non_dept_task_count)
    TextView tvCountNonDeptTasks;

    @BindView(R.id.tv_fms_count)
    TextView tvCountFms;

    @BindView(R.id.tv_research_trial_count)
    TextView tvCountResearchTrial;

    /**
     * Only the success path hides this. After a request error it keeps spinning under the error
     * dialog until OK dismisses both.
     */
    @BindView(R.id.pb_count)
    ProgressBar progressBar;

    @BindView(R.id.ll_counts)
    LinearLayout linearLayoutCounts;

    private Context mContext;
    private Dialog d;

    /**
     * Shared by every error dialog, so OK there closes this dialog too. It reads d only when
     * clicked, which is why it works even though d is assigned later in the constructor.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> {
        d.dismiss();
    };

    /**
     * context must be an Activity, because its layout inflater is taken by casting. user supplies
     * the two ids for the request.
     */
    public DialogCurrentMonthCount(Context context, UserInfo user) {
        mContext = context;
        View rootView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_current_month, null);
        ButterKnife.bind(this, rootView);

        d = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setView(rootView).create();

        // Keeps the soft keyboard hidden and clears the window background so the layout's own
        // background shows.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        // The request lives in the show listener, so every show() starts a new fetch; no earlier
        // result is reused.
        d.setOnShowListener(dialogInterface -> {

            HashMap<String, String> headers = new HashMap<>();
            headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
            // The version headers are fixed strings, not values read from the build.
            headers.put("HEADER_VERSION_CODE", "10");
            headers.put("HEADER_VERSION_NAME", "1.9");

            String url = String.format("https://api.example/api/datastructure/get_activities_count" +
                            "?imei_no=%s&p_emppost_id=%d&p_emp_id=%d",
                    Constants.getImei(context), user.getEmpostId(), user.getEmpostEmpIdFK());

            Constants.apiGetRequest(context, url, null, headers, new ResponseListenerForApiCall() {
                @Override
                public void onSuccess(String responseMessage) {
                    // The progress bar gives way to the counts before parsing. If parsing fails,
                    // the labels keep their layout text and the server error shows, whose OK
                    // closes this dialog.
                    progressBar.setVisibility(View.GONE);
                    linearLayoutCounts.setVisibility(View.VISIBLE);

                    try {
                        // Any exception thrown by Gson or by the status check falls to the outer
                        // catch and shows the Server Error dialog.
                        ApiResponse apiResponse = new Gson().fromJson(responseMessage, ApiResponse.class);

                        if (apiResponse.getStatus().equals("success")) {

                            try {
                                // The body is parsed a second time as raw JSON to reach data. An
                                // empty array or a missing count key makes getJSONObject or getInt
                                // throw JSONException, which shows the Server Error dialog.
                                JSONArray jsonArrayData = new JSONObject(responseMessage).getJSONArray("data");
                                JSONObject jsonObjectData = jsonArrayData.getJSONObject(0);

                                int attendanceExtenstion = jsonObjectData.getInt("attendanceExtenstion");
                                int attendanceReporting = jsonObjectData.getInt("attendanceReporting");
                                int attendancePestWarning = jsonObjectData.getInt("attendancePestWarning");
                                int attendanceDepartmental = jsonObjectData.getInt("attendanceDepartmental");
                                int attendanceNonDepartmental = jsonObjectData.getInt("attendanceNonDepartmental");
                                int attendanceSoil = jsonObjectData.getInt("attendanceSoil");
                                int attendanceFMS = jsonObjectData.getInt("attendanceFMS");
                                int attendanceResearchTrail = jsonObjectData.getInt("attendanceResearchTrail");

                                // Labels are filled in layout order, which differs from the read
                                // order above; for example, soil sampling takes attendanceSoil.
                                tvCountExtension.setText(context.getResources().getString(R.string.extension_count) + " " + attendanceExtenstion);
                                tvCountReporting.setText(context.getResources().getString(R.string.reporting_count) + " " + attendanceReporting);
                                tvCountSoilSampling.setText(context.getResources().getString(R.string.soil_sampling_count) + " " + attendanceSoil);
                                tvCountPestWarning.setText(context.getResources().getString(R.string.pest_warning_count) + " " + attendancePestWarning);
                                tvCountDeptTasks.setText(context.getResources().getString(R.string.dept_count) + " " + attendanceDepartmental);
                                tvCountNonDeptTasks.setText(context.getResources().getString(R.string.non_dept_count) + " " + attendanceNonDepartmental);
                                tvCountFms.setText(context.getResources().getString(R.string.fms_count) + " " + attendanceFMS);
                                tvCountResearchTrial.setText(context.getResources().getString(R.string.research_trial_count) + " " + attendanceResearchTrail);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                            }
                        } else {
                            // A status other than success shows the server's message briefly and
                            // closes this dialog, with no error dialog.
                            Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            d.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // The raw error body, when there is one, only goes to the verbose log.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        Log.v("here", new String(error.networkResponse.data));
                    }

                    // Auth and parse failures count as server errors, and so does any other
                    // unlisted error type in the last branch.
                    if (error instanceof AuthFailureError || error instanceof ParseError) {
                        AlertDialogs.getInstance().showDialogOK(context,
                                "Server Error",
                                "Invalid response from Server. Please contact admin.",
                                onOkClickListener, false);
                    } else if (error instanceof NetworkError || error instanceof TimeoutError || error instanceof NoConnectionError) {
                        // Network, timeout and no-connection failures get the connection message
                        // instead.
                        AlertDialogs.getInstance().showDialogOK(context,
                                "Connection Error",
                                "Try again when you are connected to the internet.",
                                onOkClickListener, false);
                    } else {
                        AlertDialogs.getInstance().showDialogOK(context,
                                "Server Error",
                                "Invalid response from Server. Please contact admin.",
                                onOkClickListener, false);

                    }
                }
            });
        });
    }

    /**
     * Showing the dialog is what starts the count request, through the show listener.
     */
    public void show() {
        d.show();
    }
}
