/*
 * Gson target for a status reply that carries an error code, an error message, a success flag and
 * a time. Only deserialization fills the fields, since the class has no setters.
 */
package net.obrarix.client.http.response;

import com.google.gson.annotations.SerializedName;

public class ApiStatusResponse {
    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMessage")
    private String errorMessage;

    /**
     * Boxed, so a reply without a success key leaves it null rather than false.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("time")
    private float time;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Boolean getSuccess() {
        return success;
    }

    public float getTime() {
        return time;
    }
}
