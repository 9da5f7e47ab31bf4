/*
 * Wraps an authentication error response, so that the response's error description becomes the
 * exception message.
 */
package net.obrarix.common.retrofit.exceptions;

import android.text.TextUtils;

import net.obrarix.client.v3.response.ErrorAuthResponse;

public class AuthException extends NetworkRequestException {

    private ErrorAuthResponse response;

    /**
     * The response must be non-null because its description is read here and again in getMessage.
     */
    public AuthException(ErrorAuthResponse response) {
        super(response.getErrorDescription());
        this.response = response;
    }

    /**
     * Returns "" instead of null when the description is missing or empty.
     */
    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(response.getErrorDescription())) {
            return response.getErrorDescription();
        }
        return "";
    }
}
