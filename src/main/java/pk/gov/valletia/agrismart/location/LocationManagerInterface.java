/*
 * Callbacks through which implementers receive new fixes with the prior fix, time and provider, or
 * learn of disabled location, denied permission and failed fetching.
 */
package pk.gov.valletia.agrismart.location;

import android.location.Location;

import com.google.android.gms.common.ConnectionResult;

public interface LocationManagerInterface {

    public void locationFetched(Location _currentLocation, Location _oldLocation, String _locationTime, String _locationProvider);

    public void onLocationNotEnabled(String message);

    public void onPermissionDenied(String message);

    public void onLocationFetchingFailed(int statusCode, ConnectionResult connectionResult);
}
