/*
 * Checks the Unsent screen against the test's stub portal server and against the UnsentData table.
 * setUp stores two network complaints as pending records and then opens the screen. One test sends
 * a single row through its arrow, one sends every row with the send-all button, and one stops the
 * server first. Each test waits with Portal.idleUntil, because a send only completes after the
 * main looper and the network threads have run.
 */
package pk.gov.valletia.agrismart;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.models.UnsentData;
import pk.gov.valletia.agrismart.utils.AppConstants;

import static android.support.v7.appcompat.R.id.alertTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityUnsentTest {

    @Rule
    public final PortalRule portal = new PortalRule();
    private ActivityUnsent activity;
    private RecyclerView list;

    /** Two records kept as a failed send keeps them (the first with two pictures), then the Unsent screen. */
    @Before
    public void setUp() {
        Portal.startApp();
        // The complaint JSON is built while this fix is current, so both stored records carry a
        // location.
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 5));
        for (String complaint : new String[]{"SIM not working", "Internet not working"}) {
            JSONObject json = AppConstants.getNetworkComplaintJson(RuntimeEnvironment.getApplication(), UserInfo.first(UserInfo.class), complaint);
            // Only the first complaint gets pictures, so the picture assertions below can be met
            // only by the SIM complaint.
            String[] pictures = complaint.startsWith("SIM") ? new String[]{"AQIDBA==", "CgsM"} : null;
            // This is the same savebulk URL that the complaint screen stores after a failed send
            // (see ActivityNetworkTest), so these rows have the same form as records a real
            // failure leaves behind.
            AppConstants.createUnsentObject(RuntimeEnvironment.getApplication(), "https://portal.example/api/uploaddata/savebulk", json, pictures);
        }
        activity = Robolectric.buildActivity(ActivityUnsent.class).setup().get();
        list = activity.findViewById(R.id.rv_unsent_list);
    }


    @Test
    public void unsentRowArrowSendsOneAndDropsIt() {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Network Complaint", ((TextView) list.getChildAt(0).findViewById(R.id.tv_activity_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.iv_arrow).performClick();
        // Waits for the row to leave the list, since the arrow's send completes asynchronously and
        // the row is dropped only after that.
        Portal.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, portal.server.submissions().size());
        JsonObject sent = portal.server.submissions().get(0);
        assertEquals("SIM not working", sent.getAsJsonObject("form_data").get("network_complaints").getAsString());
        // Sizes 4 and 3 match the decoded lengths of the two base64 pictures: eight characters
        // ending in two pad characters give 4 bytes, and four characters give 3.
        assertTrue(sent.get("pictures").toString().contains("{\"name\":\"image1\",\"filename\":\"image1.jpg\",\"size\":4}"));
        assertTrue(sent.get("pictures").toString().contains("{\"name\":\"image2\",\"filename\":\"image2.jpg\",\"size\":3}"));
        // The one record left is the second complaint, which was not sent.
        assertEquals(1, UnsentData.listAll(UnsentData.class).size());
    }

    @Test
    public void unsentSendAllSendsEachAndCloses() {
        activity.findViewById(R.id.btn_send_all).performClick();
        // The screen finishing marks the end of the whole batch, so both records should be gone by
        // then.
        Portal.idleUntil(activity::isFinishing);

        assertEquals(2, portal.server.submissions().size());
        assertEquals(0, UnsentData.listAll(UnsentData.class).size());
        assertEquals(activity.getString(R.string.all_data_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsentKeptWhenServerUnreachable() {
        portal.server.stop();
        activity.findViewById(R.id.btn_send_all).performClick();
        // The screen reports the failed connection in an alert dialog, so its title appearing
        // means the send attempt has ended.
        Portal.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(alertTitle) != null);

        assertEquals("Connection Error", ((TextView) ShadowDialog.getLatestDialog().findViewById(alertTitle)).getText().toString());
        // When the send fails, neither the list nor the table loses a record.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, UnsentData.listAll(UnsentData.class).size());
    }
}
