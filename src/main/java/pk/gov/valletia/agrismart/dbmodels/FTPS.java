/*
 * Holds one record parsed by Gson, mapping lower-case and upper-case JSON keys through
 * SerializedName onto fields with plain getters and setters and no other logic. Every value stays
 * as received: dates, times, phone numbers and ids are kept as strings with no parsing or checks.
 * Two fields are typed Object and so accept whatever JSON value arrives.
 */
package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FTPS {
    @SerializedName("aftps_id")
    @Expose
    private String aftpsId;
    @SerializedName("ftps_season")
    @Expose
    private String ftpsSeason;
    @SerializedName("ftps_crop_topic")
    @Expose
    private String ftpsCropTopic;
    @SerializedName("ftps_crop_phase")
    @Expose
    private String ftpsCropPhase;
    /**
     * Kept as raw text; any format check or date parsing is left to the caller.
     */
    @SerializedName("aftps_date")
    @Expose
    private String aftpsDate;
    @SerializedName("aftps_time")
    @Expose
    private String aftpsTime;
    @SerializedName("aftps_name_host_farmer")
    @Expose
    private String aftpsNameHostFarmer;
    @SerializedName("aftps_phone_host_farmer")
    @Expose
    private String aftpsPhoneHostFarmer;
    @SerializedName("aftps_alternate_host_farmer_name")
    @Expose
    private String aftpsAlternateHostFarmerName;
    /**
     * Typed Object, so plain Gson fills it with a String, Double, Boolean, List or Map depending
     * on the JSON, and with null for JSON null. Callers must check the type before use.
     */
    @SerializedName("aftps_alternate_host_farmer_contact")
    @Expose
    private Object aftpsAlternateHostFarmerContact;
    @SerializedName("aftps_location")
    @Expose
    private String aftpsLocation;
    @SerializedName("aftps_ao_name")
    @Expose
    private String aftpsAoName;
    /**
     * Upper-case keys are mapped the same way; the field, getter and setter names reuse the key
     * letters.
     */
    @SerializedName("ACCOMPANIED_BY_FA")
    @Expose
    private String aCCOMPANIEDBYFA;
    /**
     * IS_DELAYED is held as a String, not a boolean, so comparisons must match the exact text
     * sent.
     */
    @SerializedName("IS_DELAYED")
    @Expose
    private String iSDELAYED;
    @SerializedName("AO_PERFORMED")
    @Expose
    private String aOPERFORMED;
    /**
     * Also Object, with the same type rules as aftpsAlternateHostFarmerContact.
     */
    @SerializedName("FA_PERFORMED")
    @Expose
    private Object fAPERFORMED;
    /**
     * ACTIVITY_FOR arrives as text and is returned unchanged; no fixed set of values is enforced
     * here.
     */
    @SerializedName("ACTIVITY_FOR")
    @Expose
    private String aCTIVITYFOR;

    public String getAftpsId() {
        return aftpsId;
    }

    public void setAftpsId(String aftpsId) {
        this.aftpsId = aftpsId;
    }

    public String getFtpsSeason() {
        return ftpsSeason;
    }

    public void setFtpsSeason(String ftpsSeason) {
        this.ftpsSeason = ftpsSeason;
    }

    public String getFtpsCropTopic() {
        return ftpsCropTopic;
    }

    public void setFtpsCropTopic(String ftpsCropTopic) {
        this.ftpsCropTopic = ftpsCropTopic;
    }

    public String getFtpsCropPhase() {
        return ftpsCropPhase;
    }

    public void setFtpsCropPhase(String ftpsCropPhase) {
        this.ftpsCropPhase = ftpsCropPhase;
    }

    public String getAftpsDate() {
        return aftpsDate;
    }

    public void setAftpsDate(String aftpsDate) {
        this.aftpsDate = aftpsDate;
    }

    public String getAftpsTime() {
        return aftpsTime;
    }

    public void setAftpsTime(String aftpsTime) {
        this.aftpsTime = aftpsTime;
    }

    public String getAftpsNameHostFarmer() {
        return aftpsNameHostFarmer;
    }

    public void setAftpsNameHostFarmer(String aftpsNameHostFarmer) {
        this.aftpsNameHostFarmer = aftpsNameHostFarmer;
    }

    public String getAftpsPhoneHostFarmer() {
        return aftpsPhoneHostFarmer;
    }

    public void setAftpsPhoneHostFarmer(String aftpsPhoneHostFarmer) {
        this.aftpsPhoneHostFarmer = aftpsPhoneHostFarmer;
    }

    public String getAftpsAlternateHostFarmerName() {
        return aftpsAlternateHostFarmerName;
    }

    public void setAftpsAlternateHostFarmerName(String aftpsAlternateHostFarmerName) {
        this.aftpsAlternateHostFarmerName = aftpsAlternateHostFarmerName;
    }

    /**
     * Returns the raw value Gson produced; cast it only after an instanceof check.
     */
    public Object getAftpsAlternateHostFarmerContact() {
        return aftpsAlternateHostFarmerContact;
    }

    public void setAftpsAlternateHostFarmerContact(Object aftpsAlternateHostFarmerContact) {
        this.aftpsAlternateHostFarmerContact = aftpsAlternateHostFarmerContact;
    }

    public String getAftpsLocation() {
        return aftpsLocation;
    }

    public void setAftpsLocation(String aftpsLocation) {
        this.aftpsLocation = aftpsLocation;
    }

    public String getAftpsAoName() {
        return aftpsAoName;
    }

    public void setAftpsAoName(String aftpsAoName) {
        this.aftpsAoName = aftpsAoName;
    }

    public String getACCOMPANIEDBYFA() {
        return aCCOMPANIEDBYFA;
    }

    public void setACCOMPANIEDBYFA(String aCCOMPANIEDBYFA) {
        this.aCCOMPANIEDBYFA = aCCOMPANIEDBYFA;
    }

    public String getISDELAYED() {
        return iSDELAYED;
    }

    public void setISDELAYED(String iSDELAYED) {
        this.iSDELAYED = iSDELAYED;
    }

    public String getAOPERFORMED() {
        return aOPERFORMED;
    }

    public void setAOPERFORMED(String aOPERFORMED) {
        this.aOPERFORMED = aOPERFORMED;
    }

    /**
     * Same raw Object as the field; a number in the JSON comes back as Double, so 1 reads as 1.0.
     */
    public Object getFAPERFORMED() {
        return fAPERFORMED;
    }

    public void setFAPERFORMED(Object fAPERFORMED) {
        this.fAPERFORMED = fAPERFORMED;
    }

    public String getACTIVITYFOR() {
        return aCTIVITYFOR;
    }

    public void setACTIVITYFOR(String aCTIVITYFOR) {
        this.aCTIVITYFOR = aCTIVITYFOR;
    }
}
