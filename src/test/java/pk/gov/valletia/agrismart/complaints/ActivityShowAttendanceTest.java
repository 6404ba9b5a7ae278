/*
 * Robolectric tests of the attendance screen, run against the fake portal server that PortalRule
 * provides. Each test starts the app and sets a fixed location, picks dates through the screen's
 * date pickers, and taps submit. The first test stores a Day Start on the server and then checks
 * the working, present and absent counts the screen shows for a seven-day range. The second test
 * checks the toast shown for each date order the screen refuses.
 */
package pk.gov.valletia.agrismart.complaints;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import pk.gov.valletia.agrismart.ActivityGrid;
import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.Portal;
import pk.gov.valletia.agrismart.PortalRule;
import pk.gov.valletia.agrismart.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityShowAttendanceTest {

    @Rule
    public final PortalRule portal = new PortalRule();
    /**
     * Built anew in each test; click and pick look up views in it, so it must be assigned before
     * either helper is called.
     */
    private ActivityShowAttendance activity;

    @Before
    public void setUp() {
        Portal.startApp();
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 5));
    }


    /**
     * Drains the main looper after the tap, so dialogs and callbacks the click posts exist before
     * the next step reads them.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the date picker of the row and sets the day daysFromToday away from today. */
    private void pick(int id, int daysFromToday) {
        click(id);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // The click on the row leaves its picker as the latest dialog; the cast fails if the row
        // opened any other kind of dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the date to the screen's listener; updateDate alone only
        // moves the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void attendanceShowsServerCountsOfTheRange() {
        ActivityGrid grid = Robolectric.buildActivity(ActivityGrid.class).setup().get();
        grid.findViewById(R.id.ll_day_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Waits until the server holds the Day Start, so the attendance query sees today as
        // present.
        Portal.idleUntil(() -> portal.server.submissions().size() == 1);

        activity = Robolectric.buildActivity(ActivityShowAttendance.class).setup().get();
        // Seven days hold one Sunday: six working days, today present.
        pick(R.id.ll_from_date, -6);
        pick(R.id.ll_to_date, 0);
        click(R.id.ll_submit);
        TextView absent = activity.findViewById(R.id.tv_absent_days);
        // The absent label keeps only its prefix until the server answer is shown, so a change in
        // its text marks the end of the request.
        Portal.idleUntil(() -> !absent.getText().toString().equals("Absent Days: "));

        assertEquals("Working Days: 6", ((TextView) activity.findViewById(R.id.tv_working_days)).getText().toString());
        assertEquals("Present Days: 1", ((TextView) activity.findViewById(R.id.tv_present_days)).getText().toString());
        assertEquals("Absent Days: 5", absent.getText().toString());
    }

    @Test
    public void attendanceRefusesToAfterTodayOrBeforeFrom() {
        activity = Robolectric.buildActivity(ActivityShowAttendance.class).setup().get();
        pick(R.id.ll_from_date, -1);
        // From is yesterday and To is tomorrow, so only the rule that To may not pass today is
        // broken.
        pick(R.id.ll_to_date, 1);
        click(R.id.ll_submit);
        assertEquals("Date To cannot be greater than today's date", ShadowToast.getTextOfLatestToast());

        // To becomes two days ago, before From (yesterday), which breaks the other rule.
        pick(R.id.ll_to_date, -2);
        click(R.id.ll_submit);
        assertEquals("Date From should be less than Date To", ShadowToast.getTextOfLatestToast());
    }
}
