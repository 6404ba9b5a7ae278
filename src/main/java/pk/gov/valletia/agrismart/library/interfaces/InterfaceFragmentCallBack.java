/*
 * Contract for one step of a multi-step form. It reports a move forward or back, checks its input
 * (optionally showing errors), returns its entries as SaveList items and parses JSON, which may
 * throw JSONException.
 */
package pk.gov.valletia.agrismart.library.interfaces;

import java.util.ArrayList;

import org.json.JSONException;

import pk.gov.valletia.agrismart.models.SaveList;

public interface InterfaceFragmentCallBack {
    public String onFragmentChanged(boolean isNext);

    public ArrayList<SaveList> saveForm();
    public boolean isValid(boolean withError);

    void parseJson() throws JSONException;
}
