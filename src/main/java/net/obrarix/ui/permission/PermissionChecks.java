/*
 * Static helpers for testing whether a single runtime permission is granted and whether a
 * permission-request result array is fully granted.
 */
package net.obrarix.ui.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionChecks {
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty array, which is what an interrupted request delivers, counts as denied rather
        // than as trivially all granted.
        if (grantResults.length < 1) {
            return false;
        }

        // A single entry that is not PERMISSION_GRANTED is enough to make the whole request count
        // as failed.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
