/*
 * No-argument callback with one method, so a lambda can implement it.
 */
package pk.gov.valletia.agrismart.interfaces;

public interface OnStructureLoaded {
    void onLoaded();
}
