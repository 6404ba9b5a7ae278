/*
 * Submits the network complaint screen against the test's stub server and checks what is sent,
 * what is refused and what is kept for later. setUp runs the app start and sets a location fix,
 * which the complaint carries. A complaint with ticked boxes reaches the server, and the screen
 * closes with a toast. A complaint with no tick or no location is stopped before any send or
 * store. When the server refuses the request or cannot be reached, the complaint is stored as an
 * UnsentData record instead.
 */
package pk.gov.valletia.agrismart.complaints;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.Portal;
import pk.gov.valletia.agrismart.PortalRule;
import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.models.UnsentData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityNetworkTest {

    @Rule
    public final PortalRule portal = new PortalRule();

    @Before
    public void setUp() {
        Portal.startApp();
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 5));
    }


    private static String title() {
        // Reads the title of the latest dialog through appcompat's alertTitle view, which is where
        // an AlertDialog shows its title.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void networkComplaintStoresTickedTags() {
        ActivityNetwork activity = Robolectric.buildActivity(ActivityNetwork.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.network_internet)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.network_balance_deduct)).setChecked(true);
        activity.findViewById(R.id.ll_submit).performClick();
        // The progress dialog is checked right after the click, before any idling can close it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Portal.idleUntil(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(1, portal.server.submissions().size());
        JsonObject formData = portal.server.submissions().get(0).getAsJsonObject("form_data");
        // The two ticks come out as two labels joined by a comma with no space, and their order
        // here is not the order in which the boxes were ticked.
        assertEquals("Balance deducted,Internet not working", formData.get("network_complaints").getAsString());
        assertEquals(101, formData.get("p_emppost_id").getAsInt());
        // The location field holds the latitude and longitude of the setUp fix joined by a comma;
        // the accuracy is not part of it.
        assertEquals("31.5,74.3", formData.get("location").getAsString());
        assertEquals("Complaint registered successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkComplaintRefusedWithoutTickOrLocation() {
        ActivityNetwork activity = Robolectric.buildActivity(ActivityNetwork.class).setup().get();
        activity.findViewById(R.id.ll_submit).performClick();
        assertEquals("Select at least one network complaint", ShadowToast.getTextOfLatestToast());
        // Idling lets the first attempt's work finish before the next attempt starts.
        shadowOf(Looper.getMainLooper()).idle();

        // With no current location, the ticked complaint is refused with a No location dialog, and
        // unlike a failed send nothing is stored.
        AgriSmartApplication.setmCurrentLocation(null);
        ((CheckBox) activity.findViewById(R.id.network_sim)).setChecked(true);
        activity.findViewById(R.id.ll_submit).performClick();
        // Because done never holds, this waits half a second so that any request would have
        // reached the server.
        Portal.idle(() -> false, 500);
        assertEquals("No location", title());
        assertTrue(portal.server.submissions().isEmpty());
        assertEquals(0, UnsentData.listAll(UnsentData.class).size());
    }

    @Test
    public void failedComplaintIsKeptAsUnsent() {
        // Removing the seed user's imei from the server's data makes the server refuse this
        // device's complaint; the screen still closes and the record is kept.
        portal.server.seed().getAsJsonObject("users").remove(Portal.IMEI);
        ActivityNetwork refused = Robolectric.buildActivity(ActivityNetwork.class).setup().get();
        ((CheckBox) refused.findViewById(R.id.network_internet)).setChecked(true);
        refused.findViewById(R.id.ll_submit).performClick();
        Portal.idleUntil(refused::isFinishing);
        assertEquals(1, UnsentData.listAll(UnsentData.class).size());
        assertTrue(portal.server.submissions().isEmpty());

        // With the server stopped, the send fails in a second way, because the server cannot be
        // reached.
        portal.server.stop();
        ActivityNetwork activity = Robolectric.buildActivity(ActivityNetwork.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.network_sim)).setChecked(true);
        activity.findViewById(R.id.ll_submit).performClick();
        Portal.idleUntil(() -> UnsentData.listAll(UnsentData.class).size() == 2);

        // get(1) is the record from this second attempt, the SIM complaint.
        UnsentData unsent = UnsentData.listAll(UnsentData.class).get(1);
        assertEquals("https://portal.example/api/uploaddata/savebulk", unsent.getUrl());
        assertTrue(unsent.getJson().contains("\"network_complaints\":\"SIM not working\""));
        assertEquals("Connection Error", title());
    }
}
