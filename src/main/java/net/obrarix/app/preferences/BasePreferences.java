package net.obrarix.app.preferences;

import android.content.SharedPreferences;

import e.a.a.a.e_2;
import e.a.a.a.g_2;

/**
 * Keys get no prefix. Subclasses built on the same SharedPreferences must never reuse a key
 * string.
 */
public class BasePreferences {

    private final g_2 rxPrefs;

    public BasePreferences(SharedPreferences _preferences) {
        rxPrefs = g_2.a(_preferences);
    }

    /**
     * Every typed helper passes the key and the default straight to the shared rxPrefs.
     */
    protected e_2<Boolean> booleanPref(String key, boolean defValue) {
        return rxPrefs.b(key, defValue);
    }

    protected e_2<Integer> intPref(String key, int defValue) {
        return rxPrefs.c(key, defValue);
    }

    protected e_2<Long> longPref(String key, long defValue) {
        return rxPrefs.d(key, defValue);
    }

    protected e_2<String> stringPref(String key, String defValue) {
        return rxPrefs.e(key, defValue);
    }
}
