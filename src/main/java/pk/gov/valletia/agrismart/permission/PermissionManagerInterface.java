package pk.gov.valletia.agrismart.permission;

/**
 * Callback for a class that is told when the user refuses a permission.
 */
public interface PermissionManagerInterface {
    //this method will be invoked by permission manager class after
    //permission is not granted by user
    void onPermissionDenied(String permissionName);
}
