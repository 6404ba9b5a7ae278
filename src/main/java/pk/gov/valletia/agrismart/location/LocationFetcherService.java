/*
 * Background service that saves the latest accurate fix as a LocationCoordinates record, but only
 * on the calendar day stored under the alarm_time preference. onCreate puts the service in the
 * foreground on Android 8.0 and later, then creates the SmartLocationManager, then starts a
 * five-second timer. locationFetched shifts the previous coordinate string into mOldLocation and
 * stores the new one with its accuracy and GPS state. The timer reads those fields and saves only
 * when the string changed and differs from the last_location preference, which it then updates.
 */
package pk.gov.valletia.agrismart.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.models.LocationCoordinates;

public class LocationFetcherService extends Service implements LocationManagerInterface {
    private static final String LOG_TAG = LocationFetcherService.class.getSimpleName();
    /**
     * Both the delay before the first timer run and the gap between runs, in milliseconds.
     */
    private static final long SERVICE_PERIOD = 5000;
    private SmartLocationManager smartLocationManager;
    /**
     * mOldLocation and mNewLocation hold "latitude,longitude" strings; gps is "on" or "off" and
     * accuracy is the fix accuracy as text.
     */
    private String mOldLocation, mNewLocation, gps, accuracy;
    private Timer mTimer;


    public void startSer() {
        // From Android 8.0 a service kept running in the background must go foreground with a
        // notification, which needs a channel; earlier versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Agrismart", "Running", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);

            Notification notification = new NotificationCompat.Builder(this, "Agrismart")
                    .setContentTitle("")
                    .setContentText("").build();
            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(LOG_TAG, "in on create");
        startSer();
        initLocationFetching();
        initTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(LOG_TAG, "in start command");
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then restarts fetching and the timer.
        return START_STICKY;
    }


    public void initLocationFetching() {
        // The guard keeps a repeated call from creating a second manager; if construction throws,
        // the field stays null and a later call would try again.
        if (smartLocationManager == null) {
            try {
                smartLocationManager = new SmartLocationManager(LocationFetcherService.this, 1, LocationFetcherService.this,
                        0, 2000, 1000, 0, Log.VERBOSE);
            } catch (Exception _e) {
                _e.printStackTrace();
            }

        }

    }

    private void initTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e(LOG_TAG, "in run");

                    if (mNewLocation != null) {
                        // Comparing with mOldLocation skips ticks where the latest fix gave the
                        // same coordinates as the one before it, e.g. "1.5,2.25" twice in a row.
                        if (!mNewLocation.equals(mOldLocation)) {


                            Log.e(LOG_TAG, mOldLocation + "!!!" + mNewLocation);

                            String preLoc = AppPreference.getInstance().getString("last_location", "");
                            String alarmTime = AppPreference.getInstance().getString("alarm_time", "");

                            // last_location survives restarts, so coordinates already saved are
                            // not saved again; an empty or absent alarm_time stops recording.
                            if (!mNewLocation.equals(preLoc) && alarmTime != null && !alarmTime.equals("")) {


                                String ts = Constants.getCurrentTimeStamp();
                                try {
                                    String strDate = Constants.getDate();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    Date curdate = dateFormat.parse(strDate);
                                    Date aladate = dateFormat.parse(alarmTime);
                                    // only record locations on the day of the alarm
                                    if (curdate.compareTo(aladate) == 0) {

                                        Log.e(LOG_TAG, mNewLocation + "---" + preLoc + "---" + ts);
                                        LocationCoordinates locationCoordinates = new LocationCoordinates(mNewLocation, ts, accuracy, gps);
                                        locationCoordinates.save();
                                        AppPreference.getInstance().put("last_location", mNewLocation);
                                    }
                                } catch (ParseException e) {
                                    // An unparsable date skips only this tick; the next run tries
                                    // again.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }, SERVICE_PERIOD, SERVICE_PERIOD);
        }
    }


    @Override
    public void onDestroy() {
        try {

            // The timer is cancelled before fetching is aborted, and exceptions are caught so they
            // do not keep super.onDestroy from running.
            if (mTimer != null) {
                mTimer.cancel();
            }

            if (smartLocationManager != null) {
                smartLocationManager.abortLocationFetching();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(LOG_TAG, "in on destroy");
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.v(LOG_TAG, "in task removed");
    }

    /**
     * With no user interface the service leaves these three callbacks empty, so disabled location,
     * denied permission and fetch failures are ignored.
     */
    @Override
    public void onLocationNotEnabled(String message) {

    }

    @Override
    public void onPermissionDenied(String message) {

    }

    @Override
    public void onLocationFetchingFailed(int statusCode, ConnectionResult connectionResult) {

    }

    @Override
    public void locationFetched(Location _currentLocation, Location _oldLocation, String _locationTime, String _locationProvider) {
        // Same 50-metre filter as the activity, but only AgriSmartApplication.mCurrentLocation is
        // updated here.
        if (_currentLocation.getAccuracy() <= 50) {
            mOldLocation = mNewLocation;
            // Concatenating the doubles turns latitude 1.5 and longitude 2.25 into "1.5,2.25", the
            // form the timer compares and saves.
            mNewLocation = _currentLocation.getLatitude() + "," + _currentLocation.getLongitude();

            accuracy = _currentLocation.getAccuracy() + "";

            // Records whether the GPS provider was enabled when this fix arrived.
            if (!smartLocationManager.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gps = "off";
            } else {
                gps = "on";
            }

            Log.e(LOG_TAG, mOldLocation + "~~~" + mNewLocation);
            AgriSmartApplication.mCurrentLocation = _currentLocation;
        }
    }
}
