/*
 * Holds one employee-post record from the server and can be stored locally, because the class
 * extends SugarRecord. Each field is bound to a JSON key through Gson's SerializedName. The
 * getters and setters only read and write the fields, with no checks or conversion, so callers get
 * values exactly as parsed. DialogCurrentMonthCount reads the post id and the emp id FK to build
 * its count request.
 */
package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * Every field carries Expose, so a Gson set to skip unmarked fields still reads and writes all of
 * them. A key missing from the JSON leaves an int at 0 and a String at null.
 */
public class UserInfo extends SugarRecord {

    /**
     * Sent as p_emppost_id in DialogCurrentMonthCount's count URL, formatted there with %d.
     */
    @SerializedName("empost_id")
    @Expose
    private int empostId;
    /**
     * Sent as p_emp_id in the same URL, next to the post id above.
     */
    @SerializedName("empost_emp_id_FK")
    @Expose
    private int empostEmpIdFK;
    @SerializedName("empost_ph_id")
    @Expose
    private int empostPhId;
    @SerializedName("phone_no")
    @Expose
    private String phoneNo;
    @SerializedName("empost_imei")
    @Expose
    private String empostImei;
    @SerializedName("emp_fullname")
    @Expose
    private String empFullname;
    @SerializedName("emp_cnic")
    @Expose
    private String empCnic;
    @SerializedName("empost_designation")
    @Expose
    private String empostDesignation;
    /**
     * District, tehsil and markaz arrive both as int ids here and as display strings under the
     * capitalised keys below. The two sets are kept separately, and nothing checks that they
     * agree.
     */
    @SerializedName("empost_district")
    @Expose
    private int empostDistrict;
    @SerializedName("empost_tehsil")
    @Expose
    private int empostTehsil;
    @SerializedName("empost_markaz")
    @Expose
    private int empostMarkaz;
    /**
     * Unlike the three area ids above, the UC id is kept as a String.
     */
    @SerializedName("empost_uc")
    @Expose
    private String empostUc;
    /**
     * The keys from here through UC are capitalised, and Gson matches them case-sensitively, so
     * they must match the server's casing exactly to be filled.
     */
    @SerializedName("District")
    @Expose
    private String district;
    @SerializedName("Tehsil")
    @Expose
    private String tehsil;
    @SerializedName("Markaz")
    @Expose
    private String markaz;
    @SerializedName("UC")
    @Expose
    private String uC;
    /**
     * Pay scale, salary and the three dates are kept as raw strings; any parsing or formatting is
     * left to the caller.
     */
    @SerializedName("emp_bpscale")
    @Expose
    private String empBpScale;
    @SerializedName("emp_gross_salary")
    @Expose
    private String empGrossSalary;
    @SerializedName("emp_date_of_joining")
    @Expose
    private String empDateOfJoining;
    @SerializedName("emp_effective_date")
    @Expose
    private String empEffectiveDate;
    @SerializedName("emp_dob")
    @Expose
    private String empDob;
    @SerializedName("emp_type")
    @Expose
    private String empType;

    public int getEmpostId() {
        return empostId;
    }

    public void setEmpostId(int empostId) {
        this.empostId = empostId;
    }

    public int getEmpostEmpIdFK() {
        return empostEmpIdFK;
    }

    public void setEmpostEmpIdFK(int empostEmpIdFK) {
        this.empostEmpIdFK = empostEmpIdFK;
    }

    public int getEmpostPhId() {
        return empostPhId;
    }

    public void setEmpostPhId(int empostPhId) {
        this.empostPhId = empostPhId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmpostImei() {
        return empostImei;
    }

    public void setEmpostImei(String empostImei) {
        this.empostImei = empostImei;
    }

    public String getEmpFullname() {
        return empFullname;
    }

    public void setEmpFullname(String empFullname) {
        this.empFullname = empFullname;
    }

    public String getEmpCnic() {
        return empCnic;
    }

    public void setEmpCnic(String empCnic) {
        this.empCnic = empCnic;
    }

    public String getEmpostDesignation() {
        return empostDesignation;
    }

    public void setEmpostDesignation(String empostDesignation) {
        this.empostDesignation = empostDesignation;
    }

    public int getEmpostDistrict() {
        return empostDistrict;
    }

    public void setEmpostDistrict(int empostDistrict) {
        this.empostDistrict = empostDistrict;
    }

    public int getEmpostTehsil() {
        return empostTehsil;
    }

    public void setEmpostTehsil(int empostTehsil) {
        this.empostTehsil = empostTehsil;
    }

    public int getEmpostMarkaz() {
        return empostMarkaz;
    }

    public void setEmpostMarkaz(int empostMarkaz) {
        this.empostMarkaz = empostMarkaz;
    }

    public String getEmpostUc() {
        return empostUc;
    }

    public void setEmpostUc(String empostUc) {
        this.empostUc = empostUc;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTehsil() {
        return tehsil;
    }

    public void setTehsil(String tehsil) {
        this.tehsil = tehsil;
    }

    public String getMarkaz() {
        return markaz;
    }

    public void setMarkaz(String markaz) {
        this.markaz = markaz;
    }

    /**
     * These accessor names follow the field name uC, which is why they read getuC and setuC.
     */
    public String getuC() {
        return uC;
    }

    public void setuC(String uC) {
        this.uC = uC;
    }

    public String getEmpBpScale() {
        return empBpScale;
    }

    public void setEmpBpScale(String empBpScale) {
        this.empBpScale = empBpScale;
    }

    public String getEmpGrossSalary() {
        return empGrossSalary;
    }

    public void setEmpGrossSalary(String empGrossSalary) {
        this.empGrossSalary = empGrossSalary;
    }

    public String getEmpDateOfJoining() {
        return empDateOfJoining;
    }

    public void setEmpDateOfJoining(String empDateOfJoining) {
        this.empDateOfJoining = empDateOfJoining;
    }

    public String getEmpEffectiveDate() {
        return empEffectiveDate;
    }

    public void setEmpEffectiveDate(String empEffectiveDate) {
        this.empEffectiveDate = empEffectiveDate;
    }

    public String getEmpDob() {
        return empDob;
    }

    public void setEmpDob(String empDob) {
        this.empDob = empDob;
    }

    public String getEmpType() {
        return empType;
    }

    public void setEmpType(String empType) {
        this.empType = empType;
    }
}
