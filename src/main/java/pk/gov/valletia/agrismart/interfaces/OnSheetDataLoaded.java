/*
 * Single-method callback that takes one boolean flag, usable as a lambda.
 */
package pk.gov.valletia.agrismart.interfaces;

public interface OnSheetDataLoaded {
    void onLoaded(boolean isFailed);
}
