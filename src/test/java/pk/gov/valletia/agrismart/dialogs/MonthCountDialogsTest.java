/*
 * Robolectric tests of the month count dialogs on the summary screen, fed only by what the app has
 * sent to the fake server. Records are stored as unsent with keep, dated last month where needed,
 * and then sent all at once from the unsent screen, waiting until the server holds every one. open
 * then taps a summary tile and waits until the dialog's counts are visible before the texts are
 * read. One test checks the current month's per-type counts; the other checks last month's working
 * days, hours, distance and activity totals.
 */
package pk.gov.valletia.agrismart.dialogs;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import pk.gov.valletia.agrismart.ActivityComplaintsCategory;
import pk.gov.valletia.agrismart.ActivityUnsent;
import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.Portal;
import pk.gov.valletia.agrismart.PortalRule;
import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.utils.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The server counts what the app sent: records kept as unsent (last month's dated so) and sent by Send all. */
@RunWith(RobolectricTestRunner.class)
public class MonthCountDialogsTest {

    @Rule
    public final PortalRule portal = new PortalRule();

    @Before
    public void setUp() {
        Portal.startApp();
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 5));
    }


    /**
     * Starts from the app's own day JSON for the type and overrides only what is given. A null
     * time keeps the default activity_datetime, and null coordinates add no coordinates array.
     */
    private void keep(String typeId, String type, String time, String coordinates) throws Exception {
        JSONObject json = AppConstants.getDayJson(RuntimeEnvironment.getApplication(), type);
        json.put("Activity_Type_Id", typeId);
        if (time != null) {
            json.put("activity_datetime", time);
        }
        if (coordinates != null) {
            json.put("coordinates", new JSONArray(coordinates));
        }
        // Stored as unsent for the bulk upload URL, so nothing reaches the server until
        // sendAllKept runs.
        AppConstants.createUnsentObject(RuntimeEnvironment.getApplication(), "https://portal.example/api/uploaddata/savebulk", json, null);
    }

    /** The given day of last month, yyyy-MM-dd. */
    private static String lastMonth(int day) {
        // The day is set before the month is moved back, so for day 1 or 2 the result is that day
        // of the month before the current one, and in January add(-1) also moves the year back.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, day);
        lastMonth.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(lastMonth.getTime());
    }

    private void sendAllKept(int count) {
        ActivityUnsent unsent = Robolectric.buildActivity(ActivityUnsent.class).setup().get();
        unsent.findViewById(R.id.btn_send_all).performClick();
        // Waits for both the expected number of server submissions and the unsent screen
        // finishing, so no send is still running when the test goes on.
        Portal.idleUntil(() -> portal.server.submissions().size() == count && unsent.isFinishing());
    }

    /** Taps the Summary tile and waits for the dialog's counts. */
    private Dialog open(int tile) {
        ActivityComplaintsCategory summary = Robolectric.buildActivity(ActivityComplaintsCategory.class).setup().get();
        summary.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The counts layout turns visible only once the dialog has its numbers, so reading earlier
        // would see empty labels.
        Portal.idleUntil(() -> dialog.findViewById(R.id.ll_counts).getVisibility() == View.VISIBLE);
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void currentMonthCountsAreTheServerCounts() throws Exception {
        keep("Activity", "Extension", null, null);
        keep("Activity", "Soil Sampling", null, null);
        keep("Activity", "Soil Sampling", null, null);
        keep("Day Start", "Day Start", null, null);
        // Dated last month, so the current-month count of Extension stays at 1.
        keep("Activity", "Extension", lastMonth(1) + " 11:00:00", null);
        // Five records are kept, so the wait ends when all five are on the server.
        sendAllKept(5);

        Dialog dialog = open(R.id.rl_current_month);
        assertEquals("Extension: 1", text(dialog, R.id.tv_extension_count));
        assertEquals("Soil Sampling: 2", text(dialog, R.id.tv_soil_sampling_count));
    }

    @Test
    public void previousMonthPerformanceIsTheServerSummary() throws Exception {
        String day = lastMonth(1);
        keep("Day Start", "Day Start", day + " 09:00:00", null);
        keep("Activity", "Extension", day + " 11:00:00", null);
        // 0.1 degree of latitude: 11.12 km.
        keep("Day End", "Day End", day + " 17:30:00", "[{\"lat_lng\":\"31.5,74.3\"},{\"lat_lng\":\"31.6,74.3\"}]");
        keep("Day Start", "Day Start", lastMonth(2) + " 08:00:00", null);
        // 0.2 degree: 22.24 km.
        keep("Day End", "Day End", lastMonth(2) + " 16:30:00", "[{\"lat_lng\":\"31.5,74.3\"},{\"lat_lng\":\"31.7,74.3\"}]");
        // Dated this month, so it is left out of last month's total of 1 activity.
        keep("Activity", "Extension", null, null);
        sendAllKept(6);

        Dialog dialog = open(R.id.rl_previous_month);
        // The expected text has two spaces after the colon.
        assertEquals("Working Days:  2", text(dialog, R.id.tv_no_days_worked));
        assertEquals("Average Working Hours per Day: 8.5", text(dialog, R.id.tv_avg_working_hour));
        assertEquals("Total Distance (km): 33.36", text(dialog, R.id.tv_total_distance));
        assertEquals("Average Distance per Day (km): 16.68", text(dialog, R.id.tv_avg_distance));
        assertEquals("Total Activities: 1", text(dialog, R.id.tv_total_activities));
    }
}
