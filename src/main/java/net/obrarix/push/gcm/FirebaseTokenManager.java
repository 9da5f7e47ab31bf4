/*
 * Reads and writes the stored authentication values and uploads the push token to the backend.
 * saveSettings stores the tokens and user ID after sign-in, optionally stamps the registration
 * time and clears the anonymous ID, and tags Crashlytics with the user ID. PushTokenService calls
 * uploadToken only once hasAccessToken is true. uploadToken also needs connectivity and a
 * non-empty token, and on success records the token as the stored GCM token.
 */
package net.obrarix.push.gcm;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.ConnectionChecker;
import net.obrarix.client.api.ApiClient;
import net.obrarix.utils.Logger;
import net.obrarix.utils.Strings;

import timber.log.Timber;

public class FirebaseTokenManager {
    private ApiClient apiClient;
    private AuthPreferences settings;
    private AppPreferences prefs;
    private Application application;

    public FirebaseTokenManager(Application application,
                                ApiClient api,
                                AuthPreferences s,
                                AppPreferences appPreferences) {
        apiClient = api;
        settings = s;
        prefs = appPreferences;
        this.application = application;
    }

    /**
     * Emits whether the stored anonymous ID is empty, and emits again whenever that preference
     * changes.
     */
    public Observable<Boolean> observeTokenEmpty() {
        return settings.getAnonymousId()
                .asObservable()
                .map(String::isEmpty);
    }

    public String getStoredCredential() {
        return settings.getUserId().get();
    }

    public boolean hasAccessToken() {
        return !Strings.isNullOrEmpty(settings.getAccessToken().get());
    }

    public boolean isAnonymousIdEmpty() {
        return Strings.isNullOrEmpty(settings.getAnonymousId().get());
    }

    public void saveSettings(String accessToken, String refreshToken, String tokenType, String userId, boolean save, boolean anonymous) {
        settings.getAccessToken().set(accessToken);
        settings.getRefreshToken().set(refreshToken);
        settings.getTokenType().set(tokenType);
        settings.getUserId().set(userId);

        if (save) {
            // Stored as milliseconds since the epoch.
            prefs.getRegistrationTime().set(System.currentTimeMillis());
        }

        if (!anonymous) {
            // A non-anonymous sign-in clears the anonymous ID, so isAnonymousIdEmpty then returns
            // true.
            settings.getAnonymousId().set("");
        }

        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    public void uploadToken(final String token) {
        if (!hasAccessToken()) return;
        if (!ConnectionChecker.isConnected(application)) return;

        try {
            if (Strings.isNullOrEmpty(token)) {
                return;
            } else {
                // The request is not tracked by any disposable. The GCM token is saved only after
                // the server accepts it, and errors are only logged.
                apiClient.sendPushToken(token)
                        .subscribe(
                                result -> settings.getGcmToken().set(token),
                                Timber::e
                        );
            }

            Logger.info("Firebase", "Firebase_token: " + token);
        } catch (Exception e) {
            Timber.e(e, "");
        }
    }
}
