/*
 * Lets a host enable or disable its next, previous and submit buttons.
 */
package pk.gov.valletia.agrismart.interfaces;

public interface InterfaceActivityCallBack {
    void changeButtonNextState(boolean enable);

    void changeButtonPreviousState(boolean enable);

    void changeButtonSubmitState(boolean enable);
}
