/*
 * Taps each tile of three menu screens (the form-type grid, the extension categories and the
 * summary screen) and checks which screen and extras each tap starts, or which dialog it shows.
 * Every tap goes through the tap helper, which runs the main looper and takes the started intent,
 * so each check sees only its own tap's start. The extension test also saves draft Timing Schedule
 * records, to show that the FTPS tile opens the form only while some FTPS item is not yet held by
 * a draft. The last test checks that the home button closes each menu.
 */
package pk.gov.valletia.agrismart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pk.gov.valletia.agrismart.complaints.ActivityChangeUserRequest;
import pk.gov.valletia.agrismart.complaints.ActivityNetwork;
import pk.gov.valletia.agrismart.complaints.ActivityShowAttendance;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.models.SaveList;
import pk.gov.valletia.agrismart.subsidy.ActivitySubsidyForm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Rule
    public final PortalRule portal = new PortalRule();

    @Test
    public void formMenuOpensEachForm() {
        // Only the device is prepared here; no splash sync runs before these tiles are tapped.
        Portal.prepareDevice(Portal.IMEI);
        ActivityFormType menu = Robolectric.buildActivity(ActivityFormType.class,
                new Intent().putExtra("grid_form", "Activity")).setup().get();
        assertEquals("Activity", ((TextView) menu.findViewById(R.id.tv_title)).getText().toString());

        // forms[i] pairs with modules[i]: all five tiles open the same form screen, which tells
        // them apart only by module_name.
        int[] forms = {R.id.rl_soil_sampling, R.id.rl_reporting, R.id.rl_pest_warning, R.id.rl_dept_task, R.id.rl_non_dept};
        String[] modules = {"Soil Sampling", "Reporting", "Pest Warnings", "Departmental Tasks", "Non-Departmental Tasks"};
        for (int i = 0; i < forms.length; i++) {
            Intent started = tap(menu, forms[i]);
            assertEquals(ActivityFormActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("Activity", started.getStringExtra("grid_form"));
            assertEquals(modules[i], started.getStringExtra("module_name"));
        }
        // The extension and subsidy tiles open screens of their own instead of the form screen.
        assertEquals(ActivityCategoryType.class.getName(), tap(menu, R.id.rl_extension).getComponent().getClassName());
        assertEquals(ActivitySubsidyForm.class.getName(), tap(menu, R.id.rl_subsidy).getComponent().getClassName());
    }

    @Test
    public void extensionMenuOpensEachCategoryAndFtpsOnlyWhileOneIsLeft() {
        // Runs the splash sync so that the FTPS items used below are stored; the splash's pending
        // start is taken off its queue and not used.
        shadowOf(Portal.startApp()).getNextStartedActivity();
        ActivityCategoryType menu = Robolectric.buildActivity(ActivityCategoryType.class).setup().get();

        int[] tiles = {R.id.rl_group_activities, R.id.rl_farmer_activities, R.id.rl_general_activities, R.id.rl_ftps};
        String[] types = {"Group Activity", "Farmer Activity", "General Activity", "FTPS"};
        for (int i = 0; i < tiles.length; i++) {
            Intent started = tap(menu, tiles[i]);
            assertEquals(ActivityFormActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("Activity", started.getStringExtra("grid_form"));
            // All four extension tiles share the module_name Extension, and only grid_form_type
            // tells them apart.
            assertEquals("Extension", started.getStringExtra("module_name"));
            assertEquals(types[i], started.getStringExtra("grid_form_type"));
        }

        // Every stored FTPS but one held by a draft's Timing Schedule: the one left opens the form.
        List<SpinnerClassItem> ftps = SpinnerClassItem.getItemsWithTag("ftps");
        // subList from 1 skips the first item, so with three FTPS items two drafts are saved and
        // the first item stays free.
        for (SpinnerClassItem item : ftps.subList(1, ftps.size())) {
            new SaveList(99, 1, item.getObjectId(), "Timing Schedule").save();
        }
        // A non-null intent means the tile started a screen while one item was still free.
        assertNotNull(tap(menu, R.id.rl_ftps));
        // Then that one too: none is left to perform.
        new SaveList(99, 1, ftps.get(0).getObjectId(), "Timing Schedule").save();
        // A null intent means no screen started; the tile shows a toast instead.
        assertNull(tap(menu, R.id.rl_ftps));
        assertEquals("No FTPS to perform", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void summaryMenuOpensEachScreenAndDialog() {
        Portal.prepareDevice(Portal.IMEI);
        ActivityComplaintsCategory menu = Robolectric.buildActivity(ActivityComplaintsCategory.class).setup().get();

        assertEquals(ActivityNetwork.class.getName(), tap(menu, R.id.rl_network).getComponent().getClassName());
        assertEquals(ActivityChangeUserRequest.class.getName(), tap(menu, R.id.rl_user_change_request).getComponent().getClassName());
        assertEquals(ActivityShowAttendance.class.getName(), tap(menu, R.id.rl_show_attendance).getComponent().getClassName());

        // The current-month tile opens a dialog in place, which is recognised by a view from its
        // own layout.
        menu.findViewById(R.id.rl_current_month).performClick();
        Dialog current = ShadowDialog.getLatestDialog();
        assertTrue(current.isShowing());
        assertNotNull(current.findViewById(R.id.tv_extension_count));
        // Runs the work the click posted while the dialog is still showing; dismissing it
        // afterwards lets the next tile's dialog become the latest.
        shadowOf(Looper.getMainLooper()).idle();
        current.dismiss();

        menu.findViewById(R.id.rl_previous_month).performClick();
        Dialog previous = ShadowDialog.getLatestDialog();
        assertTrue(previous.isShowing());
        assertNotNull(previous.findViewById(R.id.tv_avg_working_hour));
    }

    @Test
    public void homeClosesEachMenu() {
        Portal.prepareDevice(Portal.IMEI);
        // Every menu is given grid_form Activity, the extra the form-type menu reads.
        Class<?>[] menus = {ActivityFormType.class, ActivityCategoryType.class, ActivityComplaintsCategory.class};
        for (Class<?> type : menus) {
            // The cast is unchecked because the array holds Class<?>.
            @SuppressWarnings("unchecked")
            Activity menu = Robolectric.buildActivity((Class<? extends Activity>) type,
                    new Intent().putExtra("grid_form", "Activity")).setup().get();
            assertFalse(menu.isFinishing());
            // Home is sent as the menu item of the action bar's up button.
            menu.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            // The assertion message names the menu that failed to finish.
            assertTrue(type.getSimpleName(), menu.isFinishing());
        }
    }

    /** Taps a tile as a user would and gives the screen it started, or null. */
    private static Intent tap(Activity activity, int id) {
        // Idling runs what the click posted, and getNextStartedActivity removes the intent it
        // returns, so a later tap never sees an earlier start.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
