/*
 * Drives ActivitySplash against the stub portal. The tests cover what a first start loads into the
 * local tables, how an unknown device, a lost connection or an out-of-date version ends the app,
 * and how a second start runs on stored data. start builds the splash and idles until it has
 * opened a screen or shows an alert. userInfo then expects that screen to be ActivityUserInfo,
 * while assertStopped expects an alert whose OK finishes the splash with nothing opened.
 */
package pk.gov.valletia.agrismart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.orm.helper.ManifestHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import pk.gov.valletia.agrismart.database.AppPreference;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.dbmodels.UserInfo;
import pk.gov.valletia.agrismart.library.utils.Constants;
import pk.gov.valletia.agrismart.models.FieldsRule;
import pk.gov.valletia.agrismart.subsidy.model.ProductList;
import pk.gov.valletia.agrismart.subsidy.model.ProjectList;
import pk.gov.valletia.agrismart.subsidy.model.SubsidizedFarmerList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    @Rule
    public final PortalRule portal = new PortalRule();



    @Test
    public void firstStartOnRegisteredDevice() {
        // A crop that only the server's structure has; "pest" items come only from raw/localdata.
        JsonObject sunflower = new JsonObject();
        sunflower.addProperty("object_id", "6");
        sunflower.addProperty("object_name", "Sunflower");
        sunflower.addProperty("tag", "crop");
        sunflower.addProperty("is_needed", 1);
        // Added to the seed before startApp, so the first start must store it as a crop.
        portal.server.seed().getAsJsonArray("structure").add(sunflower);
        JsonObject subsidy = portal.server.seed().getAsJsonObject("subsidy");

        ActivitySplash splash = Portal.startApp();

        assertFalse(FieldsRule.listAll(FieldsRule.class).isEmpty());
        assertFalse(SpinnerClassItem.getItemsWithTag("pest").isEmpty());
        assertNotNull(SpinnerClassItem.singleFindByQuery(SpinnerClassItem.class, "tag=? and object_name=?", "crop", "Sunflower"));
        // FTPS items are stored under tag ftps, one per seeded entry, and the three subsidy lists
        // likewise match their seed counts.
        assertEquals(portal.server.seed().getAsJsonArray("ftps").size(), SpinnerClassItem.getItemsWithTag("ftps").size());
        assertEquals(subsidy.getAsJsonArray("projectList").size(), ProjectList.listAll(ProjectList.class).size());
        assertEquals(subsidy.getAsJsonArray("productList").size(), ProductList.listAll(ProductList.class).size());
        assertEquals(subsidy.getAsJsonArray("subsidizedFarmerList").size(), SubsidizedFarmerList.listAll(SubsidizedFarmerList.class).size());

        ActivityUserInfo info = userInfo(splash);
        String text = ((TextView) info.findViewById(R.id.tv_info)).getText().toString();
        for (String shown : new String[]{"Muhammad Aslam", "District : Lahore", "Tehsil : Lahore City", "Markaz : Raiwind"}) {
            assertTrue(text, text.contains(shown));
        }
        // ActivityUserInfo moves on to ActivityGrid by itself, and the wait polls until it has
        // started something.
        Portal.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(ActivityGrid.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without a known user the app goes no further: the server's refusal, or Connection Error. */
    @Test
    public void unregisteredImei() {
        // The portal does not know this IMEI, and its refusal comes with the warning title.
        Portal.prepareDevice("111111111111111");
        ActivitySplash splash = start();
        assertStopped(splash, "Device not registered");
        assertEquals(splash.getString(R.string.warning), title(ShadowDialog.getLatestDialog()));

        // With the server stopped, the same start stops on the connection-error heading instead.
        portal.server.stop();
        assertStopped(start(), Constants.INTERNET_HEADING);
    }

    @Test
    public void versionRule() {
        Portal.prepareDevice(Portal.IMEI);
        JsonObject version = portal.server.seed().getAsJsonObject("version");
        version.addProperty("version_code", 11);
        version.addProperty("version_name", "2.0");
        version.addProperty("allow_old_versions", "1");
        // Allowed till today, that day included.
        version.addProperty("allow_old_versions_till", LocalDate.now().toString());
        // Reaching ActivityUserInfo shows that the old version is still let through on the last
        // allowed day.
        userInfo(start());

        version.addProperty("allow_old_versions_till", LocalDate.now().minusDays(1).toString());
        // One day later the splash stops with a dialog that names version 2.0.
        assertStopped(start(), "2.0");

        // Without the server the kept answer holds.
        portal.server.stop();
        assertStopped(start(), "2.0");
    }

    @Test
    public void secondStartWithoutServer() {
        // The first start stores the user and form data, and stopping the server makes the next
        // start rely on them.
        Portal.startApp();
        portal.server.stop();

        ActivityUserInfo info = userInfo(start());
        assertTrue(((TextView) info.findViewById(R.id.tv_info)).getText().toString().contains("Muhammad Aslam"));

        int rules = FieldsRule.listAll(FieldsRule.class).size();
        FieldsRule.deleteAll(FieldsRule.class);
        // A db_version one above the manifest's makes the next start reload the rules from local
        // data. The count returns to what it was, db_version is set back to the manifest's, and
        // data_from_server is left false.
        AppPreference.getInstance().put("db_version", ManifestHelper.getDatabaseVersion() + 1);
        userInfo(start());
        assertEquals(rules, FieldsRule.listAll(FieldsRule.class).size());
        assertEquals(ManifestHelper.getDatabaseVersion(), AppPreference.getInstance().getInt("db_version", 0));
        assertFalse(AppPreference.getInstance().getBoolean("data_from_server", true));
        assertNotNull(UserInfo.first(UserInfo.class));
    }

    /** Starts ActivitySplash and idles until it opens a screen or shows a dialog. */
    private static ActivitySplash start() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Polls until either a screen was started or an alert is showing, the two ways a start
        // ends in these tests.
        Portal.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || shownAlert() != null);
        return splash;
    }

    private static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts; a closed dialog or another dialog type gives null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The screen the splash opened, which must be ActivityUserInfo. */
    private static ActivityUserInfo userInfo(ActivitySplash splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If no screen was started, the failure message is the alert's text, or "no screen" when
        // no alert is showing.
        assertNotNull(shownAlert() == null ? "no screen" : text(shownAlert(), android.R.id.message), next);
        assertEquals(ActivityUserInfo.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityUserInfo.class, next).setup().get();
    }

    /** The dialog tells the message; its only way is OK, which ends the app. */
    private static void assertStopped(ActivitySplash splash, String message) {
        AlertDialog dialog = shownAlert();
        assertNotNull(dialog);
        // Passes if the message contains the text or the title equals it.
        assertTrue(text(dialog, android.R.id.message), text(dialog, android.R.id.message).contains(message)
                || title(dialog).equals(message));
        // After OK is pressed and the looper has run, the splash must be finishing and have
        // started nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String title(Dialog dialog) {
        // The title is read through appcompat's alertTitle id, since these dialogs are support
        // AlertDialogs.
        return text(dialog, android.support.v7.appcompat.R.id.alertTitle);
    }
}
