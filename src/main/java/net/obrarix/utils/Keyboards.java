/*
 * Two static helpers. One passes a view to the inherited hideKeyboard and returns its result
 * unchanged. The other replaces only the top padding of a view and keeps the other three sides as
 * they are.
 */
package net.obrarix.utils;

import android.view.View;

/**
 * The names SearchableToolbar and RVHeaderContainer call; the keyboard work is KeyboardUtils'.
 */
public class Keyboards extends KeyboardUtils {

    public static boolean hideSoftInput(View view) {
        return hideKeyboard(view);
    }

    public static void setPaddingTop(View view, int paddingTop) {
        view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
    }
}
