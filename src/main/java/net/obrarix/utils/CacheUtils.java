package net.obrarix.utils;

import android.content.Context;

import k.a.a;

public class CacheUtils {

    private static void logDebug(String log) {
        Logger.info(CacheUtils.class.getSimpleName(), log);
    }

    public static void clearCache(Context context) {
        // A null context returns without doing anything.
        if (context == null) {
            return;
        }

        try {
            logDebug("removeCache start");
        } catch (Exception e) {
            a.b("Delete Cache Error", e);
        }
    }
}
