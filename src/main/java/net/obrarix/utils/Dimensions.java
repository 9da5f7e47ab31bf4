/*
 * Converts dp to the nearest whole pixel using the system display density.
 */
package net.obrarix.utils;

import android.content.res.Resources;

/**
 * dp to whole pixels for views that have no context at hand, as ShareHelper.dpToPxRounded does
 * (the display density is the system's).
 */
public class Dimensions {

    public static int dpToPx(float dp) {
        // Example: 1 dp at density 2.75 is 2.75, which rounds to 3 px; 16 dp gives exactly 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
