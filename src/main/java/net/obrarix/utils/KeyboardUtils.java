/*
 * Shows or hides the soft keyboard for a view through the InputMethodManager of its context. A
 * missing manager is treated as a no-op, or as false when hiding.
 */
package net.obrarix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft-keyboard helpers for the search boxes and lists, and the background setter the payment
 * screen uses.
 */
public class KeyboardUtils {

    private static InputMethodManager inputMethodManager(View view) {
        // getSystemService may return null, which is why every caller checks the result.
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard from the view's window; true when it was showing and is now hidden.
     */
    public static boolean hideKeyboard(View view) {
        InputMethodManager imm = inputMethodManager(view);
        // Flag 0 hides the keyboard however it was shown, including a forced show.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        InputMethodManager imm = inputMethodManager(view);
        if (imm != null) {
            // An implicit request lets the input method decline to show the keyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInputForced(View view) {
        InputMethodManager imm = inputMethodManager(view);
        if (imm != null) {
            // A forced request keeps the keyboard up until it is hidden explicitly, e.g. by
            // hideKeyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
