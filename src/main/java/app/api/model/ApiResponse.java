/*
 * Generic JSON envelope that Gson fills from a server reply: a status code, the typed payload in
 * data, a message, a time value and a success flag, all read through getters only.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("code")
    int code;
    @SerializedName("data")
    T data;
    @SerializedName("message")
    String message;
    @SerializedName("time")
    double time;
    @SerializedName("success")
    boolean success;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public double getTime() {
        return time;
    }

    public boolean isSuccess() {
        return success;
    }
}
