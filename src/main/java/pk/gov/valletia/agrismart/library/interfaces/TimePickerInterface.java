/*
 * Callback that receives a picked time as two strings.
 */
package pk.gov.valletia.agrismart.library.interfaces;

public interface TimePickerInterface {
    void onTimePicked(String formattedTime, String time);
}
