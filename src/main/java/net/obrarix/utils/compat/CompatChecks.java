/*
 * Reports false for every context, and the argument is never read.
 */
package net.obrarix.utils.compat;

import android.content.Context;

public class CompatChecks {

    public static boolean isLegacyDevice(Context context) {
        return false;
    }
}
