package pk.gov.valletia.agrismart.models;

import com.orm.SugarRecord;

/**
 * A submission kept for a later send: its url, its form_data JSON and its pictures ("|"-joined
 * base64 text, empty when none). Columns follow NamingHelper, e.g. IS_SENT and GRID_FORM_TYPE.
 */
public class UnsentData extends SugarRecord {

    private String url;
    private String json;
    private String image;
    private String gridFormName;
    private String gridFormType;
    private String dateTime;
    /**
     * 0 until the portal accepts the submission, then 1.
     */
    private int isSent;

    /**
     * Sugar needs this no-arg constructor to create instances.
     */
    public UnsentData() {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGridFormName() {
        return gridFormName;
    }

    public void setGridFormName(String gridFormName) {
        this.gridFormName = gridFormName;
    }

    public String getGridFormType() {
        return gridFormType;
    }

    public void setGridFormType(String gridFormType) {
        this.gridFormType = gridFormType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int isSent() {
        return isSent;
    }

    public void setSent(int isSent) {
        this.isSent = isSent;
    }
}
