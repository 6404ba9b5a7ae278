/*
 * Exercises the dashboard: day start and day end, what each tile and drawer item opens, the Urdu
 * switch, and the prompts for automatic time and airplane mode. Most tests begin with startGrid,
 * which starts the app, stores a location and builds ActivityGrid. Taps then idle the main looper,
 * and results are read from the stub portal's submissions, the started-Intent queue, stored rows
 * or the latest dialog. The default locale is saved before each test and restored after it,
 * because the language switch changes it.
 */
package pk.gov.valletia.agrismart;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.library.utils.LocaleHelper;
import pk.gov.valletia.agrismart.location.LocationFetcherService;
import pk.gov.valletia.agrismart.models.LocationCoordinates;
import pk.gov.valletia.agrismart.models.UnsentData;
import pk.gov.valletia.agrismart.receiver.TimeChangedReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityGridTest {
    @Rule
    public final PortalRule portal = new PortalRule();
    private Application app;
    private Locale locale;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locale = Locale.getDefault();
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // GPS is enabled so that the location simulated in the day test has an enabled provider.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** The app with its data and a fix, and the dashboard showing. */
    private ActivityGrid startGrid() {
        // Takes the splash's started Intent off its queue; the grid is then built directly instead
        // of being reached from there.
        shadowOf(Portal.startApp()).getNextStartedActivity();
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 10));
        return Robolectric.buildActivity(ActivityGrid.class).setup().get();
    }

    /** Taps a view and lets the main looper run (ButterKnife takes one tap per looper turn). */
    private static void tap(View view) {
        view.performClick();
        Portal.idleUntil(() -> true);
    }

    /** Taps a tile, then Yes in the DialogForDay it opens. */
    private static void tapDay(ActivityGrid grid, int tile) {
        tap(grid.findViewById(tile));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
    }

    /** The form_data of the stored submissions of a type. */
    private List<JsonObject> stored(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject submission : portal.server.submissions()) {
            // Keeps only submissions whose form_data Activity_Type equals the type. A form_data
            // without that field would throw here.
            if (type.equals(submission.getAsJsonObject("form_data").get("Activity_Type").getAsString())) {
                list.add(submission.getAsJsonObject("form_data"));
            }
        }
        return list;
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The screen the last tap started, checked by its class. */
    private static Intent started(ActivityGrid grid, Class<?> screen) {
        // getNextStartedActivity removes the Intent, so successive calls check the screens of
        // successive taps in order.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void dayStartThenDayEndFromTheDashboard() {
        ActivityGrid grid = startGrid();

        // Day End before Day Start is refused with day_not_started, and nothing is sent.
        tapDay(grid, R.id.ll_day_end);
        assertEquals(grid.getString(R.string.day_not_started), message());
        assertTrue(stored("Day End").isEmpty());

        tapDay(grid, R.id.ll_day_start);
        Portal.idleUntil(() -> stored("Day Start").size() == 1);
        assertEquals(Portal.IMEI, stored("Day Start").get(0).get("imei_no").getAsString());
        assertEquals("31.5,74.3", stored("Day Start").get(0).get("location").getAsString());
        assertTrue(AppPreference.getInstance().getBoolean("is_day_started", false));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.iv_day_start).getVisibility());
        assertEquals(LocationFetcherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Starting the day also starts LocationFetcherService and schedules an alarm.
        assertNotNull(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        // In between: the service saves a fix and a receiver records a time change.
        ServiceController<LocationFetcherService> service = Robolectric.buildService(LocationFetcherService.class).create();
        locationManager.simulateLocation(Portal.location(31.6, 74.4, 20));
        // Two points are stored in this order: the Day Start location at 31.5,74.3 and the
        // simulated one at 31.6,74.4. They appear in the same order in the Day End coordinates
        // below.
        Portal.idleUntil(() -> LocationCoordinates.listAll(LocationCoordinates.class).size() == 2);
        // The receiver adds a third point, whose reason is Time Changed with the Intent action on
        // its own line.
        new TimeChangedReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));

        tapDay(grid, R.id.ll_day_end);
        // Day End sends all three points. Then the stored points are cleared, the flag drops, the
        // service is stopped and no alarm is left.
        Portal.idleUntil(() -> stored("Day End").size() == 1);
        JsonArray coordinates = stored("Day End").get(0).getAsJsonArray("coordinates");
        assertEquals(3, coordinates.size());
        assertEquals("Day Start", coordinates.get(0).getAsJsonObject().get("reason").getAsString());
        assertEquals("31.5,74.3", coordinates.get(0).getAsJsonObject().get("lat_lng").getAsString());
        assertEquals("31.6,74.4", coordinates.get(1).getAsJsonObject().get("lat_lng").getAsString());
        assertEquals("Time Changed\nACTION_TIME_CHANGED", coordinates.get(2).getAsJsonObject().get("reason").getAsString());
        Portal.idleUntil(() -> LocationCoordinates.listAll(LocationCoordinates.class).isEmpty());
        assertFalse(AppPreference.getInstance().getBoolean("is_day_started", false));
        assertEquals(LocationFetcherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        // Ends the service controller this test created.
        service.destroy();
    }

    @Test
    public void aDayStartTheServerCannotTakeIsKeptAsUnsentAndTheDayRuns() {
        ActivityGrid grid = startGrid();
        // With the server down, the Day Start is kept as UnsentData and the day still counts as
        // started.
        portal.server.stop();
        tapDay(grid, R.id.ll_day_start);
        Portal.idleUntil(() -> !UnsentData.listAll(UnsentData.class).isEmpty());
        assertEquals("Day Start", UnsentData.listAll(UnsentData.class).get(0).getGridFormName());
        assertTrue(AppPreference.getInstance().getBoolean("is_day_started", false));
    }

    @Test
    public void eachTileAndDrawerItemOpensItsScreenAndUrduSwitchesTheFormLabels() {
        ActivityGrid grid = startGrid();
        // Each tile id is paired with the value expected in both grid_form and module_name.
        Object[][] tiles = {{R.id.ll_leave_application, "Leave Application"}, {R.id.ll_fms, "FMS"},
                {R.id.ll_research_trials, "Research Trials"}, {R.id.ll_feedback, "Survey"}};
        for (Object[] tile : tiles) {
            tap(grid.findViewById((Integer) tile[0]));
            Intent intent = started(grid, ActivityFormActivity.class);
            assertEquals(tile[1], intent.getStringExtra("grid_form"));
            assertEquals(tile[1], intent.getStringExtra("module_name"));
        }
        tap(grid.findViewById(R.id.ll_complaints));
        started(grid, ActivityComplaintsCategory.class);
        tap(grid.findViewById(R.id.ll_activity));
        // Activity opens the form-type chooser, not the form itself.
        assertEquals("Activity", started(grid, ActivityFormType.class).getStringExtra("grid_form"));

        NavigationView drawer = grid.findViewById(R.id.nav_view);
        // Drawer items are fired through the menu. Drafts and unsent open their screens, and
        // language shows a dialog with an Urdu button.
        drawer.getMenu().performIdentifierAction(R.id.nav_draft, 0);
        started(grid, ActivityDraft.class);
        drawer.getMenu().performIdentifierAction(R.id.nav_unsent, 0);
        started(grid, ActivityUnsent.class);
        drawer.getMenu().performIdentifierAction(R.id.nav_language, 0);
        Portal.idleUntil(() -> true);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_urdu));
        // Only the saved choice, not the default locale that the switch set, makes the form Urdu.
        Locale.setDefault(Locale.US);
        assertEquals("ur", LocaleHelper.getLanguage());

        // An FMS form built after the switch shows its labels in Urdu, both in a TextInputLayout
        // hint and in a tv_label.
        Intent intent = new Intent(app, ActivityFormActivity.class).putExtra("grid_form", "FMS").putExtra("module_name", "FMS");
        ActivityFormActivity form = Robolectric.buildActivity(ActivityFormActivity.class, intent).setup().get();
        Portal.idleUntil(() -> true);
        assertEquals("ڈیلر کا نام درج کریں", ((TextInputLayout) form.findViewById(601)).getHint().toString());
        assertEquals("سٹاک دستیاب", ((TextView) form.findViewById(604).findViewById(R.id.tv_label)).getText().toString());
    }

    @Test
    public void automaticTimeOffAndAirplaneModeOnEachShowTheirPrompt() {
        Portal.prepareDevice(Portal.IMEI);
        // Both settings are off-normal before the grid is built, and the automatic-time prompt is
        // the one shown first.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        ActivityController<ActivityGrid> controller = Robolectric.buildActivity(ActivityGrid.class).setup();
        assertEquals(app.getString(R.string.enable_auto_time), message());
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // OK on each prompt opens the matching system settings screen.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Pausing and resuming repeats the checks; with auto time now on, the airplane-mode prompt
        // follows.
        controller.pause().resume();
        assertEquals(app.getString(R.string.disable_air_plane_mode), message());
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }
}
