package pk.gov.valletia.agrismart.subsidy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * A crop type of a subsidy project, parsed from the subsidy data and stored as a Sugar row; its
 * projectId (column PROJECT_ID) names the ProjectList it belongs to.
 */
public class ProductList extends SugarRecord {

    @SerializedName("productID")
    @Expose
    private int productID;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("projectId")
    @Expose
    private int projectId;

    /**
     * Sugar and Gson need this no-arg constructor to create instances.
     */
    public ProductList() {

    }

    public ProductList(int productID, String productName) {
        this.productID = productID;
        this.productName = productName;
    }

    public int getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }
}
