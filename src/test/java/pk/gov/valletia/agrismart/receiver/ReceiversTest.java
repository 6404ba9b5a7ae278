/*
 * Robolectric tests of the app's broadcast receivers for the alarm, boot, shutdown, time change
 * and GPS switching. These tests use the fake server and the shadow system services. setUp starts
 * the app, discards the activity it launched and sets a fixed location. Day Start is done through
 * the dashboard in startDay, and stored() reads each server submission's Activity_Type, so the
 * tests can wait for Day Start or Day End. The tests check when the day is ended, what an open
 * form does then, and that each system event writes a LocationCoordinates row and starts or stops
 * LocationFetcherService.
 */
package pk.gov.valletia.agrismart.receiver;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pk.gov.valletia.agrismart.ActivityFormActivity;
import pk.gov.valletia.agrismart.ActivityGrid;
import pk.gov.valletia.agrismart.ActivitySplash;
import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.Portal;
import pk.gov.valletia.agrismart.PortalRule;
import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.location.LocationFetcherService;
import pk.gov.valletia.agrismart.models.DraftObject;
import pk.gov.valletia.agrismart.models.LocationCoordinates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Rule
    public final PortalRule portal = new PortalRule();
    private Application app;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Takes the activity that app start launched off the queue, so later
        // getNextStartedActivity calls see only what each test starts.
        shadowOf(Portal.startApp()).getNextStartedActivity();
        // An accuracy of 0 makes this fix the location that every LocationCoordinates row in the
        // last test is expected to carry.
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 0));
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }


    /** The Activity_Type of each stored submission. */
    private List<String> stored() {
        List<String> types = new ArrayList<>();
        for (JsonObject submission : portal.server.submissions()) {
            types.add(submission.getAsJsonObject("form_data").get("Activity_Type").getAsString());
        }
        return types;
    }

    /** Day Start from the dashboard, stored by the server. */
    private void startDay() {
        ActivityGrid grid = Robolectric.buildActivity(ActivityGrid.class).setup().get();
        grid.findViewById(R.id.ll_day_start).performClick();
        // Lets the confirmation dialog open before its yes button is looked up.
        Portal.idleUntil(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Waits until the server holds the Day Start, so the day counts as started before each
        // test goes on.
        Portal.idleUntil(() -> stored().contains("Day Start"));
    }

    @Test
    public void theAlarmEndsTheDayAndAnOpenFormSavesItsDraftAndReturnsToTheSplash() {
        startDay();
        Intent intent = new Intent(app, ActivityFormActivity.class).putExtra("grid_form", "Survey").putExtra("module_name", "Survey");
        ActivityFormActivity form = Robolectric.buildActivity(ActivityFormActivity.class, intent).setup().get();

        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm scheduled at Day Start; the test expects it to send Day End and clear
        // is_day_started.
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
        Portal.idleUntil(() -> stored().contains("Day End"));
        assertFalse(AppPreference.getInstance().getBoolean("is_day_started", false));

        // The positive button of the dialog shown to the open form saves the form as a draft.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Portal.idleUntil(() -> !DraftObject.listAll(DraftObject.class).isEmpty());
        assertEquals("Survey", DraftObject.listAll(DraftObject.class).get(0).getGridFormName());
        Intent splash = shadowOf(form).getNextStartedActivity();
        assertEquals(ActivitySplash.class.getName(), splash.getComponent().getClassName());
        // The splash is opened with FLAG_ACTIVITY_CLEAR_TASK, so the form is not left below it.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aDayOpenSinceAnEarlierDateEndsAtBootButNotAtItsStaleAlarm() {
        startDay();
        // Sets the alarm to an earlier day while the day is still marked started.
        AppPreference.getInstance().put("alarm_time", "2000-01-01 23:59:00");
        new NewAlarmReceiver().onReceive(app, new Intent());
        Portal.idleUntil(() -> true);
        // The alarm receiver leaves the day open when alarm_time is not today.
        assertTrue(AppPreference.getInstance().getBoolean("is_day_started", false));

        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // At boot the day opened on an earlier date is ended with a Day End sent to the server.
        Portal.idleUntil(() -> stored().contains("Day End"));
        assertFalse(AppPreference.getInstance().getBoolean("is_day_started", false));
    }

    @Test
    public void bootShutdownTimeChangeAndGpsOnOffEachRecordARowAndGpsStopsOrStartsTheService() {
        ShadowApplication shadowApp = shadowOf(app);
        // The permission is granted so the receivers may start the location service in the
        // foreground.
        shadowApp.grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        AppPreference.getInstance().put("is_day_started", true);
        // A started day with today's alarm is the state in which boot starts the service and
        // schedules the alarm.
        AppPreference.getInstance().put("alarm_time", Constants.getDate() + " 23:59:00");
        String service = LocationFetcherService.class.getName();

        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Each getNextStartedService or getNextStoppedService call takes one entry off the
        // shadow's queue, so each check below sees the next start or stop in turn.
        assertEquals(service, shadowApp.getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals(service, shadowApp.getNextStoppedService().getComponent().getClassName());
        // After this only the GPS-on start is queued, as the assertNull below shows, so a time
        // change starts no service.
        new TimeChangedReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));

        locationManager.setLocationEnabled(false);
        new GpsConnectivityReceiver().onReceive(app, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals(service, shadowApp.getNextStoppedService().getComponent().getClassName());
        locationManager.setLocationEnabled(true);
        new GpsConnectivityReceiver().onReceive(app, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals(service, shadowApp.getNextStartedService().getComponent().getClassName());
        // No other start is queued after the GPS-on one, so each event started the service at most
        // once.
        assertNull(shadowApp.getNextStartedService());

        List<String> reasons = new ArrayList<>();
        for (LocationCoordinates row : LocationCoordinates.listAll(LocationCoordinates.class)) {
            assertEquals("31.5,74.3", row.getCoordinates());
            reasons.add(row.getReason());
        }
        // Five rows in event order: restart, shutdown, time change, and one for each GPS switch.
        assertEquals(Arrays.asList("Device restarted", "Device shutdown", "Time Changed\nACTION_TIME_CHANGED", "GPS on/off", "GPS on/off"), reasons);
    }
}
