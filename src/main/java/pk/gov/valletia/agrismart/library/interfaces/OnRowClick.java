/*
 * Callback that receives the position of a clicked row.
 */
package pk.gov.valletia.agrismart.library.interfaces;

public interface OnRowClick {
    void onClick(int pos);
}
