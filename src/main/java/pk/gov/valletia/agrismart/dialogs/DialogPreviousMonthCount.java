/*
 * Builds a cancelable dialog from an inflated layout and fills it with one user's performance
 * summary, fetched from a web API each time the dialog is shown. The constructor binds the views,
 * creates the dialog and registers a show listener. show() fires that listener, which sends a GET
 * request. Its callbacks either fill five text views with distances, visits, working days and
 * average hours per day, or close the dialog through a toast or an OK alert. The progress bar and
 * the counts container are switched only in the success callback.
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

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class DialogPreviousMonthCount {

    @BindView(R.id.tv_avg_working_hour)
    TextView tvCountWorkingHours;
    @BindView(R.id.tv_no_days_worked)
    TextView tvCountWorkingDays;
    @BindView(R.id.tv_total_distance)
    TextView tvCountTotalDistance;
    @BindView(R.id.tv_avg_distance)
    TextView tvCountAvgDistance;
    @BindView(R.id.tv_total_activities)
    TextView tvCountTotalActivities;
    @BindView(R.id.pb_count)
    ProgressBar progressBar;
    @BindView(R.id.ll_counts)
    LinearLayout linearLayoutCounts;

    private Context mContext;
    /**
     * Created once in the constructor; show(), the response callbacks and the OK listener all act
     * on this same instance.
     */
    private Dialog d;

    public DialogPreviousMonthCount(final Context context, UserInfo userInfo) {
        this.mContext = context;
        // The context must be an Activity or this cast throws ClassCastException; inflating with a
        // null parent ignores the root's layout params.
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_previous_month,
                null);
        // Binding before the dialog is built sets every @BindView field that the response
        // callbacks later read.
        ButterKnife.bind(this, view);
        // Cancelable, so back or a touch outside can close the dialog even while the request is
        // still running.
        d = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setView(view)
                .create();
        // Keeps the soft keyboard hidden; the transparent decor background lets the layout's own
        // background show instead of the default dialog frame.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        d.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        // Runs on every show, so each call to show() sends a fresh request, and nothing is fetched
        // if the dialog is never shown.
        d.setOnShowListener(dialog -> {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("HEADER-API-KEY", AppConstants.HEADER_API_KEY);
            headers.put("HEADER_VERSION_CODE", "10");
            headers.put("HEADER_VERSION_NAME", "1.9");

            // userInfo is read when the dialog is shown, not when it is built; both ids go through
            // %d, which accepts only integral values.
            String url = String.format("https://portal.example/api/datastructure/get_performance_summary?imei_no=%s&p_emppost_id=%d&p_emp_id=%d", Constants.getImei(context), userInfo.getEmpostId(), userInfo.getEmpostEmpIdFK());

            // No request body is passed; the callbacks below decide whether the dialog shows
            // counts or is closed.
            Constants.apiGetRequest(context, url, null, headers, new ResponseListenerForApiCall() {
                @Override
                public void onSuccess(String response) {
                    // The progress bar is swapped for the counts before parsing; a reply that does
                    // not parse shows the server error, whose OK closes this dialog.
                    progressBar.setVisibility(View.GONE);
                    linearLayoutCounts.setVisibility(View.VISIBLE);

                    try {
                        ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                        // A null status makes equals throw, and the outer catch turns that into
                        // the server-error alert.
                        if (apiResponse.getStatus().equals("success")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only the first element of the data array is read; an empty array
                                // or a missing key throws JSONException and shows the server-error
                                // alert.
                                JSONObject jsonObjectData = jsonObject.getJSONArray("data").getJSONObject(0);

                                double avgDistancePerDay =
                                        jsonObjectData.getDouble("distance_travelled_per_day");
                                double totalDistanceKMs = jsonObjectData.getDouble("distance_travelled");
                                int totalActivities = jsonObjectData.getInt("total_visits");
                                int totalDays = jsonObjectData.getInt("total_working_days");
                                // total_time_spent is the month's seconds; for example, 9000 / 60 /
                                // 60 = 2.5 hours, shown per working day: over 2 days, 1.25.
                                double totalTimeInHours =
                                        jsonObjectData.getInt("total_time_spent") / 60. / 60.;

                                tvCountAvgDistance.setText(context.getResources().getString(R.string.avg_distance) + " " + avgDistancePerDay);
                                tvCountTotalDistance.setText(context.getResources().getString(R.string.total_distance) + " " + totalDistanceKMs);
                                tvCountTotalActivities.setText(context.getResources().getString(R.string.total_activities) + " " + totalActivities);
                                tvCountWorkingDays.setText(context.getResources().getString(R.string.working_days) + " " + totalDays);
                                // The zero check avoids dividing by zero days, which would print
                                // Infinity or NaN; with 0 days the label ends in 0.0, because the
                                // conditional widens the int 0 to double.
                                tvCountWorkingHours.setText(context.getResources().getString(R.string.avg_working_hour) + " " + (totalDays == 0 ? 0 : totalTimeInHours / totalDays));

                            } catch (JSONException e) {
                                e.printStackTrace();
                                AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                            }
                        } else {
                            // A non-success status shows the server's own message and closes the
                            // dialog at once, with no alert.
                            Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            d.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertDialogs.getInstance().showDialogOK(context, "Server Error", "Invalid response from Server. Please contact admin.", onOkClickListener, false);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Logs the raw error body only when the server returned one.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        Log.v("here", new String(error.networkResponse.data));
                    }
                    // Every branch shows an OK alert whose press dismisses this dialog; only
                    // network, timeout and no-connection errors get the connection message.
                    if (error instanceof AuthFailureError || error instanceof ParseError) {
                        AlertDialogs.getInstance().showDialogOK(context, "Server Error",
                                "Invalid response from Server. Please contact admin.",
                                onOkClickListener, false);
                    } else
                        //error mesaage
                        if (error instanceof NetworkError
                                || error instanceof TimeoutError
                                || error instanceof NoConnectionError) {
                            AlertDialogs.getInstance().showDialogOK(context, "Connection Error",
                                    "Try again when you are connected to the internet.",
                                    onOkClickListener, false);
                        } else {
                            AlertDialogs.getInstance().showDialogOK(context, "Server Error",
                                    "Invalid response from Server. Please contact admin.",
                                    onOkClickListener, false);
                        }
                }
            });

        });
    }

    /**
     * Must be called to start the fetch, since the request is sent from the show listener.
     */
    public void show() {
        d.show();
    }

    /**
     * Shared by every alert in this class; field initializers run before the constructor body, so
     * it is set before any callback can use it, and it reads d only when OK is pressed.
     */
    private DialogInterface.OnClickListener onOkClickListener = (dialog, which) -> d.dismiss();
}
