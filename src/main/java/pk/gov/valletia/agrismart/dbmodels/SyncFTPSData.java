/*
 * Gson fills this class from the get_ftps_data reply. It does not extend ApiResponse, so
 * ActivitySplash reads the status through a separate ApiResponse parse.
 */
package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the FTPS sync: {"status","message","data":{"ftps":[FTPS...]}}.
 */
public class SyncFTPSData {

    @SerializedName("data")
    @Expose
    private FtpsDataObject ftpsDataObject;

    public FtpsDataObject getFtpsDataObject() {
        return ftpsDataObject;
    }
}
