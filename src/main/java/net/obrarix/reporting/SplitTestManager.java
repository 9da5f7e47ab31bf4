/*
 * Assigns the user a split-test group and keeps Firebase Remote Config fetched and activated,
 * retrying failed fetches until one succeeds. The Handler is built in the constructor, so it binds
 * to the Looper of the constructing thread, and every retried fetchConfig runs there. Config
 * values are read through RemoteConfigValues, and the group is read back by getVariant.
 */
package net.obrarix.reporting;

import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import net.obrarix.app.preferences.ExperimentStore;
import net.obrarix.config.ConfigValue;
import net.obrarix.config.RemoteConfigValues;

public class SplitTestManager {

    private final Handler handler;
    private ExperimentStore experimentStore;
    private FirebaseRemoteConfig remoteConfig;
    private RemoteConfigValues remoteConfigValues;

    public SplitTestManager(ExperimentStore experimentStore) {
        this.handler = new Handler();
        this.experimentStore = experimentStore;
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfigValues = new RemoteConfigValues(remoteConfig);
    }

    public void fetchConfig() {
        com.a.a.a.e<String> variant = experimentStore.splitTestGroup();
        // When variant.b() is false, a random "A" or "B" is handed to variant.a. chooseVariant
        // gives "A" for draws below 0.5, so 0.3 gives "A" and 0.7 gives "B".
        if (!variant.b()) {
            variant.a(chooseVariant() ? "A" : "B");
        }

        remoteConfig.fetch().addOnCompleteListener((Task<Void> result) -> {
            if (result.isSuccessful()) {
                remoteConfig.activateFetched();
            } else {
                a.a.a_2.a(new RemoteConfigFetchException(result.getException()), "");
                // schedule next try
                boolean throttled = result.getException() instanceof FirebaseRemoteConfigFetchThrottledException;
                // A throttled fetch waits 5*60*1000 = 300000 ms (five minutes) before retrying;
                // any other failure retries after 5000 ms.
                handler.postDelayed(this::fetchConfig, throttled ? 5 * 60 * 1000 : 5000);
            }
        });
    }

    public ConfigValue<Boolean> getAuthTrigger() {
        return remoteConfigValues.getBoolean("auth_trigger", false);
    }

    public String getVariant() {
        return experimentStore.splitTestGroup().a();
    }

    public boolean chooseVariant() {
        return (Math.random() < 0.5);
    }

    private static class RemoteConfigFetchException extends Exception {
        RemoteConfigFetchException(Exception exception) {
            super(exception);
        }
    }
}
