/*
 * Robolectric tests that open ActivitySubsidyForm from the subsidy tile of ActivityFormType,
 * search a farmer by CNIC on the form's first page, fill its second page and submit. Each test
 * then checks what the rule's server recorded, how many vouchers the farmer has left on that
 * server and in the local SubsidizedFarmerList table, and the toasts, dialogs and UnsentData rows
 * the form leaves. The helpers are called in a fixed order: openFromSubsidyTile, then
 * searchFarmer, then nextAndFillPageTwo. That order is needed because page two is reached only
 * after Next accepts a found farmer. The seeded farmer starts with 10 vouchers for product 1, and
 * the tests rely on that.
 */
package pk.gov.valletia.agrismart.subsidy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pk.gov.valletia.agrismart.ActivityFormType;
import pk.gov.valletia.agrismart.ActivitySplash;
import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.Portal;
import pk.gov.valletia.agrismart.PortalRule;
import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.models.UnsentData;
import pk.gov.valletia.agrismart.subsidy.model.SubsidizedFarmerList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySubsidyFormTest {
    /**
     * Typed without dashes; the first page shows it dashed as 35202-1234567-1, while the form_data
     * sent carries it undashed.
     */
    private static final String CNIC = "3520212345671";

    /**
     * JUnit creates a new test instance, and so a new rule, for each test. Tests reach its server
     * through portal.server, reading its submissions and vouchers, or stopping it or editing its
     * seed before the form opens.
     */
    @Rule
    public final PortalRule portal = new PortalRule();

    @Before
    public void setUp() {
        // These run before any activity is built, so every test opens the form with the day
        // already started and a current location set.
        Portal.startApp();
        AppPreference.getInstance().put("is_day_started", true);
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.52, 74.35, 5));
    }


    @Test
    public void subsidyTileFormIsStoredAndLowersVouchers() {
        ActivitySubsidyForm form = openFromSubsidyTile();
        View one = searchFarmer(form, CNIC);
        assertEquals("35202-1234567-1", ((EditText) one.findViewById(R.id.et_cnic)).getText().toString());
        assertEquals(View.VISIBLE, one.findViewById(R.id.tv_farmer_name).getVisibility());
        assertEquals("Name : Allah Ditta", ((TextView) one.findViewById(R.id.tv_farmer_name)).getText().toString());
        assertEquals("Voucher Count : 10.0", ((TextView) one.findViewById(R.id.tv_farmer_subsidy_vouchers)).getText().toString());

        // Asking for 3 acres against 10 vouchers should leave 7, which is checked on the server
        // and locally below.
        nextAndFillPageTwo(form, "3");
        // Another district starts its tehsil again at the placeholder.
        View two = form.getArrayListFragments().get(1).getView();
        select(two, R.id.sp_district, 2);
        assertEquals(0, ((Spinner) two.findViewById(R.id.sp_tehsil)).getSelectedItemPosition());
        // Tehsil 1 of district 2 is the choice expected to come out as n_tehsil_id 22 in the
        // submission.
        select(two, R.id.sp_tehsil, 1);
        form.findViewById(R.id.button_submit).performClick();
        // The form finishing is taken as the sign that the submit succeeded; the server's records
        // are read only after that.
        Portal.idleUntil(form::isFinishing);

        List<JsonObject> submissions = portal.server.submissions();
        assertEquals(1, submissions.size());
        JsonObject formData = submissions.get(0).getAsJsonObject("form_data");
        assertEquals(CNIC, formData.get("cnic").getAsString());
        assertEquals("1", formData.get("product_id").getAsString());
        assertEquals("3", formData.get("Area_Covered_Acres").getAsString());
        assertEquals("22", formData.get("n_tehsil_id").getAsString());
        // The 8x8 bitmap fed back as the camera result in nextAndFillPageTwo arrives as the file
        // part named image1.
        assertEquals("image1", submissions.get(0).getAsJsonArray("pictures").get(0).getAsJsonObject().get("name").getAsString());
        // A delta of 0 makes the comparison exact: 10 - 3 = 7.
        assertEquals(7, portal.server.vouchers(CNIC, 1), 0);
        assertEquals(7, localVouchers(), 0);
    }

    @Test
    public void unknownCnicIsNotFoundAndNextDoesNotPass() {
        ActivitySubsidyForm form = openFromSubsidyTile();
        View one = searchFarmer(form, "3520299999999");
        assertEquals("No record found against this CNIC. Verification cannot be executed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, one.findViewById(R.id.tv_farmer_name).getVisibility());

        // With no farmer found, Next is expected to raise a dialog instead of turning the page.
        form.findViewById(R.id.button_next).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("No record found against this CNIC"));
        // button2 is the dialog's negative button; after it is pressed the pager must still be on
        // page 0.
        dialog.findViewById(android.R.id.button2).performClick();
        // The condition never holds, so this only waits out the span before the pager is read.
        Portal.idle(() -> false, 300);
        assertEquals(0, ((ViewPager) form.findViewById(R.id.viewpager)).getCurrentItem());

        // A farmer found for Wheat Seed is searched again for Cotton Seed, where he has no record.
        searchFarmer(form, CNIC);
        // Changing the project after a successful search must not carry the earlier farmer over.
        // The farmer status is picked again after the project changes.
        select(one, R.id.sp_project_list, 2);
        select(one, R.id.sp_farmer_status, 1);
        form.findViewById(R.id.button_next).performClick();
        Portal.idle(() -> false, 300);
        // Without this check, the assertion that follows could pass on the dialog left from the
        // first Next.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("No record found against this CNIC"));
        assertEquals(0, ((ViewPager) form.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void areaAboveVouchersLeftIsRefusedAndNotSent() {
        ActivitySubsidyForm form = openFromSubsidyTile();
        searchFarmer(form, CNIC);
        // "." parses to no positive number, so the form refuses with a toast before anything is
        // sent.
        nextAndFillPageTwo(form, ".");
        form.findViewById(R.id.button_submit).performClick();
        assertEquals("Area must be greater than 0", ShadowToast.getTextOfLatestToast());

        ((EditText) form.getArrayListFragments().get(1).getView().findViewById(R.id.et_area)).setText("11");
        Portal.idle(() -> false, 100);
        form.findViewById(R.id.button_submit).performClick();
        // idle returns false when the condition never became true in the span. Here that means 11
        // acres against 10 vouchers was refused on the device, with no submission and no finish.
        assertFalse(Portal.idle(() -> !portal.server.submissions().isEmpty() || form.isFinishing(), 1500));

        assertEquals("Voucher Limit Reached", ShadowToast.getTextOfLatestToast());
        // The server's count is untouched, confirming that nothing reached it.
        assertEquals(10, portal.server.vouchers(CNIC, 1), 0);
    }

    @Test
    public void unreachableServerKeepsFormUnsentAndLowersLocalVouchers() {
        // The server is stopped before the form opens, so the submit cannot connect and the form
        // must keep the data to send later.
        portal.server.stop();
        ActivitySubsidyForm form = openFromSubsidyTile();
        searchFarmer(form, CNIC);
        nextAndFillPageTwo(form, "3");
        form.findViewById(R.id.button_submit).performClick();
        // Waits for the single row the form stores when sending fails.
        Portal.idleUntil(() -> UnsentData.listAll(UnsentData.class).size() == 1);

        UnsentData unsent = UnsentData.first(UnsentData.class);
        assertEquals("https://portal.example/api/subsidy/submit", unsent.getUrl());
        assertTrue(unsent.getJson().contains(CNIC));
        // The picture is kept in the row too, not only the JSON.
        assertFalse(unsent.getImage().isEmpty());
        // Local vouchers drop to 7 (10 - 3) even though the server never got the form.
        assertEquals(7, localVouchers(), 0);
    }

    @Test
    public void serverRefusalShowsItsMessageAndTakesItsVouchers() {
        // With only 2 vouchers left on the server, the 3 acres asked for exceed them. The toast
        // awaited below carries the server's own message, with the count written as a double.
        portal.server.seed().getAsJsonObject("subsidy").getAsJsonArray("subsidizedFarmerList").get(0).getAsJsonObject().addProperty("Subsidy_Vouchers", 2);
        ActivitySubsidyForm form = openFromSubsidyTile();
        searchFarmer(form, CNIC);
        nextAndFillPageTwo(form, "3");
        form.findViewById(R.id.button_submit).performClick();
        Portal.idleUntil(() -> "Voucher limit exceeded: 2.0 vouchers left".equals(ShadowToast.getTextOfLatestToast()));

        // A refusal must leave the form open, so it should not finish within the span.
        assertFalse(Portal.idle(form::isFinishing, 500));
        assertTrue(portal.server.submissions().isEmpty());
        // The local count takes the server's 2 from the refusal answer, not 10 and not 10 - 3.
        assertEquals(2, localVouchers(), 0);
    }

    @Test
    public void dayEndedWhileOpenReturnsToTheSplash() {
        ActivitySubsidyForm form = openFromSubsidyTile();
        // Away and back, as for the camera: still one dialog for the day end.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        // The local broadcast this test sends to end the day while the form is open.
        LocalBroadcastManager.getInstance(form).sendBroadcast(new Intent("Local_Receiver"));
        Portal.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Dialogs of this screen: its context is wrapped by the dialog theme's, then the dialog's.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog ->
                ((ContextWrapper) ((ContextWrapper) dialog.getContext()).getBaseContext()).getBaseContext() == form).count());
        // button1 is the positive button; pressing it is expected to start ActivitySplash.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // getNextStartedActivity takes intents off the queue one at a time, so the loop keeps
        // polling until the splash intent is the one taken.
        Portal.idleUntil(() -> {
            Intent started = shadowOf(form).getNextStartedActivity();
            return started != null && ActivitySplash.class.getName().equals(started.getComponent().getClassName());
        });
    }

    private double localVouchers() {
        // get(0) throws when no row matches, so every caller depends on the farmer for product 1
        // already being stored locally.
        return SubsidizedFarmerList.find(SubsidizedFarmerList.class, "Farmer_Cnic=? and Product_ID=?", CNIC, "1").get(0).getSubsidyVouchers();
    }

    private ActivitySubsidyForm openFromSubsidyTile() {
        // The grid_form extra set to "Activity" is what ActivityFormType is built with here, so
        // that its subsidy tile is shown.
        Intent intent = new Intent().putExtra("grid_form", "Activity");
        ActivityFormType formType = Robolectric.buildActivity(ActivityFormType.class, intent).setup().get();
        formType.findViewById(R.id.rl_subsidy).performClick();
        Intent started = shadowOf(formType).getNextStartedActivity();
        // Fails the test early if the tile starts any other screen.
        assertEquals(ActivitySubsidyForm.class.getName(), started.getComponent().getClassName());
        // The form is built from the very intent the tile started, so any extras the tile put on
        // it reach the form.
        ActivitySubsidyForm form = Robolectric.buildActivity(ActivitySubsidyForm.class, started).setup().get();
        // Lets the form's startup work settle before its pages are used.
        Portal.idle(() -> false, 200);
        return form;
    }

    /** Project 1, crop type Wheat Seed, the CNIC typed, Search. */
    private View searchFarmer(ActivitySubsidyForm form, String cnic) {
        // The fragments' views exist only after setup, so this helper must follow
        // openFromSubsidyTile.
        View one = form.getArrayListFragments().get(0).getView();
        select(one, R.id.sp_project_list, 1);
        select(one, R.id.sp_farmer_status, 1);
        ((EditText) one.findViewById(R.id.et_cnic)).setText(cnic);
        // The outcome, a name shown or a toast, is left to the caller to check.
        one.findViewById(R.id.btn_search).performClick();
        return one;
    }

    private void nextAndFillPageTwo(ActivitySubsidyForm form, String area) {
        // This helper asserts that page two is now current, so it suits only tests whose search
        // found the farmer.
        form.findViewById(R.id.button_next).performClick();
        Portal.idle(() -> false, 200);
        View two = form.getArrayListFragments().get(1).getView();
        assertEquals(1, ((ViewPager) form.findViewById(R.id.viewpager)).getCurrentItem());

        ((ViewGroup) two.findViewById(R.id.multiple_iv)).getChildAt(0).performClick();
        // Clicking the first image slot starts an activity for result; its request intent is
        // needed to deliver the result back.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // The bitmap goes in the "data" extra, where a camera returns its thumbnail.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, result);

        ((EditText) two.findViewById(R.id.et_area)).setText(area);
        // Fills the remaining choices on page two and ticks the disclaimer, so that only the area
        // decides whether a submit is accepted.
        select(two, R.id.sp_farmer_status, 1);
        two.findViewById(R.id.rb_approved).performClick();
        two.findViewById(R.id.rb_new).performClick();
        two.findViewById(R.id.rb_yes).performClick();
        select(two, R.id.sp_district, 1);
        select(two, R.id.sp_tehsil, 1);
        two.findViewById(R.id.cb_disclaimer).performClick();
    }

    /**
     * Each selection is followed by a short idle so that work posted by the spinner's change, such
     * as refilling a dependent spinner, runs before the next step.
     */
    private void select(View page, int spinnerId, int position) {
        ((Spinner) page.findViewById(spinnerId)).setSelection(position);
        Portal.idle(() -> false, 100);
    }
}
