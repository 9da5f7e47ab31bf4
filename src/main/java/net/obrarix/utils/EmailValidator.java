/*
 * Checks e-mail syntax against android.util.Patterns.
 */
package net.obrarix.utils;

import android.util.Patterns;

/**
 * The e-mail check of the sign-in form: the address must match the platform's e-mail pattern.
 */
public class EmailValidator {

    public boolean isValid(String email) {
        // null gives false rather than throwing. matches() requires the whole string to fit the
        // pattern, so surrounding spaces make the address invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
