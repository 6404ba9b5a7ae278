package pk.gov.valletia.agrismart.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.Date;

import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.permission.PermissionManagerInterface;

/**
 * Asks android.location.LocationManager for fixes from the GPS and network providers and hands
 * each one to its LocationManagerInterface with the fix before it. Building it starts the
 * updates; abortLocationFetching stops them.
 */
public class SmartLocationManager implements LocationListener {
    private static final String LOG_TAG = SmartLocationManager.class.getSimpleName();
    public static final int LOCATION_PERMISSION_REQUEST = 2000;
    private static final String LOCATION_NOT_ENABLED = "Location is turned off. Turn on GPS to continue.";

    private LocationManagerInterface mLocationManagerInterface;
    private LocationManager mLocationManager;
    private Location mLastLocation;
    private int mLogLevel;

    /**
     * The callers pass fetch mode 1, minimum distance 0 m, 2000 and 1000 ms, 1 from a screen and
     * 0 from the service, and Log.VERBOSE. The framework manager takes one interval (interval)
     * and a minimum distance; it has no fastest interval, and fetchMode and the seventh value
     * change nothing here.
     */
    public SmartLocationManager(Context context, int fetchMode, LocationManagerInterface locationManagerInterface,
                                int minDistance, long interval, long fastestInterval, int screenMode, int logLevel) {
        mLocationManagerInterface = locationManagerInterface;
        mLogLevel = logLevel;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Without the location permission this throws SecurityException, which both callers catch.
        // A provider that is off now still delivers once it is turned on.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mLocationManager.getAllProviders().contains(provider)) {
                mLocationManager.requestLocationUpdates(provider, interval, minDistance, this, Looper.getMainLooper());
            }
        }
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mLocationManagerInterface.onLocationNotEnabled(LOCATION_NOT_ENABLED);
        }
    }

    public LocationManager getLocationManager() {
        return mLocationManager;
    }

    public void abortLocationFetching() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Location oldLocation = mLastLocation;
        mLastLocation = location;
        Log.println(mLogLevel, LOG_TAG, location.toString());
        mLocationManagerInterface.locationFetched(location, oldLocation,
                Constants.formatDateToString(new Date(location.getTime()), Constants.FORMAT_DATE_TIME_SERVER),
                location.getProvider());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            mLocationManagerInterface.onLocationNotEnabled(LOCATION_NOT_ENABLED);
        }
    }

    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Context must be an Activity; its onRequestPermissionsResult gets request code 2000. After an
     * earlier refusal the handler is told instead.
     */
    public static void requestPermission(Context context, PermissionManagerInterface permissionHandler) {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionHandler.onPermissionDenied("Location permission is compulsory for Accessing location.");
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    public static void showLocationDeniedDialog(Context context, String message, OnClickListener listenerSettings, OnClickListener listenerExit) {
        AlertDialogs.getInstance().showDialogPosNeg(context, "Permission Denied", message, "Settings", listenerSettings, "Exit", listenerExit, false);
    }

    public static void startInstalledAppDetailsActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void buildAlertMessageTurnOnLocationProviders(Context context, String message) {
        AlertDialogs.getInstance().showDialogPosNeg(context, "Location", message, "Settings",
                (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)), "Cancel", null, false);
    }
}
