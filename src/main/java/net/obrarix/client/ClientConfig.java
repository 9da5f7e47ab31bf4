/*
 * Maps a Throwable to a message by testing its type in a fixed order and falling back to a generic
 * string resource; map makes the same call.
 */
package net.obrarix.client;

import android.app.Application;

import java.io.IOException;

import net.obrarix.common.retrofit.exceptions.AuthException;
import net.obrarix.common.retrofit.exceptions.NetworkRequestException;
import net.obrarix.common.retrofit.exceptions.RequestConnectionException;
import net.obrarix.pro.R;

/**
 * Turns a failed backend call into the text shown to the user.
 */
public class ClientConfig {
    private final Application application;

    public ClientConfig(Application application) {
        this.application = application;
    }

    public String map(Throwable throwable) {
        return errorMessage(throwable);
    }

    public String errorMessage(Throwable throwable) {
        if (throwable instanceof AuthException) {
            // Tested first, so an AuthException shows its own message whatever else it is.
            return throwable.getMessage();
        }
        // Any IOException, timeouts included, counts as no network.
        if (throwable instanceof IOException || throwable instanceof RequestConnectionException) {
            return application.getString(R.string.errors_network_unavailable);
        }
        if (throwable instanceof NetworkRequestException) {
            String message = ((NetworkRequestException) throwable).getUserFriendlyErrorMessage();
            // An empty or missing friendly text falls through to the later checks instead of
            // showing a blank message.
            if (message != null && !message.isEmpty()) {
                return message;
            }
        }
        if (throwable instanceof ClientException && throwable.getMessage() != null) {
            return throwable.getMessage();
        }
        return application.getString(R.string.errors_unexpected);
    }
}
