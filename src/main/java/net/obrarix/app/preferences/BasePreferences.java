/*
 * Shared base for the preference classes: it wraps one SharedPreferences in RxSharedPreferences
 * and exposes typed factory methods that subclasses call with a key and default. Subclasses built
 * on the same SharedPreferences share one key space.
 */
package net.obrarix.app.preferences;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class BasePreferences {

    private final RxSharedPreferences rxPrefs;

    public BasePreferences(SharedPreferences _preferences) {
        rxPrefs = RxSharedPreferences.create(_preferences);
    }

    /**
     * A new Preference wrapper is made on every call, but it reads and writes the same stored key
     * each time.
     */
    protected Preference<Boolean> booleanPref(String key, boolean defValue) {
        return rxPrefs.getBoolean(key, defValue);
    }

    protected Preference<Integer> intPref(String key, int defValue) {
        return rxPrefs.getInteger(key, defValue);
    }

    protected Preference<Long> longPref(String key, long defValue) {
        return rxPrefs.getLong(key, defValue);
    }

    protected Preference<String> stringPref(String key, String defValue) {
        return rxPrefs.getString(key, defValue);
    }
}
