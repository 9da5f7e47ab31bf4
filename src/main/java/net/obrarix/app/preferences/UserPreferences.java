/*
 * User-level settings such as launch mode, user type, a pirate flag and numbered split values,
 * stored as preferences keyed by fixed strings.
 */
package net.obrarix.app.preferences;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;

public class UserPreferences extends BasePreferences {

    public UserPreferences(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public Preference<String> getAppLaunchMode() {
        return stringPref("app_launch_mode", "default");
    }

    public Preference<Boolean> isPirate() {
        return booleanPref("pirate", false);
    }

    public Preference<String> getSplit(int split) {
        // Split 3 maps to the bare key "split", while other numbers are appended: getSplit(2) uses
        // "split2" and getSplit(3) uses "split".
        return stringPref("split" + (split == 3 ? "" : String.valueOf(split)), "");
    }

    public Preference<String> getUserType() {
        return stringPref("userType", "default");
    }
}
