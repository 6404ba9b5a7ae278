/*
 * Drives ActivityFormActivity end to end under Robolectric against the stub server behind
 * PortalRule. Each test opens the form from an Intent and fills rows found by their view ids
 * through the helpers at the bottom. It then taps Next or Submit and reads the recorded
 * submissions, the latest toast or the latest dialog. Every helper that clicks something runs the
 * main looper afterwards, so handlers, posted work and dialogs have settled before the next step
 * reads the screen. setUp starts the app, stores a location and sets the day-started flag before
 * each test, and submissions depend on all three.
 */
package pk.gov.valletia.agrismart;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.library.utils.ImageUtils;
import pk.gov.valletia.agrismart.models.DraftObject;
import pk.gov.valletia.agrismart.models.SaveList;
import pk.gov.valletia.agrismart.models.UnsentData;
import pk.gov.valletia.agrismart.utils.ViewPagerForm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the form screen against the stub portal, after the app's start, with a location and
 * the day started.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFormActivityTest {
    /**
     * Holds the stub server whose seed data setUp edits and whose recorded submissions the tests
     * read.
     */
    @Rule
    public final PortalRule portal = new PortalRule();

    @Before
    public void setUp() {
        // An FTPS item older than the FTPS form lists.
        JsonObject old = portal.server.seed().getAsJsonArray("ftps").get(0).getAsJsonObject().deepCopy();
        // The copy gets a new id and days_ago 12 and is added before startApp, so it is among the
        // loaded items. ftpsFormListsUnperformedItemsOfLastDays expects 501 to 503 and never 500,
        // which shows that the form drops this older item.
        old.addProperty("aftps_id", "500");
        old.addProperty("days_ago", 12);
        portal.server.seed().getAsJsonArray("ftps").add(old);
        Portal.startApp();
        // Submissions carry this location: fillAndSubmitMultiPageForm expects "31.5,74.3" from
        // these coordinates.
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 5));
        // Submit is refused while this flag is false, as submitBeforeDayStartShowsDayNotStarted
        // shows by clearing it again.
        AppPreference.getInstance().put("is_day_started", true);
    }


    @Test
    public void fillAndSubmitMultiPageForm() {
        // Goes in through the form-type screen's tile rather than formIntent, so the extras are
        // the ones that screen puts on the Intent.
        ActivityFormType formType = Robolectric.buildActivity(ActivityFormType.class,
                new Intent().putExtra("grid_form", "Activity")).setup().get();
        tap(formType.findViewById(R.id.rl_soil_sampling));
        // getNextStartedActivity hands back the Intent the tile started, and open builds the form
        // from it.
        ActivityFormActivity form = open(shadowOf(formType).getNextStartedActivity());
        fillSoilSampling(form);
        submit(form);

        JsonObject submission = lastSubmission();
        JsonObject data = submission.getAsJsonObject("form_data");
        assertEquals("/api/uploaddata/savebulkmultipart", submission.get("path").getAsString());
        assertEquals("Activity", data.get("Activity_Type_Id").getAsString());
        assertEquals("Soil Sampling", data.get("Activity_Type").getAsString());
        assertEquals("99", data.get("crop_id").getAsString());
        assertEquals("Berseem", data.get("crop_name").getAsString());
        assertEquals("1111", data.get("uc_id").getAsString());
        assertEquals("Chak 14", data.get("village_name").getAsString());
        assertEquals("Ghulam Rasool", data.get("farmer_name").getAsString());
        // The date was picked as (2026, 2, 7), and 2 is March, so the stored value is 2026-03-07.
        assertEquals("2026-03-07", data.get("sampling_date").getAsString());
        assertEquals("Water", data.get("sample_type").getAsString());
        assertEquals("31.5,74.3", data.get("location").getAsString());
        assertEquals(101, data.get("p_emppost_id").getAsInt());
        // The picture is not a form_data field. It travels in the separate pictures array under
        // the name image1, and its size is nonzero because it comes from the 8 by 8 camera bitmap.
        assertFalse(data.has("picture"));
        JsonObject picture = submission.getAsJsonArray("pictures").get(0).getAsJsonObject();
        assertEquals("image1", picture.get("name").getAsString());
        assertTrue(picture.get("size").getAsInt() > 0);
    }

    @Test
    public void mandatoryFieldLeftEmptyStopsNextAndSubmit() {
        ActivityFormActivity form = open(formIntent("Activity", "Soil Sampling", null));
        ViewPagerForm pager = form.findViewById(R.id.viewpager);
        // With every field empty, Next shows the fill-all-fields dialog, and its negative button
        // (button2) keeps the pager on page 0.
        tap(form.findViewById(R.id.button_next));
        assertTrue(dialogText().startsWith("Please fill all fields to continue\n"));
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        assertEquals(0, pager.getCurrentItem());

        tap(form.findViewById(R.id.button_next));
        // The positive button (button1) moves to page 1 anyway. The check comes back at Submit,
        // which toasts the missing crop, turns the pager back to page 0 and sends nothing.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals(1, pager.getCurrentItem());
        tap(form.findViewById(R.id.button_submit));
        assertEquals("Please Select Crop", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(portal.server.submissions().isEmpty());
    }

    @Test
    public void casualLeaveLongerThanTenDaysIsRefused() {
        ActivityFormActivity form = open(formIntent("Leave Application", "Leave Application", null));
        Calendar now = Calendar.getInstance();
        choose(form, 501, "Casual Leave");
        pickDate(form, 502, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        // 1 to 11: eleven days.
        pickDate(form, 503, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 11);
        // The toast states the 1-10 day limit, and the refused range is one day over it.
        tap(form.findViewById(R.id.button_submit));
        assertEquals("Allowed casual leave per application are 1-10 days", ShadowToast.getTextOfLatestToast());
        assertTrue(portal.server.submissions().isEmpty());

        // Earned Leave with the same eleven days goes through once the reason and picture are
        // given, so the limit does not hold for earned leave; the sent to_date still ends in day
        // 11.
        choose(form, 501, "Earned Leave");
        type(form, 504, "Family matter");
        takePicture(form, 505);
        submit(form);
        JsonObject data = lastSubmission().getAsJsonObject("form_data");
        assertEquals("51", data.get("leave_type_id").getAsString());
        assertTrue(data.get("to_date").getAsString().endsWith("-11"));
    }

    @Test
    public void pestWarningsOffersThePestsOfTheChosenCrop() {
        ActivityFormActivity form = open(formIntent("Activity", "Pest Warnings", null));
        choose(form, 301, "Cotton");
        // The pest spinner is child 1 of the row's LinearLayout, like the spinners the helpers
        // reach. Position 0 is left out of the compared names.
        Spinner pests = (Spinner) ((LinearLayout) form.findViewById(303)).getChildAt(1);
        List<String> names = new ArrayList<>();
        for (int i = 1; i < pests.getCount(); i++) {
            names.add(String.valueOf(pests.getItemAtPosition(i)));
        }
        assertEquals(Arrays.asList("Whitefly", "Pink Bollworm", "None"), names);
    }

    @Test
    public void surveyOpensPrefilledFromStoredUser() {
        ActivityFormActivity form = open(formIntent("Survey", "Survey", null));
        // Nothing is typed, so these values come from what startApp stored. Row 4 holds its date
        // in a TextView as child 1, not in a text field, so it is read directly.
        assertEquals("Muhammad Aslam", text(form, 1));
        assertEquals("Jan, 15 1985", ((TextView) ((LinearLayout) form.findViewById(4)).getChildAt(1)).getText().toString());
        assertEquals("Agriculture Officer", selected(form, 6));
        assertEquals("Regular", selected(form, 9));
        assertEquals("Raiwind", selected(form, 15));
    }

    @Test
    public void ftpsFormListsUnperformedItemsOfLastDays() {
        // The started Intent is kept so that the same FTPS form can be opened again after each
        // submission.
        ActivityCategoryType categories = Robolectric.buildActivity(ActivityCategoryType.class).setup().get();
        tap(categories.findViewById(R.id.rl_ftps));
        Intent ftps = shadowOf(categories).getNextStartedActivity();
        ActivityFormActivity form = open(ftps);
        // Only 501 to 503 are offered, and 500, the copy setUp dated 12 days back, is not.
        assertEquals(Arrays.asList("501", "502", "503"), ftpsChoices(form));

        ((Spinner) ((LinearLayout) form.findViewById(430)).getChildAt(1)).setSelection(1);
        // Selection 1 is the first listed item, 501, and idle lets whatever the selection
        // triggered finish before typing.
        idle();
        type(form, 433, "25");
        takePicture(form, 434);
        submit(form);
        JsonObject data = lastSubmission().getAsJsonObject("form_data");
        // The chosen item's id is sent twice, as Aftps_id and as ftps_id.
        assertEquals("501", data.get("Aftps_id").getAsString());
        assertEquals("501", data.get("ftps_id").getAsString());
        assertEquals("FTPS", data.get("form_type").getAsString());

        form = open(ftps);
        // Reopened from the same Intent, the form no longer offers the submitted 501.
        assertEquals(Arrays.asList("502", "503"), ftpsChoices(form));

        // One kept as unsent is left out too.
        ((Spinner) ((LinearLayout) form.findViewById(430)).getChildAt(1)).setSelection(1);
        idle();
        type(form, 433, "30");
        takePicture(form, 434);
        // With the server stopped, the submission of 502 becomes one UnsentData row. The wait keys
        // on that count, and the next opening offers only 503.
        portal.server.stop();
        tap(form.findViewById(R.id.button_submit));
        Portal.idleUntil(() -> UnsentData.listAll(UnsentData.class).size() == 1);
        assertEquals(Arrays.asList("503"), ftpsChoices(open(ftps)));
    }

    @Test
    public void draftIsSavedEditedSubmittedAndDeleted() {
        ActivityFormActivity form = open(formIntent("Activity", "Soil Sampling", null));
        fillSoilSampling(form);
        // Saving from the menu closes the form, and waiting for isFinishing makes sure the draft
        // is stored before ActivityDraft lists it.
        shadowOf(form).clickMenuItem(R.id.action_save);
        Portal.idleUntil(form::isFinishing);

        ActivityDraft drafts = Robolectric.buildActivity(ActivityDraft.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.rv_draft_list);
        // A draft row is titled with grid_form and module_name joined by a slash.
        assertEquals("Activity/Soil Sampling", ((TextView) list.getChildAt(0).findViewById(R.id.tv_activity_name)).getText().toString());
        tap(list.getChildAt(0));
        // button1 in the row's dialog opens the draft in a form with spinners and text restored.
        // Submitting that form removes its DraftObject and all its SaveList rows.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        form = open(shadowOf(drafts).getNextStartedActivity());
        assertEquals("Others", selected(form, 101));
        assertEquals("Berseem", text(form, 102));
        assertEquals("Chak 14", selected(form, 104));
        submit(form);
        JsonObject submission = lastSubmission();
        assertEquals("Berseem", submission.getAsJsonObject("form_data").get("crop_name").getAsString());
        assertEquals("2026-03-07", submission.getAsJsonObject("form_data").get("sampling_date").getAsString());
        assertEquals(1, submission.getAsJsonArray("pictures").size());
        assertTrue(DraftObject.listAll(DraftObject.class).isEmpty());
        assertTrue(SaveList.listAll(SaveList.class).isEmpty());

        form = open(formIntent("Activity", "Soil Sampling", null));
        fillSoilSampling(form);
        shadowOf(form).clickMenuItem(R.id.action_save);
        Portal.idleUntil(form::isFinishing);
        drafts = Robolectric.buildActivity(ActivityDraft.class).setup().get();
        list = drafts.findViewById(R.id.rv_draft_list);
        tap(list.getChildAt(0));
        // button2 deletes the draft instead: the list empties and both tables end with no rows.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(DraftObject.listAll(DraftObject.class).isEmpty());
        assertTrue(SaveList.listAll(SaveList.class).isEmpty());
    }

    @Test
    public void draftKeepsEachParticipantTitleWithItsOwnRow() {
        // The draft is built directly. Each SaveList row holds the draft id, a view id, the stored
        // value and a widget kind such as ButtonDialog or MultiplePicture.
        DraftObject draft = new DraftObject("Activity", "Group Activity", "Extension", Constants.getCurrentTimeStamp(), "31.5,74.3", "gps");
        int draftId = (int) draft.save();
        // The stored value is the names joined by commas, then a |, then the JSON rows, and saving
        // again must give back this exact string.
        String participants = "Ali,Babar|[{\"participant_name\":\"Ali\"},{\"participant_name\":\"Babar\"}]";
        new SaveList(draftId, 404, participants, "ButtonDialog").save();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The picture row holds the base64 encoding of a 4 by 4 bitmap's bytes.
        new SaveList(draftId, 407, ImageUtils.getInstance().encodeToBase64String(ImageUtils.getInstance().getSimpleBytes(bitmap)), "MultiplePicture").save();

        ActivityFormActivity form = open(new Intent(RuntimeEnvironment.getApplication(), ActivityFormActivity.class).putExtra("save_object", draft));
        shadowOf(form).clickMenuItem(R.id.action_save);
        Portal.idleUntil(form::isFinishing);
        // Re-saving rewrote the row for view 404, and its value must come back unchanged.
        assertEquals(participants, SaveList.find(SaveList.class, "view_id=?", "404").get(0).getColValue());
    }

    @Test
    public void markazNoneGivesTheUnionCouncilsNone() {
        ActivityFormActivity form = open(formIntent("Activity", "Extension", "General Activity"));
        type(form, 420, "Field day");
        // Choosing None for the markaz still sends a union_councils JSON with an entry whose
        // uc_name is None.
        choose(form, 421, "None");
        pickDate(form, 423, 2026, 2, 7);
        submit(form);
        assertTrue(lastSubmission().getAsJsonObject("form_data").get("union_councils").getAsString().contains("\"uc_name\":\"None\""));
    }

    @Test
    public void restoredPicturesThatDoNotDecodeFillNothingAndMoreCanBeTaken() {
        DraftObject draft = new DraftObject("Research Trials", null, "Research Trials", Constants.getCurrentTimeStamp(), "31.5,74.3", "gps");
        draft.insertNewTimeStamp(Constants.getCurrentTimeStamp() + "," + Constants.getCurrentTimeStamp());
        // The picture row holds text that is not base64, and opening the draft must still succeed.
        new SaveList((int) draft.save(), 705, "not base64!", "MultiplePicture").save();
        ActivityFormActivity form = open(new Intent(RuntimeEnvironment.getApplication(), ActivityFormActivity.class).putExtra("save_object", draft));
        choose(form, 701, "Varietal Trial");
        type(form, 702, "Galaxy");
        pickDate(form, 703, 2026, 2, 7);
        // Submit is refused with the remaining-pictures toast because the bad string filled no
        // picture slot.
        tap(form.findViewById(R.id.button_submit));
        assertEquals("Enter remaining Trial Pictures", ShadowToast.getTextOfLatestToast());

        takePicture(form, 705);
        submit(form);
        // Only the newly taken picture is sent, so the undecodable value added none.
        assertEquals(1, lastSubmission().getAsJsonArray("pictures").size());
    }

    @Test
    public void submitWhileServerUnreachableKeepsFormUnsent() {
        ActivityFormActivity form = open(formIntent("Activity", "Departmental Tasks", null));
        choose(form, 351, "Meeting");
        pickDate(form, 353, 2026, 2, 7);
        // With the server stopped the submit fails. The wait polls until the dialog is showing
        // with Constants.INTERNET_DESC as its message.
        portal.server.stop();
        tap(form.findViewById(R.id.button_submit));
        Portal.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Constants.INTERNET_DESC.equals(dialogText()));
        // OK on that dialog closes the form, and the entry then shows in ActivityUnsent under its
        // module name.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(form.isFinishing());

        ActivityUnsent unsent = Robolectric.buildActivity(ActivityUnsent.class).setup().get();
        RecyclerView list = unsent.findViewById(R.id.rv_unsent_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Departmental Tasks", ((TextView) list.getChildAt(0).findViewById(R.id.tv_activity_name)).getText().toString());
    }

    @Test
    public void submitBeforeDayStartShowsDayNotStarted() {
        // Cleared after setUp set it. The form still opens and fills, but Submit shows
        // day_not_started and posts nothing.
        AppPreference.getInstance().put("is_day_started", false);
        ActivityFormActivity form = open(formIntent("Activity", "Departmental Tasks", null));
        choose(form, 351, "Meeting");
        pickDate(form, 353, 2026, 2, 7);
        tap(form.findViewById(R.id.button_submit));
        assertEquals(form.getString(R.string.day_not_started), dialogText());
        assertTrue(portal.server.submissions().isEmpty());
    }

    /** Both pages of Soil Sampling: crop Others with its text, union council, village, name, date, radio, picture. */
    private static void fillSoilSampling(ActivityFormActivity form) {
        choose(form, 101, "Others");
        type(form, 102, "Berseem");
        choose(form, 103, "Raiwind-I");
        choose(form, 104, "Chak 14");
        type(form, 105, "Ghulam Rasool");
        // Next must pass its check here, so every page-0 field above has to be filled before it.
        tap(form.findViewById(R.id.button_next));
        // The date, the radio and the picture are on page 1. The second radio button is the one
        // that sends sample_type Water in fillAndSubmitMultiPageForm.
        pickDate(form, 107, 2026, 2, 7);
        ((RadioGroup) ((LinearLayout) form.findViewById(108)).getChildAt(1)).getChildAt(1).performClick();
        takePicture(form, 109);
    }

    private static Intent formIntent(String gridForm, String moduleName, String gridFormType) {
        // Every caller passes null for grid_form_type except markazNoneGivesTheUnionCouncilsNone.
        return new Intent(RuntimeEnvironment.getApplication(), ActivityFormActivity.class).putExtra("grid_form", gridForm)
                .putExtra("module_name", moduleName).putExtra("grid_form_type", gridFormType);
    }

    private static ActivityFormActivity open(Intent intent) {
        // setup runs the activity through create, start and resume. The idle afterwards runs what
        // those posted before any row is read.
        ActivityFormActivity form = Robolectric.buildActivity(ActivityFormActivity.class, intent).setup().get();
        idle();
        return form;
    }

    private static void submit(ActivityFormActivity form) {
        tap(form.findViewById(R.id.button_submit));
        // A successful submit is recognised only by the form finishing, and idleUntil keeps the
        // looper running until then.
        Portal.idleUntil(form::isFinishing);
    }

    private JsonObject lastSubmission() {
        // The newest submission is the last in the list. With none recorded the index is -1 and
        // the call fails.
        return portal.server.submissions().get(portal.server.submissions().size() - 1);
    }

    private static List<String> ftpsChoices(Activity form) {
        Spinner spinner = (Spinner) ((LinearLayout) form.findViewById(430)).getChildAt(1);
        List<String> ids = new ArrayList<>();
        // Starts at 1, so position 0 is skipped; the items are SpinnerClassItem and are compared
        // by object id.
        for (int i = 1; i < spinner.getCount(); i++) {
            ids.add(((SpinnerClassItem) spinner.getItemAtPosition(i)).getObjectId());
        }
        return ids;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity form, int rowId) {
        return ((TextInputLayout) form.findViewById(rowId)).getEditText().getText().toString();
    }

    private static String selected(Activity form, int rowId) {
        // String.valueOf makes a null selection read as "null" instead of throwing.
        return String.valueOf(((Spinner) ((LinearLayout) form.findViewById(rowId)).getChildAt(1)).getSelectedItem());
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void choose(Activity form, int rowId, String name) {
        Spinner spinner = (Spinner) ((LinearLayout) form.findViewById(rowId)).getChildAt(1);
        // Scans from position 0, unlike ftpsChoices, so position 0 can be chosen too. A name that
        // matches nothing fails the test with the field id.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not a choice of field " + rowId);
    }

    /**
     * Only sets the text and does not idle, so anything a listener posts waits for the next tap or
     * idle.
     */
    private static void type(Activity form, int rowId, String text) {
        ((TextInputLayout) form.findViewById(rowId)).getEditText().setText(text);
    }

    private static void pickDate(Activity form, int rowId, int year, int month, int day) {
        // Tapping the row opens a DatePickerDialog, whose month is zero-based, so (2026, 2, 7) is
        // 7 March 2026.
        tap(form.findViewById(rowId));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        tap(dialog.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    /** The camera answers as it does without an output file: a small Bitmap under "data". */
    private static void takePicture(Activity form, int rowId) {
        // Child 0 of the picture row is what starts the camera for a result.
        tap(((LinearLayout) form.findViewById(rowId)).getChildAt(0));
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        // receiveResult delivers the answer to the activity as the result of that started Intent.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idle();
    }
}
