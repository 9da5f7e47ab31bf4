/*
 * Holds A/B split values read from Remote Config for two fixed split names and answers which
 * variant applies. fetchValues copies each name's remote string into cachedValues, and valueOf
 * falls back to B for any name not yet fetched. Matching against A ignores case. So a remote value
 * of a gives A, while C, or no fetch at all, gives B.
 */
package net.obrarix.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obrarix.app.preferences.UserPreferences;
import net.obrarix.utils.Logger;

public class SplitTestManager {
    private List<String> splitNames;
    private Map<String, String> cachedValues;

    public SplitTestManager(UserPreferences prefs) {
        splitNames = Arrays.asList("ab_payment_old_sub_vs_old_sub_and_in_app",
                "ab_payment_screen_design_firebase"
        );
        cachedValues = new HashMap<>();
    }

    private boolean matchesValue(String splitName, String value) {
        return valueOf(splitName).equalsIgnoreCase(value);
    }

    private String valueOf(String splitName) {
        if (cachedValues.containsKey(splitName)) {
            return cachedValues.get(splitName);
        }

        return "B";
    }

    void fetchValues(FirebaseRemoteConfig remoteConfig) {

        for (String name : splitNames) {
            try {
                // Each name is read in its own try, so an exception for one name is printed and
                // the other name is still stored.
                String firebaseValue = remoteConfig.getString(name);
                Logger.info("FirebaseSplit", name + " -> " + firebaseValue);
                cachedValues.put(name, firebaseValue);
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    public String getVariant(String splitName) {
        return isVariantA(splitName) ? "A" : "B";
    }

    public boolean isVariantA(String splitName) {
        return matchesValue(splitName, "A");
    }
}
