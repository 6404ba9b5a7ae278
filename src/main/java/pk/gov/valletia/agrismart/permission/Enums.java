/*
 * Holds permission refusal texts as string constants.
 */
package pk.gov.valletia.agrismart.permission;

/**
 * Messages handed to PermissionManagerInterface.onPermissionDenied.
 */
public class Enums {

    /**
     * Points the user to app settings to grant it.
     */
    public static final String phoneStateMessage = "The phone state permission is needed to read the device IMEI, which identifies you to the portal. Please allow it in the app settings.";
}
