/*
 * A checked Exception that only carries a message; it adds no fields or behaviour.
 */
package net.obrarix.editor;

/**
 * Reported (not thrown) when the edit layout cannot show its loading dialog because the activity
 * is already finishing.
 */
public class EditLayoutProgressShowException extends Exception {

    public EditLayoutProgressShowException(String message) {
        super(message);
    }
}
