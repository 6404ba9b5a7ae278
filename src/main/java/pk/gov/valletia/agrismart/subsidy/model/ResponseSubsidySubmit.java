/*
 * Wraps the server reply to a subsidy submission. The key subsidizedFarmerList maps to a single
 * farmer record here, so its value must be a JSON object, not an array.
 */
package pk.gov.valletia.agrismart.subsidy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseSubsidySubmit {

    @SerializedName("subsidizedFarmerList")
    @Expose
    private SubsidizedFarmerList subsidizedFarmer = null;

    public SubsidizedFarmerList getSubsidizedFarmer() {
        return subsidizedFarmer;
    }

    public void setSubsidizedFarmer(SubsidizedFarmerList subsidizedFarmer) {
        this.subsidizedFarmer = subsidizedFarmer;
    }
}
