/*
 * Gson target for an error reply with error and error_description keys. It implements
 * Serializable, and its fields are read only through the getters.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorAuthResponse implements Serializable {
    @SerializedName("error")
    String error;

    @SerializedName("error_description")
    String errorDescription;

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

}
