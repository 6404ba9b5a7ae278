/*
 * Fills in the change-user-request form and checks what it sends and what it refuses. setUp runs
 * the app start against the test's stub server, sets a location fix and opens the form. Typing
 * goes through the type helper, so the CNIC field's formatting sees every keystroke. A valid
 * request shows a progress dialog, reaches the server with the typed values and closes the screen;
 * an empty name or a short CNIC sets an error on its field and sends nothing.
 */
package pk.gov.valletia.agrismart.complaints;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pk.gov.valletia.agrismart.AgriSmartApplication;
import pk.gov.valletia.agrismart.Portal;
import pk.gov.valletia.agrismart.PortalRule;
import pk.gov.valletia.agrismart.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityChangeUserRequestTest {

    @Rule
    public final PortalRule portal = new PortalRule();
    private ActivityChangeUserRequest activity;

    @Before
    public void setUp() {
        Portal.startApp();
        AgriSmartApplication.setmCurrentLocation(Portal.location(31.5, 74.3, 5));
        activity = Robolectric.buildActivity(ActivityChangeUserRequest.class).setup().get();
    }


    /** One character at a time, as typed, through the screen's TextWatcherCNIC. */
    private void type(int id, String text) {
        EditText editText = activity.findViewById(id);
        // Clearing the field first means a retyped field holds only the new text.
        editText.setText("");
        for (char c : text.toCharArray()) {
            // Each character is appended separately, so the 13 digits 3520212345671 come out as
            // 35202-1234567-1, with dashes after the fifth and twelfth digits.
            editText.append(String.valueOf(c));
        }
    }

    private void submit() {
        activity.findViewById(R.id.ll_submit).performClick();
        // The looper is idled so the click's work runs; no network reply is waited for here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeUserRequestIsStored() {
        type(R.id.et_new_name, "Bilal Ahmad");
        type(R.id.et_cnic, "3520212345671");
        type(R.id.et_designation, "Field Assistant");
        assertEquals("35202-1234567-1", ((EditText) activity.findViewById(R.id.et_cnic)).getText().toString());
        // The button is clicked directly rather than through submit, so the progress dialog can be
        // seen before any idling runs.
        activity.findViewById(R.id.ll_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Portal.idleUntil(activity::isFinishing);
        // Once the screen finishes, the progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(1, portal.server.submissions().size());
        JsonObject formData = portal.server.submissions().get(0).getAsJsonObject("form_data");
        assertEquals("Bilal Ahmad", formData.get("new_user_name").getAsString());
        assertEquals("35202-1234567-1", formData.get("new_user_cnic").getAsString());
        assertEquals("Field Assistant", formData.get("new_user_designation").getAsString());
        // Activity_Type is not typed into the form, yet it reaches the server with the other
        // fields.
        assertEquals("Change User Request", formData.get("Activity_Type").getAsString());
    }

    @Test
    public void changeUserRequestRefusesEmptyFieldOrShortCnic() {
        // The name is left empty on purpose, so the first submit is refused for it.
        type(R.id.et_cnic, "3520212345671");
        type(R.id.et_designation, "Field Assistant");
        submit();
        assertEquals("Enter new name", ((TextInputLayout) activity.findViewById(R.id.til_new_name)).getError());

        type(R.id.et_new_name, "Bilal Ahmad");
        // Nine digits fall short of the thirteen that the formatted CNIC above holds.
        type(R.id.et_cnic, "352021234");
        submit();
        assertEquals("Enter valid CNIC number", ((TextInputLayout) activity.findViewById(R.id.til_cnic)).getError());

        // Because done never holds, this runs the looper and lets background threads answer for
        // half a second, so any request sent by the refused submits would have reached the server
        // by then.
        Portal.idle(() -> false, 500);
        assertTrue(portal.server.submissions().isEmpty());
    }
}
