/*
 * Holds the body of the subsidy data response as four lists, which Gson fills by matching JSON
 * keys to the SerializedName values. AsyncTaskLoadSubsidyDataFromServer reads every list through
 * these getters and saves each one to its own table.
 */
package pk.gov.valletia.agrismart.subsidy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {

    /**
     * Each list starts as null. If a key is missing from the JSON, its getter therefore returns
     * null, not an empty list, and the data goes to saveInTx as it is.
     */
    @SerializedName("productList")
    @Expose
    private List<ProductList> productList = null;
    @SerializedName("projectList")
    @Expose
    private List<ProjectList> projectList = null;
    @SerializedName("subsidizedFarmerList")
    @Expose
    private List<SubsidizedFarmerList> subsidizedFarmerList = null;
    @SerializedName("farmerStatusList")
    @Expose
    private List<FarmerStatusList> farmerStatusList = null;

    public List<ProductList> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductList> productList) {
        this.productList = productList;
    }

    public List<SubsidizedFarmerList> getSubsidizedFarmerList() {
        return subsidizedFarmerList;
    }

    public void setSubsidizedFarmerList(List<SubsidizedFarmerList> subsidizedFarmerList) {
        this.subsidizedFarmerList = subsidizedFarmerList;
    }

    public List<FarmerStatusList> getFarmerStatusList() {
        return farmerStatusList;
    }

    public void setFarmerStatusList(List<FarmerStatusList> farmerStatusList) {
        this.farmerStatusList = farmerStatusList;
    }

    public List<ProjectList> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<ProjectList> projectList) {
        this.projectList = projectList;
    }
}
