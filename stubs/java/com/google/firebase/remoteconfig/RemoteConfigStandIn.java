// Stand-in for the Firebase Remote Config service: the values a fetch returns. Empty unless a test's own call sets one, so the app sees its XML defaults.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigStandIn {
    private static final Map<String, String> serverValues = new HashMap<>();

    private RemoteConfigStandIn() {
    }

    /** Test hook: the next fetch returns this value for the key (the app sees it once it activates the fetch). */
    public static synchronized void setServerValue(String key, String value) {
        serverValues.put(key, value);
    }

    /** Test hook: no served values, and nothing fetched or activated. */
    public static synchronized void reset() {
        serverValues.clear();
        FirebaseRemoteConfig.getInstance().clearFetchedAndActive();
    }

    static synchronized Map<String, String> serverValues() {
        return new HashMap<>(serverValues);
    }
}
