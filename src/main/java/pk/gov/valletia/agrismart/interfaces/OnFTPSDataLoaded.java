/*
 * Single-method callback with no arguments or result, usable as a lambda.
 */
package pk.gov.valletia.agrismart.interfaces;

public interface OnFTPSDataLoaded {
    void onLoaded();
}
