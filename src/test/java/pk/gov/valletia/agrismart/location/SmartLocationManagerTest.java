/*
 * Robolectric tests of how the app takes location fixes from the shadow LocationManager and when
 * it asks for the location permission. setUp prepares the device, enables the GPS provider and
 * clears the current location, so each test starts with no location. The first test checks which
 * fixes the dashboard accepts by accuracy. It then checks that LocationFetcherService writes a
 * LocationCoordinates row only when the stored alarm_time falls on today. The second test checks
 * the permission request code and that fixes arrive once permission is granted.
 */
package pk.gov.valletia.agrismart.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.List;

import pk.gov.valletia.agrismart.ActivityGrid;
import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.Portal;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.models.LocationCoordinates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartLocationManagerTest {
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        Portal.prepareDevice(Portal.IMEI);
        locationManager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Clears any location left by another test, so the first accepted fix is the only one that
        // can set it.
        AgriSmartApplication.setmCurrentLocation(null);
    }

    @Test
    public void aFixUpTo50mBecomesTheLocationAndTheServiceSavesItOnTheAlarmsDayOnly() {
        // Setting up the dashboard starts its location requests; the fixes below are sent to them.
        Robolectric.buildActivity(ActivityGrid.class).setup();

        // An accuracy of 50 m is accepted, so the app's location becomes this fix.
        locationManager.simulateLocation(Portal.location(31.5, 74.3, 50));
        Portal.idleUntil(() -> true);
        assertEquals("31.5,74.3", AgriSmartApplication.getLocation());
        // Past the request's 2000 ms interval, so the fix reaches the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        locationManager.simulateLocation(Portal.location(31.6, 74.4, 51));
        Portal.idleUntil(() -> true);
        // The 51 m fix arrives after the interval but is still ignored, so the location keeps the
        // first fix.
        assertEquals("31.5,74.3", AgriSmartApplication.getLocation());

        // An alarm_time on an earlier day keeps the service from saving fixes.
        AppPreference.getInstance().put("alarm_time", "2000-01-01 23:59:00");
        ServiceController<LocationFetcherService> service = Robolectric.buildService(LocationFetcherService.class).create();
        locationManager.simulateLocation(Portal.location(31.7, 74.5, 20));
        // Within 6000 of idling no row appears while alarm_time is on the earlier day.
        assertFalse(Portal.idle(() -> !LocationCoordinates.listAll(LocationCoordinates.class).isEmpty(), 6000));
        // Moving alarm_time to today lets the service save the fix it already has.
        AppPreference.getInstance().put("alarm_time", Constants.getDate() + " 23:59:00");
        Portal.idleUntil(() -> !LocationCoordinates.listAll(LocationCoordinates.class).isEmpty());
        service.destroy();
        List<LocationCoordinates> rows = LocationCoordinates.listAll(LocationCoordinates.class);
        assertEquals(1, rows.size());
        assertEquals("31.7,74.5", rows.get(0).getCoordinates());
        // Accuracy is stored as text in float form, so 20 is kept as "20.0".
        assertEquals("20.0", rows.get(0).getAccuracy());
        assertEquals("on", rows.get(0).getGps());
    }

    @Test
    public void withoutThePermissionTheScreenAsksWithCode2000AndFetchesOnceGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityGrid grid = Robolectric.buildActivity(ActivityGrid.class).setup().get();
        // With the fine location permission denied, the dashboard asks for it with request code
        // 2000.
        assertEquals(2000, shadowOf(grid).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by hand with the same code, since the shadow does not answer the
        // request itself.
        grid.onRequestPermissionsResult(2000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        locationManager.simulateLocation(Portal.location(31.5, 74.3, 10));
        Portal.idleUntil(() -> true);
        assertEquals("31.5,74.3", AgriSmartApplication.getLocation());
    }
}
