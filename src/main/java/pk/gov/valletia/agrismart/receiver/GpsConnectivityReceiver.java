/*
 * Watches location provider changes and keeps LocationFetcherService in step with the location
 * setting. The preference "last_gps_status" holds the last mode recorded; -1 means nothing was
 * stored yet, so the first broadcast always records. A "GPS on/off" row is written only when the
 * mode differs from the stored one. The preference is updated and the row written before
 * changeServiceStatus stops or starts the service.
 */
package pk.gov.valletia.agrismart.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.location.LocationFetcherService;
import pk.gov.valletia.agrismart.utils.AppConstants;

public class GpsConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            // If the setting cannot be read, the mode counts as OFF.
            int gpsVal = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            int lastSentValue = AppPreference.getInstance().getInt("last_gps_status", -1);
            Log.v(GpsConnectivityReceiver.class.getSimpleName(), "in receiver");
            // Both branches do the same work. For example, stored 0 and current 3 takes the second
            // branch, while a repeated broadcast with current 3 does nothing.
            if (lastSentValue == -1) {
                Log.v(GpsConnectivityReceiver.class.getSimpleName(), "1.make entry for on/off --- " + gpsVal + "|||" + lastSentValue);
                AppPreference.getInstance().put("last_gps_status", gpsVal);
                AppConstants.insertRowForCoordinates("GPS on/off");
                changeServiceStatus(context, gpsVal);
            } else if (lastSentValue != gpsVal) {
                Log.v(GpsConnectivityReceiver.class.getSimpleName(), "2.make entry for on/off --- " + gpsVal + "|||" + lastSentValue);
                AppPreference.getInstance().put("last_gps_status", gpsVal);
                AppConstants.insertRowForCoordinates("GPS on/off");
                changeServiceStatus(context, gpsVal);
            }
        }
    }

    //starting and stopping service if gps on/off, on is being running service no request and off means stop service
    private void changeServiceStatus(Context context, int value) {
        // Every mode other than OFF counts as on.
        if (value == Settings.Secure.LOCATION_MODE_OFF) {
            Intent serviceIntent = new Intent(context, LocationFetcherService.class);
            context.stopService(serviceIntent);
        } else {
//just checkikng day is not end
            boolean isDayStarted = AppPreference.getInstance().getBoolean("is_day_started", false);

            // The service starts only during a started day and only when it is not already
            // running, so repeated mode changes never launch it twice.
            if (isDayStarted)
//            	just checking service is not running
                if (!AppConstants.isMyServiceRunning(context, LocationFetcherService.class)) {
                    //if Android version is Oreo or greater, need to start foreground service
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From Android P the start also needs FOREGROUND_SERVICE; without that
                        // permission the method returns and the service stays stopped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }

                        context.startForegroundService(new Intent(context, LocationFetcherService.class));
                    } else {
                        context.startService(new Intent(context, LocationFetcherService.class));
                    }

                }
        }
    }
}
