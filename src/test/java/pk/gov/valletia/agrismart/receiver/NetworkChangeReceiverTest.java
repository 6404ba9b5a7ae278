/*
 * Robolectric test of how the app sends stored unsent records when the network comes back. The
 * test keeps three records: two network complaints for the bulk upload URL, and between them a
 * subsidy submission that the server refuses. It marks Wi-Fi connected and broadcasts a
 * connectivity change twice. It then expects each complaint to reach the server once, in the order
 * stored, and the refused record to stay in UnsentData.
 */
package pk.gov.valletia.agrismart.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.Portal;
import pk.gov.valletia.agrismart.PortalRule;
import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.models.UnsentData;
import pk.gov.valletia.agrismart.utils.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Rule
    public final PortalRule portal = new PortalRule();

    @Before
    public void setUp() {
        Portal.startApp();
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 5));
    }


    @Test
    public void comingOnlineSendsKeptAndDeletesAccepted() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        String savebulk = "https://portal.example/api/uploaddata/savebulk";
        // Each complaint is built from the first stored UserInfo, so the app must be started,
        // which setUp does, before this line runs.
        AppConstants.createUnsentObject(application, savebulk, AppConstants.getNetworkComplaintJson(application, UserInfo.first(UserInfo.class), "SIM not working"), null);
        // A subsidy form of a farmer the server does not know: answered with a non-success status.
        JSONObject refused = new JSONObject().put("cnic", "00000-0000000-0").put("product_id", "1").put("Area_Covered_Acres", "1");
        AppConstants.createUnsentObject(application, "https://portal.example/api/subsidy/submit", refused, null);
        AppConstants.createUnsentObject(application, savebulk, AppConstants.getNetworkComplaintJson(application, UserInfo.first(UserInfo.class), "Internet not working"), null);

        // The arguments are: Wi-Fi, subtype 0, available, and connected.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The active network and the broadcast's extra both report connected, so the receiver sees
        // a connection whichever of the two it reads.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected);
        Intent connect = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connected);
        application.sendBroadcast(connect);
        // A second connect while the first run waits on the server sends nothing twice.
        application.sendBroadcast(connect);
        // The run is over when only one record is left unsent, the one the server refused.
        Portal.idleUntil(() -> UnsentData.listAll(UnsentData.class).size() == 1);

        // Two submissions, the two complaints each sent once, despite the two broadcasts.
        assertEquals(2, portal.server.submissions().size());
        // The second submission is the second complaint, so records are sent in the order they
        // were stored.
        assertEquals("Internet not working", portal.server.submissions().get(1).getAsJsonObject("form_data").get("network_complaints").getAsString());
        assertEquals("https://portal.example/api/subsidy/submit", UnsentData.listAll(UnsentData.class).get(0).getUrl());
    }
}
