/*
 * Envelope fields that the response classes extending it share. Gson keeps the field initializers
 * from the no-arg constructor, so code and time stay at -1 when those keys are missing.
 */
package net.obrarix.client.http.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("code")
    protected int code = -1;

    @SerializedName("message")
    protected String message;

    @SerializedName("time")
    protected float time = -1;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public float getTime() {
        return time;
    }
}
