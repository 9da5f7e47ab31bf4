/*
 * A Throwable whose message is ErrorMessages' text for an API error code.
 */
package net.obrarix.reporting;

import net.obrarix.app.AppContext;
import net.obrarix.client.v3.ErrorMessages;

public class ApiError extends Throwable {
    public ApiError(int errorCode) {
        super(ErrorMessages.getMessage(AppContext.get(), errorCode));
    }
}
