/*
 * A checked Exception built from a message alone, or a message and a cause, as when
 * ApiClient.execute wraps an AuthException.
 */
package net.obrarix.client;

/**
 * Checked failure of a blocking backend call made through ApiClient. The message is the text the
 * server gave for the failure (shown to the user by the sign-in screens).
 */
public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
