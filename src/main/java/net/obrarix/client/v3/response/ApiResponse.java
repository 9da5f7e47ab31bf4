/*
 * Envelope for the v3 replies that every response class in this package extends. It holds a code,
 * a message, a boxed success flag and a time, with setters so parsed values can be changed.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("code")
    int code = -1;

    @SerializedName("message")
    String message;

    @SerializedName("success")
    Boolean success;

    @SerializedName("time")
    double time;

    public int getCode() {
        return code;
    }

    /**
     * Returns the same value as getCode under a second name.
     */
    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public double getTime() {
        return time;
    }

    /**
     * Unboxes without risk of a null error: a null or false success gives false, and only a true
     * success key gives true.
     */
    public boolean isSuccessful() {
        return success != null && success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
