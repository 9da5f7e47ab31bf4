/*
 * Checked exception that carries a message, used to log failures when opening a push.
 */
package net.obrarix.push.gcm;

public class AudikoPushException extends Exception {
    public AudikoPushException(String message) {
        super(message);
    }
}
