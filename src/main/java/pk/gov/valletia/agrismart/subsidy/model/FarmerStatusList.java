/*
 * Stores one farmer status option as a Sugar ORM row. Gson fills it from the keys
 * Drop_Down_Option_ID and Drop_Down_Option, and AdapterFarmerList shows dropDownOption as the
 * spinner text.
 */
package pk.gov.valletia.agrismart.subsidy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

public class FarmerStatusList extends SugarRecord {
    @SerializedName("Drop_Down_Option_ID")
    @Expose
    private int dropDownOptionID;
    @SerializedName("Drop_Down_Option")
    @Expose
    private String dropDownOption;

    public FarmerStatusList(int dropDownOptionID, String dropDownOption) {
        this.dropDownOptionID = dropDownOptionID;
        this.dropDownOption = dropDownOption;
    }

    /**
     * Sugar ORM and Gson use this empty constructor to create instances before they set the
     * fields.
     */
    public FarmerStatusList() {

    }

    public int getDropDownOptionID() {
        return dropDownOptionID;
    }

    public void setDropDownOptionID(int dropDownOptionID) {
        this.dropDownOptionID = dropDownOptionID;
    }

    public String getDropDownOption() {
        return dropDownOption;
    }

    public void setDropDownOption(String dropDownOption) {
        this.dropDownOption = dropDownOption;
    }
}
