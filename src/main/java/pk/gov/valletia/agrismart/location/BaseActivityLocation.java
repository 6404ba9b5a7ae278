/*
 * Base activity that copies each location fix accurate to 50 metres or better into static fields
 * of AgriSmartApplication. initLocationFetching builds the SmartLocationManager when permission is
 * held and requests it otherwise. The answer returns through onRequestPermissionsResult, which
 * calls initLocationFetching again on a grant, or on refusal offers the app settings screen or
 * closing the activity. Fetching is aborted in onStop, and connection failures that have a
 * resolution open a Play services resolution screen.
 */
package pk.gov.valletia.agrismart.location;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.BaseActivity;

public class BaseActivityLocation extends BaseActivity implements LocationManagerInterface {
    private static final String LOG_TAG = BaseActivityLocation.class.getSimpleName();
    /**
     * Request code passed with the resolution screen started for a failed connection.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;


    /**
     * Stays null until permission is granted and the manager is built, so callers must check it
     * before use.
     */
    public SmartLocationManager mLocationManager;

    public BaseActivityLocation(int _layoutId) {
        super(_layoutId);
    }


    @Override
    public void locationFetched(Location _currentLocation, Location _oldLocation, String _locationTime, String _locationProvider) {
        // Fixes whose accuracy radius exceeds 50 metres are dropped silently, e.g. 72 m is ignored
        // while 30 m replaces the stored location; all four static fields are updated together.
        if (_currentLocation.getAccuracy() <= 50) {
            AgriSmartApplication.mCurrentLocation = _currentLocation;
            AgriSmartApplication.oldLocation = _oldLocation;
            AgriSmartApplication.locationProvider = _locationProvider;
            AgriSmartApplication.locationTime = _locationTime;
            Log.v(LOG_TAG, "AgriSmartApplication{mCurrentLocation=" + AgriSmartApplication.mCurrentLocation.toString()
                    + "mOldLocation=" + (AgriSmartApplication.oldLocation != null ? AgriSmartApplication.oldLocation.toString() : "-----")
                    + ", locationProvider='" + AgriSmartApplication.locationProvider + '\''
                    + ", locationTime='" + AgriSmartApplication.locationTime + '\''
                    + '}');
        }
    }

    @Override
    public void onLocationNotEnabled(String message) {
        SmartLocationManager.buildAlertMessageTurnOnLocationProviders(context, message);
    }


    @Override
    public void onPermissionDenied(String message) {
        SmartLocationManager.showLocationDeniedDialog(context, message,
                (dialog, which) -> SmartLocationManager.startInstalledAppDetailsActivity(context),
                (dialog, which) -> finish());
    }


    @Override
    public void onLocationFetchingFailed(int _statusCode, ConnectionResult _connectionResult) {
        // Only status code 1 is acted on, and only when the ConnectionResult offers a resolution;
        // any other code or an unresolvable result is ignored.
        switch (_statusCode) {
            case 1:
                // hasResolution() tells whether the client can proceed with resolution
                if (_connectionResult.hasResolution()) {
                    try {
                        _connectionResult.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }

    }


    public void initLocationFetching(Context context) {
        try {

            // Below Android 6.0 location permission is granted at install time, so the manager is
            // built without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!SmartLocationManager.checkPermission(context)) {

                    // The request is asynchronous: on a grant, fetching resumes from
                    // onRequestPermissionsResult, and the callback given here shows the same
                    // settings-or-finish dialog with the message it receives.
                    SmartLocationManager.requestPermission(context, message -> {
                        SmartLocationManager.showLocationDeniedDialog(context, message,
                                (dialog, which) -> SmartLocationManager.startInstalledAppDetailsActivity(context),
                                (dialog, which) -> finish());
                    });

                } else {
                    mLocationManager = new SmartLocationManager(context, 1, BaseActivityLocation.this,
                            0, 2000, 1000, 1, Log.VERBOSE);
                }
            } else {
                mLocationManager = new SmartLocationManager(context, 1, BaseActivityLocation.this,
                        0, 2000, 1000, 1, Log.VERBOSE);

            }

        } catch (Exception _e) {
            // Any failure while building the manager is only printed, leaving mLocationManager as
            // it was.
            _e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationManager != null) {
            mLocationManager.abortLocationFetching();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case SmartLocationManager.LOCATION_PERMISSION_REQUEST:
                // An empty result array, as when the request is interrupted, counts as a refusal;
                // only the first permission's result is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    initLocationFetching(context);
                } else {
                    SmartLocationManager.showLocationDeniedDialog(context, "Location permission is compulsory for Accessing location.",
                            (dialog, which) -> SmartLocationManager.startInstalledAppDetailsActivity(context),
                            (dialog, which) -> finish());
                }
                break;
        }
    }


}
