package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the user sync: {"status","message","data":{"user_info","locality"},"version":{..}}.
 */
public class SyncData {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private DataObject dataObject;
    @SerializedName("version")
    @Expose
    private VersionObject versionObject;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataObject getDataObject() {
        return dataObject;
    }

    public VersionObject getVersionObject() {
        return versionObject;
    }
}
