/*
 * Callback that receives a date picked by the user as two strings.
 */
package pk.gov.valletia.agrismart.library.interfaces;

public interface DatePickerInterface {
    void onDatePicked(String formattedDate, String Date);
}
