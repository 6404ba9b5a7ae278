/*
 * Gson model read by postDayJson; any status other than "success" keeps the submission unsent.
 */
package pk.gov.valletia.agrismart.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The portal's plain reply: {"status":"success","message":"..."}.
 */
public class ApiResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        // Becomes the error reason handed to onSyncError.
        return message;
    }
}
