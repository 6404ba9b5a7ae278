/*
 * Static helpers shared across the app: Volley request builders, date and time formatting and
 * parsing, picker dialogs, form-field error prompts, expand/collapse animations, and connectivity,
 * device and permission checks. Each of the three api methods gets the shared queue from
 * CustomVolleyRequestQueue and wraps the caller's ResponseListenerForApiCall in Volley listeners.
 * It then sets a 120-second timeout with no retries and enqueues the request, so the result
 * arrives later through onSuccess or onError. The date pickers build a yyyy-MM-dd string and pass
 * it through changeFormat to produce a second, display form. The parsing helpers catch
 * ParseException, print it, and return null or an empty string.
 */
package pk.gov.valletia.agrismart.library.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import pk.gov.valletia.agrismart.library.interfaces.DatePickerInterface;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.interfaces.TimePickerInterface;
import pk.gov.valletia.agrismart.library.server.CustomStringRequest;
import pk.gov.valletia.agrismart.library.server.CustomVolleyRequestQueue;
import pk.gov.valletia.agrismart.library.server.VolleyMultipartRequest;
import pk.gov.valletia.agrismart.permission.Enums;
import pk.gov.valletia.agrismart.permission.PermissionManagerInterface;

public class Constants {
    /**
     * SimpleDateFormat patterns; getDate, getTime and getCurrentTimeStamp use the same three
     * patterns as literals.
     */
    public static final String FORMAT_DATE_SERVER = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME_SERVER = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_TIME_SERVER = "HH:mm:ss";

    /**
     * Socket timeout for every api request: 1000 * 120 = 120000 ms, which is two minutes.
     */
    private static final int REQUEST_TIME_OUT = 1000 * 120;

    /**
     * Title and message pairs for user-facing error dialogs.
     */
    public static final String INTERNET_HEADING = "Connection Error";
    public static final String INTERNET_DESC = "Try again when you are connected to the internet.";

    public static final String LOCATION_HEADING = "No location";
    public static final String LOCATION_DESC = "Location not fetched. Please try again later or save activity in draft.";
    public static final String LOCATION_ERROR_DESC = "Location not fetched.";

    public static final String SERVER_HEADING = "Server Error";
    public static final String SERVER_DESC = "Invalid response from Server. Please contact admin.";

    public static final boolean B_HARDCODE = false;
    public static final boolean B_DEBUG = false;

    /**
     * Enqueues a POST and returns at once; the listener is called later with the body or the
     * error. The params and headers maps go to CustomStringRequest as they are, and that class
     * decides how they are sent.
     */
    public static void apiPostRequest(Context context, String url, final Map<String, String> params, final Map<String, String> headers, final ResponseListenerForApiCall responseListenerForApiCall) {
        // Every request shares the one queue held by CustomVolleyRequestQueue for this context.
        RequestQueue mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();

// Formulate the request and handle the response.
        CustomStringRequest stringRequest = new CustomStringRequest(context, Request.Method.POST, url,
                params, headers, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        responseListenerForApiCall.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListenerForApiCall.onError(error);
                    }
                });
        // With 0 retries the backoff multiplier never applies, so a request that passes the
        // 120-second timeout goes straight to onError.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

// Add the request to the RequestQueue.
        mRequestQueue.add(stringRequest);
    }

    /**
     * Same flow as apiPostRequest but using GET; the params map is still handed to
     * CustomStringRequest, which defines what it does with params on a GET.
     */
    public static void apiGetRequest(Context context, String url, final Map<String, String> params, final Map<String, String> headers, final ResponseListenerForApiCall responseListenerForApiCall) {
        RequestQueue mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();

// Formulate the request and handle the response.
        CustomStringRequest stringRequest = new CustomStringRequest(context, Request.Method.GET, url,
                params, headers, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        responseListenerForApiCall.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListenerForApiCall.onError(error);
                    }
                });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Add the request to the RequestQueue.
        mRequestQueue.add(stringRequest);
    }

    /**
     * Multipart upload. imageHeaders go to the constructor, while params and imageData are
     * returned through the getParams and getByteData overrides. Those overrides return the
     * caller's own map objects, not copies.
     */
    public static void apiMultiPartRequest(Context context, String url, final Map<String, String> params, final Map<String, String> imageHeaders,
                                           final Map<String, VolleyMultipartRequest.DataPart> imageData,
                                           final ResponseListenerForApiCall responseListenerForApiCall) {
        RequestQueue mRequestQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();
// Formulate the request and handle the response.
        VolleyMultipartRequest stringRequest = new VolleyMultipartRequest(url, imageHeaders,
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        responseListenerForApiCall.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {

                    public void onErrorResponse(VolleyError error) {
                        responseListenerForApiCall.onError(error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                return imageData;
            }
        };
        // Same single-attempt 120-second policy as the other api methods.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIME_OUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        mRequestQueue.add(stringRequest);
    }

    /**
     * Formats the current moment with the device's default locale and time zone, using the given
     * pattern.
     */
    public static String getCurrentTimeStampInFormat(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    /**
     * Parses fromDate with fromFormat and re-emits it in toFormat; for example, yyyy-MM-dd input
     * with toFormat "MMM, dd yyyy" gives a month abbreviation, a comma, a two-digit day and the
     * year. Input that cannot be parsed returns an empty string, not null. The parser is lenient
     * by default and ignores trailing text, so out-of-range fields roll over instead of failing.
     */
    public static String changeFormat(String fromFormat, String toFormat, String fromDate) {
        SimpleDateFormat fromUser = new SimpleDateFormat(fromFormat);
        SimpleDateFormat myFormat = new SimpleDateFormat(toFormat);
        String reformattedStr = "";
        try {
            reformattedStr = myFormat.format(fromUser.parse(fromDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone, then adds 5 * 60 * 60 * 1000 =
     * 18,000,000 ms, which is five hours, to the instant; returns null if parsing fails.
     */
    public static Date getDateInFormatWithTime(String dateInString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date dateObject = sdf.parse(dateInString);
            long afterFiveHours = dateObject.getTime() + (5 * 60 * 60 * 1000);
            return new Date(afterFiveHours);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null date; otherwise formats with the default locale and time zone.
     */
    public static String formatDateToString(Date date, String format) {
        // yyyy-MM-dd'T'HH:mm:ss'Z' or MM/dd/yyyy
        if (date == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        return dateFormat.format(date);
    }

    /**
     * timezone is any ID that TimeZone.getTimeZone accepts; null or blank falls back to the device
     * zone, and an unknown ID silently becomes GMT.
     */
    public static String formatDateToString(Date date, String format, String timezone) {
        // yyyy-MM-dd'T'HH:mm:ss'Z' or MM/dd/yyyy
        if (date == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        if (timezone != null && !"".equalsIgnoreCase(timezone.trim())) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        } else {
            // Equivalent to the zone a new SimpleDateFormat already has by default.
            dateFormat.setTimeZone(TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID()));
        }
        return dateFormat.format(date);
    }

    /**
     * context must be an Activity with a focused view; otherwise the cast fails or getCurrentFocus
     * returns null, and the resulting exception is printed and ignored.
     */
    public static void closeKeyBoard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * location is a path relative to the app's assets; any exception from createFromAsset reaches
     * the caller.
     */
    public static Typeface setFont(Context context, String location) {
        return Typeface.createFromAsset(context.getAssets(), location);
    }

    /**
     * Pressed, focused and selected states show the selected drawable, and every other state shows
     * normal. StateListDrawable uses the first entry that matches, so the empty catch-all state
     * must be added last or it would hide the others.
     */
    public static void setSelector(Context context, View view, int selected, int normal) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                context.getResources().getDrawable(selected));
        states.addState(new int[]{android.R.attr.state_focused},
                context.getResources().getDrawable(selected));
        states.addState(new int[]{android.R.attr.state_selected},
                context.getResources().getDrawable(selected));
        states.addState(new int[]{},
                context.getResources().getDrawable(normal));
        view.setBackgroundDrawable(states);
    }

    /**
     * Splits seconds into hours and minutes and returns "h:m" with no zero padding; the leftover
     * seconds are computed but not returned. For example, 3725 gives totalMinutes 62, minutes 2
     * and hours 1, so the result is "1:2".
     */
    public static String timeConversion(int totalSeconds) {

        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;

        int seconds = totalSeconds % SECONDS_IN_A_MINUTE;
        int totalMinutes = totalSeconds / SECONDS_IN_A_MINUTE;
        int minutes = totalMinutes % MINUTES_IN_AN_HOUR;
        int hours = totalMinutes / MINUTES_IN_AN_HOUR;

        return hours + ":" + minutes;
    }


    /**
     * Returns true when automatic network time is off. It reads Settings.Global on API 17 and
     * later and Settings.System before that, and a missing setting counts as 0, which means off.
     */
    public static boolean isAutomaticFlagOff(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) != 0) {
                return false;
            }
        } else {
            if (Settings.System.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the default locale and time zone, unlike getDate and getTime, which fix Locale.ENGLISH;
     * the two log lines and the return value all format the same Date.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTimeStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        Date date = new Date();
        Log.d("Date1", dateFormat.format(date));
        Log.d("Date2", dateFormat.format(date));
        return dateFormat.format(date);
    }

    /**
     * Locale.ENGLISH fixes the digits and symbols used, whatever the device locale.
     */
    public static String getDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(date);
    }

    public static String getTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Returns null when the string doesn't match format; parsing is lenient, as in changeFormat.
     */
    public static Date getDateFromString(String dateInString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return sdf.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the file if it is missing and then overwrites it with bFile, closing the stream
     * through try-with-resources. Failures in either step are printed, not thrown, so the File
     * object is returned even when nothing was written.
     */
    public static File getFileForImage(byte[] bFile, String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //write the bytes in file
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(bFile);
            System.out.println("Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * True only when an active network exists and reports itself connected; an exception while
     * looking it up returns true, not false.
     */
    public static boolean isInternetAvailable(Context mContext) {
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Opens a picker preset to today. On confirm, it passes the zero-padded yyyy-MM-dd string
     * first and the "MMM, dd yyyy" form from changeFormat second.
     */
    public static void showDatePicker(Context context, final DatePickerInterface datePickerInterface) {
        Calendar c = GregorianCalendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog pDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based, hence the + 1; pad makes each part two digits
                // wide, so month index 2 becomes "03".
                String date = pad(year) + "-" + pad(monthOfYear + 1) + "-" + pad(dayOfMonth);
                datePickerInterface.onDatePicked(date, Constants.changeFormat("yyyy-MM-dd", "MMM, dd yyyy", date));
            }

            // Values below 10 get a leading zero, and values of 10 or more, including a four-digit
            // year, are returned unchanged.
            private String pad(int value) {
                if (value >= 10)
                    return String.valueOf(value);
                else
                    return "0" + String.valueOf(value);
            }
        }, mYear, mMonth, mDay);
        pDialog.show();
    }

    /**
     * Same picker, but limited to the days of the current month. The first and last day are built
     * as strings and parsed to midnight in the device zone, and those instants become the picker's
     * minimum and maximum.
     */
    public static void showDatePickerMonth(Context context, final DatePickerInterface datePickerInterface) {

        try {
            Calendar calendar = GregorianCalendar.getInstance();

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The actual length of the current month, for example 28 or 29 for February depending
            // on the year.
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


            // The month isn't zero-padded here; SimpleDateFormat parsing still accepts one digit
            // for MM.
            String startDate = year + "-" + (month + 1) + "-" + "01";
            String endDate = year + "-" + (month + 1) + "-" + maxDay;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date monthStart = sdf.parse(startDate);
            Date monthEnd = sdf.parse(endDate);

            long start = monthStart.getTime();
            long end = monthEnd.getTime();

            DatePickerDialog pDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String date = pad(year) + "-" + pad(monthOfYear + 1) + "-" + pad(dayOfMonth);
                    datePickerInterface.onDatePicked(date, Constants.changeFormat("yyyy-MM-dd", "MMM, dd yyyy", date));
                }

                private String pad(int value) {
                    if (value >= 10)
                        return String.valueOf(value);
                    else
                        return "0" + String.valueOf(value);
                }
            }, year, month, day);
            // Limits selection to the range from the first to the last day of the current month.
            pDialog.getDatePicker().setMaxDate(end);
            pDialog.getDatePicker().setMinDate(start);
            pDialog.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a picker preset to the current hour and minute, with is24HourView set to false. The
     * callback receives a zero-padded "HH:mm" built from the 0 to 23 hour, for example hour 9 and
     * minute 5 give "09:05", and an empty second string.
     */
    public static void showTimePicker(Context context, final TimePickerInterface timePickerInterface) {
        Calendar c = GregorianCalendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        TimePickerDialog pDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                timePickerInterface.onTimePicked(pad(hour) + ":" + pad(minute), "");
            }

            private String pad(int value) {
                if (value >= 10)
                    return String.valueOf(value);
                else
                    return "0" + String.valueOf(value);
            }
        }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);
        pDialog.show();
    }

    /**
     * Returns true for any view that isn't an EditText. For an EditText, empty or whitespace-only
     * text sets an inline error, shows a toast naming labelFieldName and returns false.
     */
    public static boolean isValueSet(Context context, View view, String labelFieldName) {
        if (view instanceof EditText) {
            EditText viewEditText = (EditText) view;
            if (!(viewEditText.getText().toString().trim().equals(""))) {
                return true;
            } else {
                viewEditText.setError("Enter " + labelFieldName + " to proceed");
                Toast.makeText(context, "Enter " + labelFieldName + " to proceed",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Measures v at wrap-content height, sets its height to 1 and makes it visible, then grows the
     * height linearly over 500 ms. On the last frame the height becomes WRAP_CONTENT, so later
     * content changes still resize the view.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, targetHeight 200 at interpolatedTime 0.25 gives a height of 50.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Shrinks v from its last measured height toward 0 over 500 ms and sets it GONE on the final
     * frame. The layout height is left at the last value set, and expand resets it to 1 before
     * growing.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, initialHeight 200 at interpolatedTime 0.75 gives 200 - 150 =
                    // 50.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Valid only when the first or second child is checked. The group needs at least two children,
     * because getChildAt returns null for a missing index and getId would then throw. On failure
     * it shows a toast, focuses the group and asks the soft keyboard to show.
     */
    public static boolean setErrorRadioGroup(Context context, RadioGroup rg, String labelFieldName) {
        if (rg.getCheckedRadioButtonId() == (rg.getChildAt(1).getId()) || rg.getCheckedRadioButtonId() == (rg.getChildAt(0).getId())) {
            return true;
        }
        Toast.makeText(context, "Please Select one value " + labelFieldName, Toast.LENGTH_SHORT).show();
        rg.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(rg, InputMethodManager.SHOW_IMPLICIT);
        return false;
    }

    /**
     * Always reports an error; the caller decides that the spinner is invalid. This toast uses
     * LENGTH_LONG, while the other error helpers use LENGTH_SHORT.
     */
    public static void setErrorSpinner(Context context, Spinner spinner, String labelFieldName) {
        Toast.makeText(context, "Please Select " + labelFieldName, Toast.LENGTH_LONG).show();
        spinner.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(spinner, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Always reports an error: shows a toast naming labelFieldName, focuses the field and asks the
     * soft keyboard to appear.
     */
    public static void setErrorEditText(Context context, EditText editText, String labelFieldName) {
        Toast.makeText(context, "Please Enter " + labelFieldName, Toast.LENGTH_SHORT).show();
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Same prompt as setErrorEditText, but for a TextView.
     */
    public static void setErrorTextView(Context context, TextView textView, String labelFieldName) {
        Toast.makeText(context, "Please Enter " + labelFieldName, Toast.LENGTH_SHORT).show();
        textView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Maps a checked first child to 1, a checked second child to 0, and no selection or any later
     * child to -1. Like setErrorRadioGroup, it needs at least two children.
     */
    public static int getRGValue(RadioGroup rg) {
        int selectedId;
        selectedId = rg.getCheckedRadioButtonId() == (rg.getChildAt(0).getId()) ? 1 : -1;
        // Overrides the first line's result only when the second child is checked.
        selectedId = rg.getCheckedRadioButtonId() == (rg.getChildAt(1).getId()) ? 0 : selectedId;
        return selectedId;
    }

    /**
     * Returns the telephony device ID, or "" when no TelephonyManager is available; getDeviceId
     * requires READ_PHONE_STATE and can return null.
     */
    public static String getImei(Context context) {
        String telephonyDeviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyDeviceId = telephonyManager.getDeviceId();
        }
        return telephonyDeviceId;
    }

    /**
     * True only for PERMISSION_GRANTED.
     */
    public static boolean checkPermission(Context context, String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * context must be an Activity. If the system says a rationale should be shown, no request is
     * made; for READ_PHONE_STATE the handler then gets Enums.phoneStateMessage, and other
     * permissions get no callback. Otherwise the system prompt opens, and its result goes to the
     * Activity's onRequestPermissionsResult with requestCode.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(Context context, String permission, int requestCode, PermissionManagerInterface permissionHandler) {

        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                permissionHandler.onPermissionDenied(Enums.phoneStateMessage);
            }
        } else {
            //And finally ask for the permission
            ((Activity) context).requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
