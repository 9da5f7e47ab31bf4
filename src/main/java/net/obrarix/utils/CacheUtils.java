/*
 * Returns at once for a null context; otherwise it logs a start message through Logger, catching
 * any exception.
 */
package net.obrarix.utils;

import android.content.Context;

import timber.log.Timber;

public class CacheUtils {

    private static void logDebug(String log) {
        Logger.info(CacheUtils.class.getSimpleName(), log);
    }

    public static void clearCache(Context context) {
        if (context == null) {
            return;
        }

        try {
            logDebug("removeCache start");
        } catch (Exception e) {
            Timber.e("Delete Cache Error", e);
        }
    }
}
