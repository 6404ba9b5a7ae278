/*
 * Robolectric tests of how the app stores synced structure rows, drafts and their values in the
 * SugarRecord tables, and how it finds them again. Two tests work on the SpinnerClassItem rows
 * that the startup sync and AsyncTaskLoadStructureFromServer write: they check the FTPS and child
 * lookups and check that a second sync does not add duplicate rows. The other two tests store
 * drafts the way the form's save does (a DraftObject with SaveList rows keyed by its id). They
 * then work the drafts list, deleting one draft or opening one for editing through a Parcel round
 * trip. The saveDraft and chooseInDraftList helpers are shared by those two tests.
 */
package pk.gov.valletia.agrismart.dbmodels;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orm.SugarRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pk.gov.valletia.agrismart.ActivityDraft;
import pk.gov.valletia.agrismart.ActivityFormActivity;
import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.Portal;
import pk.gov.valletia.agrismart.PortalRule;
import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.asynctasks.AsyncTaskLoadStructureFromServer;
import pk.gov.valletia.agrismart.models.DraftObject;
import pk.gov.valletia.agrismart.models.FieldsRule;
import pk.gov.valletia.agrismart.models.SaveList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's stored records as its sync, forms and drafts list store and look them up. */
@RunWith(RobolectricTestRunner.class)
public class StoredRecordsTest {

    @Rule
    public final PortalRule portal = new PortalRule();



    @Test
    public void ftpsAndChildLookupsFindTheSyncedRows() {
        // A tehsil under parent 1 flagged is_needed 0; the later child lookup is expected to leave
        // it out of the list.
        JsonObject unneeded = new Gson().fromJson("{\"object_id\":\"13\",\"object_name\":\"Closed\",\"object_parent_id\":1,"
                + "\"tag\":\"tehsil\",\"is_needed\":0}", JsonObject.class);
        // The seed is changed before Portal.startApp, so the data the app receives on start
        // already holds the extra row.
        portal.server.seed().getAsJsonArray("locality").add(unneeded);
        Portal.startApp();

        SpinnerClassItem ftps = SpinnerClassItem.getFTPSObject("502");
        assertEquals("ftps", ftps.getTag());
        // The object name is passed as the failure message, so a mismatch shows the whole stored
        // name.
        assertTrue(ftps.getObjectName(), ftps.getObjectName().endsWith(",11:30,Rabi-Wheat, Phase 2"));
        // "1" is a district, a crop and more, but no FTPS.
        assertNull(SpinnerClassItem.getFTPSObject("1"));

        List<String> tehsils = new ArrayList<>();
        for (SpinnerClassItem item : SpinnerClassItem.getChildrenItemsWithTag("tehsil", 1)) {
            tehsils.add(item.getObjectName());
        }
        // Only the two needed tehsils come back, in this order; the "Closed" row added above is
        // absent.
        assertEquals(Arrays.asList("Lahore City", "Lahore Cantt"), tehsils);
    }

    @Test
    public void repeatedStructureSyncReplacesItsRows() {
        Portal.startApp();
        // Row count after the first sync; the second sync must leave it unchanged.
        int stored = SpinnerClassItem.listAll(SpinnerClassItem.class).size();

        JsonObject answer = new JsonObject();
        // deepCopy keeps the answer's array apart from the seed's own, so the rename below cannot
        // alter what the server serves.
        answer.add("data", portal.server.seed().getAsJsonArray("structure").deepCopy());
        SyncStructure structure = new Gson().fromJson(answer, SyncStructure.class);
        structure.getStructureList().get(0).setObjectName("Wheat renamed");
        // A one-element array lets the lambda set the flag, because a captured local must be
        // effectively final.
        final boolean[] loaded = {false};
        new AsyncTaskLoadStructureFromServer(structure, () -> loaded[0] = true).execute();
        Portal.idleUntil(() -> loaded[0]);

        // An equal count shows the reload replaced rows instead of appending a second copy.
        assertEquals(stored, SpinnerClassItem.listAll(SpinnerClassItem.class).size());
        assertEquals(Arrays.asList("Wheat renamed"), names("crop", "1"));
        // The same object id under another tag is another row.
        assertEquals(Arrays.asList("Agriculture Officer"), names("survey_designation", "1"));
    }

    @Test
    public void deletedDraftTakesOnlyItsOwnRows() {
        // Only device setup is needed here; no sync runs, so the tables start empty apart from
        // what saveDraft stores.
        Portal.prepareDevice(Portal.IMEI);
        DraftObject kept = saveDraft("Activity", "Soil Sampling", null, 7, "Kept");
        // Both drafts use view id 7, so the rows can be told apart only by their fkId.
        saveDraft("Activity", "Reporting", null, 7, "Dropped");

        ActivityDraft drafts = Robolectric.buildActivity(ActivityDraft.class).setup().get();
        // Row 1 is the second draft saved; the assertions below confirm that the negative button
        // removed it.
        chooseInDraftList(drafts, 1, AlertDialog.BUTTON_NEGATIVE);

        List<SaveList> left = SaveList.listAll(SaveList.class);
        assertEquals(1, left.size());
        assertEquals("Kept", left.get(0).getColValue());
        // The surviving value still points at the kept draft's id, so the delete went by fkId and
        // not by view id.
        assertEquals(kept.getId().intValue(), left.get(0).getFkId());
        assertEquals(1, DraftObject.listAll(DraftObject.class).size());
    }

    @Test
    public void editedDraftFindsItsRowsAfterSerialization() {
        Portal.startApp();
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 5));
        // Picks the first needed edit-text field of form 1 of the Activity grid whose
        // visibility_level is not 3, so the draft's value has a visible field to fill.
        FieldsRule rule = FieldsRule.find(FieldsRule.class, "is_needed=? and grid_form=? and view_type=? and form_number=? and visibility_level != ?",
                "1", "Activity", "Edittext", "1", "3").get(0);
        // The draft reuses the rule's grid form, module, form type and row id, so its value is
        // keyed to that field's view.
        saveDraft(rule.getGridForm(), rule.getFormModule(), rule.getFormType(), rule.getRowId(), "Draft1");

        ActivityDraft drafts = Robolectric.buildActivity(ActivityDraft.class).setup().get();
        chooseInDraftList(drafts, 0, AlertDialog.BUTTON_POSITIVE);
        // The positive button of the draft's dialog starts the edit screen; this is the intent it
        // queued.
        Intent edit = shadowOf(drafts).getNextStartedActivity();
        // The extra goes through a Parcel as it does between screens, the draft by Java serialization.
        Parcel parcel = Parcel.obtain();
        edit.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        ActivityFormActivity form = Robolectric.buildActivity(ActivityFormActivity.class, received).setup().get();
        // Lets the work the form posts while filling its fields run before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The form holds a different instance from the one put in the extra, so it must find the
        // draft's values from stored data rather than by object identity.
        assertNotSame(edit.getSerializableExtra("save_object"), form.getDraftObject());
        TextInputLayout field = form.findViewById(rule.getRowId());
        assertEquals("Draft1", field.getEditText().getText().toString());
    }

    private static List<String> names(String tag, String objectId) {
        List<String> names = new ArrayList<>();
        // Matches on both tag and object_id, because one object id can appear under several tags.
        for (SpinnerClassItem item : SpinnerClassItem.find(SpinnerClassItem.class, "tag=? and object_id=?", tag, objectId)) {
            names.add(item.getObjectName());
        }
        return names;
    }

    /** A draft with one value, stored as the form's save does. */
    private static DraftObject saveDraft(String gridForm, String module, String formType, int viewId, String value) {
        DraftObject draft = new DraftObject(gridForm, formType, module, "2026-01-01 10:00:00", "31.5,74.3", "gps");
        draft.insertNewTimeStamp("2026-01-01 09:50:00,2026-01-01 10:00:00");
        // The id returned by save() becomes the SaveList fkId. The cast to int keeps only the low
        // 32 bits of the long.
        long id = draft.save();
        // Field position 0, the caller's view id, the value and the label "Name".
        SaveList saveList = new SaveList(0, viewId, value, "Name");
        saveList.setFkId((int) id);
        SugarRecord.saveInTx(Arrays.asList(saveList));
        return draft;
    }

    /** Taps a row of the drafts list and the given button of its action dialog. */
    private static void chooseInDraftList(ActivityDraft drafts, int position, int button) {
        RecyclerView list = drafts.findViewById(R.id.rv_draft_list);
        // RecyclerView creates its child views only during layout, so without measure and layout
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
