// Stand-in for Google Analytics v4 Tracker: hits go to logcat only; "&cid" is the stand-in's client id.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker(String clientId) {
        params.put("&cid", clientId);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    public synchronized void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    /**
     * Ignored here; the library turns on advertising id collection.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all;
        synchronized (this) {
            all = new HashMap<>(params);
        }
        all.putAll(hit);
        Log.d("GAv4", "hit " + all);
    }
}
