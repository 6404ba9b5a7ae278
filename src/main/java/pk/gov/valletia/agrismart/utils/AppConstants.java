package pk.gov.valletia.agrismart.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.asynctasks.AsyncTaskFetchLocationCoordinates;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.library.handler.HandlerAction;
import pk.gov.valletia.agrismart.library.handler.HandlerDataSync;
import pk.gov.valletia.agrismart.library.interfaces.ResponseListenerForApiCall;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.location.LocationFetcherService;
import pk.gov.valletia.agrismart.models.ApiResponse;
import pk.gov.valletia.agrismart.models.LocationCoordinates;
import pk.gov.valletia.agrismart.models.UnsentData;
import pk.gov.valletia.agrismart.receiver.AlarmReceiver;

/**
 * App-wide helpers: the portal header key, the complaint JSON, the unsent queue, crash reports,
 * the app info dialog and the working day.
 */
public class AppConstants {

    public static final String HEADER_API_KEY = "AGRISMART_HEADER_API_KEY";

    /**
     * Returns true when airplane mode is on.
     */
    public static boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    /**
     * Keeps a submission that could not be sent, for the Unsent screen and NetworkChangeReceiver.
     * The pictures are stored "|"-joined; none gives an empty string.
     */
    public static void createUnsentObject(Context context, String url, JSONObject json, String[] pictures) {
        UnsentData unsentData = new UnsentData();
        unsentData.setUrl(url);
        unsentData.setJson(json.toString());
        unsentData.setImage(pictures == null ? "" : TextUtils.join("|", pictures));
        unsentData.setGridFormName(json.optString("Activity_Type", ""));
        unsentData.setGridFormType(json.optString("form_type", ""));
        unsentData.setDateTime(Constants.getCurrentTimeStamp());
        unsentData.setSent(0);
        unsentData.save();
    }

    /**
     * The keys every submission carries: time, user ids, imei, location and version.
     */
    private static JSONObject getComplaintJson(Context context, UserInfo userInfo, String activityType) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("activity_datetime", Constants.getCurrentTimeStamp());
        jsonObject.put("Activity_Type_Id", "Complaint");
        jsonObject.put("Activity_Type", activityType);
        jsonObject.put("form_type", "Complaint");
        jsonObject.put("imei_no", Constants.getImei(context));
        jsonObject.put("location", AgriSmartApplication.getLocation());
        jsonObject.put("version_name", "1.9");
        jsonObject.put("version_code", 10);
        jsonObject.put("p_emppost_id", userInfo.getEmpostId());
        jsonObject.put("p_emp_id", userInfo.getEmpostEmpIdFK());
        return jsonObject;
    }

    /**
     * form_data of a network complaint; complaints is the ticked boxes' tags as joined by the
     * caller.
     */
    public static JSONObject getNetworkComplaintJson(Context context, UserInfo userInfo, String complaints) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = getComplaintJson(context, userInfo, "Network Complaint");
            jsonObject.put("network_complaints", complaints);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * form_data of a request to hand the device to another user.
     */
    public static JSONObject getChangeUserRequestComplaintJson(Context context, UserInfo userInfo, String name, String cnic, String designation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = getComplaintJson(context, userInfo, "Change User Request");
            jsonObject.put("new_user_name", name);
            jsonObject.put("new_user_cnic", cnic);
            jsonObject.put("new_user_designation", designation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * URL-encodes value (UTF-8), so free text keeps its special characters inside form_data.
     */
    public static String getEncodedString(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Reports a failed request through ACRA, with the server's reply when there is one.
     */
    public static void throwAcraError(Context context, VolleyError error) {
        throwAcraSuccess(context, error.networkResponse != null && error.networkResponse.data != null ? new String(error.networkResponse.data) : "", error);
    }

    /**
     * Reports a reply that could not be handled through ACRA, with the reply itself.
     */
    public static void throwAcraSuccess(Context context, String response, Exception exception) {
        try {
            ACRA.getErrorReporter().putCustomData("imei_no", Constants.getImei(context));
            ACRA.getErrorReporter().putCustomData("response", response);
            ACRA.getErrorReporter().handleSilentException(exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the app version, the user and the imei.
     */
    public static void showAppInfo(Context context, UserInfo userInfo, String imei) {
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("App Info");
        dialog.setMessage("Version: " + versionName + " (" + versionCode + ")"
                + "\nName: " + userInfo.getEmpFullname()
                + "\nDesignation: " + userInfo.getEmpostDesignation()
                + "\nIMEI: " + imei);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }

    /**
     * The alarm and the boot end the day with no screen to tell how the submission went.
     */
    private static final HandlerDataSync NO_SCREEN = new HandlerDataSync() {
        @Override
        public void onSyncSuccessful(boolean success, String warning) {
        }

        @Override
        public void onSyncError(HandlerAction handlerAction) {
        }
    };

    /**
     * Saves a coordinates row with the current location (empty when none is known yet), the time
     * and the reason.
     */
    public static void insertRowForCoordinates(String reason) {
        LocationCoordinates locationCoordinates = new LocationCoordinates(AgriSmartApplication.getLocation(), Constants.getCurrentTimeStamp());
        locationCoordinates.setReason(reason);
        locationCoordinates.setAccuracy(AgriSmartApplication.getLocationAccuracy());
        locationCoordinates.save();
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On boot: a day still open from an earlier date is ended; a day open today gets its location
     * service and day-end alarm back.
     */
    public static void checkingDayEnd(Context context) {
        if (AppPreference.getInstance().getBoolean("is_day_started", false)) {
            if (isToday(AppPreference.getInstance().getString("alarm_time", ""))) {
                startDayTracking(context);
            } else {
                doDayEnd(context, NO_SCREEN);
            }
        }
    }

    /**
     * A proper trigger is one whose alarm_time belongs to today while the day is open. It ends the
     * day and tells open forms through the "Local_Receiver" local broadcast.
     */
    public static void doDayEndAtAlarmTrigger(Context context, String alarmTime) {
        if (AppPreference.getInstance().getBoolean("is_day_started", false) && isToday(alarmTime)) {
            doDayEnd(context, NO_SCREEN);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Local_Receiver"));
        }
    }

    /**
     * alarm_time is "yyyy-MM-dd HH:mm:ss"; its date part is compared with today's.
     */
    private static boolean isToday(String alarmTime) {
        return alarmTime != null && alarmTime.startsWith(Constants.getDate() + " ");
    }

    /**
     * Sets the day-end alarm for the stored alarm_time and starts the location service when it is
     * not running.
     */
    public static void startDayTracking(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, Constants.getDateFromString(AppPreference.getInstance().getString("alarm_time", ""),
                Constants.FORMAT_DATE_TIME_SERVER).getTime(), getDayEndAlarmIntent(context));

        if (!isMyServiceRunning(context, LocationFetcherService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, LocationFetcherService.class));
            } else {
                context.startService(new Intent(context, LocationFetcherService.class));
            }
        }
    }

    private static PendingIntent getDayEndAlarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Ends the day: the day flag is cleared, the alarm cancelled and the service stopped; then the
     * coordinates rows go with the "Day End" submission and are deleted once it is sent or kept as
     * unsent. handlerDataSync hears how the submission went.
     */
    public static void doDayEnd(Context context, HandlerDataSync handlerDataSync) {
        AppPreference.getInstance().put("is_day_started", false);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(getDayEndAlarmIntent(context));
        context.stopService(new Intent(context, LocationFetcherService.class));

        new AsyncTaskFetchLocationCoordinates(false, context, locationCoordinatesArrayList -> {
            JSONObject jsonObject = getDayJson(context, "Day End");
            long lastId = 0;
            try {
                jsonObject.put("coordinates", new JSONArray(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(locationCoordinatesArrayList)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (LocationCoordinates locationCoordinates : locationCoordinatesArrayList) {
                lastId = Math.max(lastId, locationCoordinates.getId());
            }
            // Rows saved after the fetch (a receiver's) stay for the next day.
            String sentUpTo = String.valueOf(lastId);
            postDayJson(context, jsonObject, new HandlerDataSync() {
                @Override
                public void onSyncSuccessful(boolean success, String warning) {
                    LocationCoordinates.deleteAll(LocationCoordinates.class, "id<=?", sentUpTo);
                    handlerDataSync.onSyncSuccessful(success, warning);
                }

                @Override
                public void onSyncError(HandlerAction handlerAction) {
                    LocationCoordinates.deleteAll(LocationCoordinates.class, "id<=?", sentUpTo);
                    handlerDataSync.onSyncError(handlerAction);
                }
            });
        }).execute();
    }

    /**
     * form_data of "Day Start" or "Day End", with the keys every submission carries.
     */
    public static JSONObject getDayJson(Context context, String day) {
        UserInfo userInfo = UserInfo.first(UserInfo.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = getComplaintJson(context, userInfo != null ? userInfo : new UserInfo(), day);
            jsonObject.put("Activity_Type_Id", day);
            jsonObject.put("form_type", day);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Posts a day submission to savebulk. Whatever is not answered with success (or an empty
     * reply) is kept as unsent and reported through onSyncError with the reason.
     */
    public static void postDayJson(Context context, JSONObject jsonObject, HandlerDataSync handlerDataSync) {
        String url = "https://portal.example/api/uploaddata/savebulk";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("HEADER-API-KEY", HEADER_API_KEY);
        headers.put("HEADER_VERSION_CODE", "10");
        headers.put("HEADER_VERSION_NAME", "1.9");

        HashMap<String, String> params = new HashMap<>();
        params.put("form_data", jsonObject.toString());
        Constants.apiPostRequest(context, url, params, headers, new ResponseListenerForApiCall() {
            @Override
            public void onSuccess(String response) {
                HandlerAction handlerAction = new HandlerAction();
                try {
                    ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
                    if (response.equals("") || apiResponse.getStatus().equals("success")) {
                        handlerDataSync.onSyncSuccessful(true, "");
                        return;
                    }
                    handlerAction.handlerActionString = apiResponse.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    throwAcraSuccess(context, response, e);
                    handlerAction.handlerActionString = Constants.SERVER_DESC;
                }
                createUnsentObject(context, url, jsonObject, null);
                handlerDataSync.onSyncError(handlerAction);
            }

            @Override
            public void onError(VolleyError error) {
                if (error.networkResponse != null) {
                    throwAcraError(context, error);
                }
                createUnsentObject(context, url, jsonObject, null);
                HandlerAction handlerAction = new HandlerAction();
                handlerAction.handlerActionString = Constants.INTERNET_DESC;
                handlerDataSync.onSyncError(handlerAction);
            }
        });
    }
}
