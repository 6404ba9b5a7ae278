/*
 * Stores one subsidized farmer as a Sugar ORM row, and Gson fills its fields from the server keys
 * named in each SerializedName. Records arrive as a list through Response and are saved by
 * AsyncTaskLoadSubsidyDataFromServer. A single record can also arrive in ResponseSubsidySubmit.
 * The copy constructor builds a new record from an existing one, field by field.
 */
package pk.gov.valletia.agrismart.subsidy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

public class SubsidizedFarmerList extends SugarRecord {

    @SerializedName("Farmer_Name")
    @Expose
    private String farmerName;
    @SerializedName("Farmer_Father_Name")
    @Expose
    private String farmerFatherName;
    @SerializedName("Farmer_Cnic")
    @Expose
    private String farmerCnic;
    @SerializedName("Farmer_Phone")
    @Expose
    private String farmerPhone;
    @SerializedName("District_Name")
    @Expose
    private String districtName;
    @SerializedName("Tehsil_Name")
    @Expose
    private String tehsilName;
    /**
     * This is a double, so it defaults to 0.0 when the key is absent. The String fields default to
     * null instead.
     */
    @SerializedName("Subsidy_Vouchers")
    @Expose
    private double subsidyVouchers;

    /**
     * Held as text, unlike the int option id in FarmerStatusList.
     */
    @SerializedName("Product_ID")
    @Expose
    private String productId;

    /**
     * Sugar ORM and Gson use this empty constructor to create instances.
     */
    public SubsidizedFarmerList() {

    }
    /**
     * Copies only the eight fields declared here. The id kept by SugarRecord is not copied, so the
     * new object is not linked to the source's row. A null argument throws a NullPointerException
     * on the first getter call.
     */
    public SubsidizedFarmerList(SubsidizedFarmerList subsidizedFarmerList) {

        farmerName = subsidizedFarmerList.getFarmerName();
        farmerFatherName = subsidizedFarmerList.getFarmerFatherName();
        farmerCnic = subsidizedFarmerList.getFarmerCnic();
        farmerPhone = subsidizedFarmerList.getFarmerPhone();
        districtName = subsidizedFarmerList.getDistrictName();
        tehsilName = subsidizedFarmerList.getTehsilName();
        subsidyVouchers = subsidizedFarmerList.getSubsidyVouchers();
        productId = subsidizedFarmerList.getProductId();
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getFarmerFatherName() {
        return farmerFatherName;
    }

    public void setFarmerFatherName(String farmerFatherName) {
        this.farmerFatherName = farmerFatherName;
    }

    public String getFarmerCnic() {
        return farmerCnic;
    }

    public void setFarmerCnic(String farmerCnic) {
        this.farmerCnic = farmerCnic;
    }

    public String getFarmerPhone() {
        return farmerPhone;
    }

    public void setFarmerPhone(String farmerPhone) {
        this.farmerPhone = farmerPhone;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTehsilName() {
        return tehsilName;
    }

    public void setTehsilName(String tehsilName) {
        this.tehsilName = tehsilName;
    }

    public double getSubsidyVouchers() {
        return subsidyVouchers;
    }

    public void setSubsidyVouchers(double subsidyVouchers) {
        this.subsidyVouchers = subsidyVouchers;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
