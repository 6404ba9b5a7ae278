/*
 * Gson model of a subsidy submission reply, filled by the serialized names; it has only getters,
 * so it is read-only after parsing.
 */
package pk.gov.valletia.agrismart.subsidy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of a subsidy submission: {"status","statusCode","message","response":{"subsidizedFarmerList":{..}}}.
 * statusCode 5 is a refusal whose message is shown.
 */
public class ResponseSubsidySubmitData {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays 0 when the reply has no statusCode key, because it is a primitive int.
     */
    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply carries no "response" object, so check before use.
     */
    @SerializedName("response")
    @Expose
    private ResponseSubsidySubmit responseSubsidySubmit;

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ResponseSubsidySubmit getResponseSubsidySubmit() {
        return responseSubsidySubmit;
    }
}
