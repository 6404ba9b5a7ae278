/*
 * Gson fills this class from the get_user_data reply, with status and message inherited from
 * ApiResponse. ActivitySplash checks the status, stores the version, and hands the whole object to
 * the saving task.
 */
package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pk.gov.valletia.agrismart.models.ApiResponse;

/**
 * Reply of the user sync: {"status","message","data":{"user_info","locality"},"version":{..}}.
 */
public class SyncData extends ApiResponse {

    @SerializedName("data")
    @Expose
    private DataObject dataObject;
    /**
     * This is null when the reply has no version, and ActivitySplash then keeps the earlier stored
     * answer.
     */
    @SerializedName("version")
    @Expose
    private VersionObject versionObject;

    public DataObject getDataObject() {
        return dataObject;
    }

    public VersionObject getVersionObject() {
        return versionObject;
    }
}
