package net.obrarix.app.preferences;

import android.content.SharedPreferences;

import e.a.a.a.e_2;

public class UserPreferences extends BasePreferences {

    public UserPreferences(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public e_2<String> getAppLaunchMode() {
        return stringPref("app_launch_mode", "default");
    }

    public e_2<Boolean> isPirate() {
        return booleanPref("pirate", false);
    }

    /**
     * Split 3 uses the bare key "split"; any other number is appended, so getSplit(2) reads
     * "split2".
     */
    public e_2<String> getSplit(int split) {
        return stringPref("split" + (split == 3 ? "" : String.valueOf(split)), "");
    }

    public e_2<String> getUserType() {
        return stringPref("userType", "default");
    }
}
