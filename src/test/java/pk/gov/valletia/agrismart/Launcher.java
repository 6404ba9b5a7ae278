/*
 * Walks the app from its splash screen through up to five screens against a running stub portal,
 * and prints the visible texts of each screen. On each pass it idles until the current screen
 * finishes, starts another screen or shows a dialog. It then builds the started screen from its
 * intent and repeats, and the walk ends when a screen started nothing. The imei comes from the
 * imei system property, or else is the seed user's.
 */
package pk.gov.valletia.agrismart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.stubportal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README (mvn -q test -Dtest=Launcher) does the host's part: it starts
 * the stub portal server, launches ActivitySplash under Robolectric as Android would, idles while
 * the app syncs and moves on, and prints each screen it reaches with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        PortalServer server = Portal.start();
        Portal.prepareDevice(System.getProperty("imei", Portal.IMEI));

        Activity activity = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The limit of five screens stops the walk even if the app keeps starting new screens.
        for (int screen = 0; activity != null && screen < 5; screen++) {
            Activity shown = activity;
            // Waits up to ten seconds; if no condition comes to hold in that time, the screen is
            // printed as it stands.
            Portal.idle(() -> shown.isFinishing() || shadowOf(shown).peekNextStartedActivity() != null
                    || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
            print(shown);
            // getNextStartedActivity takes the intent off the queue; a null result ends the walk.
            Intent next = shadowOf(shown).getNextStartedActivity();
            // The screen is built with the intent itself, so it sees the extras its caller put in.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Texts are gathered depth-first, so they come in layout order, and the texts of a showing
        // dialog follow the screen's own.
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        // Prints one line per screen, for example "== ActivitySplash: first | second".
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree, so the children of
        // a hidden view never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
