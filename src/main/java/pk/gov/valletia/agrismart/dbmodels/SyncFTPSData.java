package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the FTPS sync: {"status","message","data":{"ftps":[FTPS...]}}.
 */
public class SyncFTPSData {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private FtpsDataObject ftpsDataObject;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public FtpsDataObject getFtpsDataObject() {
        return ftpsDataObject;
    }
}
