/*
 * Stores the authentication state: tokens, the anonymous-login flag and ids, all held as string or
 * boolean preferences with empty or true defaults. accessTokenObservable lets callers wait until
 * an access token exists instead of reading an empty one.
 */
package net.obrarix.app.preferences;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Observable;

public class AuthPreferences extends BasePreferences {

    public AuthPreferences(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * A non-empty stored token takes the first branch, which yields the token itself.
     */
    public static Observable<String> accessTokenObservable(AuthPreferences authPreferences) {
        if (!authPreferences.getAccessToken().get().isEmpty()) {
            return Observable.just(authPreferences.getAccessToken().get());
        }

        // With no token stored, the preference's observable emits the current empty value and then
        // each later change. The filter drops the empty ones, and take(1) completes after the
        // first real token, so a subscriber gets exactly one token once a login writes it.
        return authPreferences.getAccessToken().asObservable()
                .filter(token -> !token.isEmpty())
                .take(1L);
    }

    public Preference<String> getAccessToken() {
        return stringPref("accessToken", "");
    }

    /**
     * Defaults to true, so a user counts as anonymous until something stores false.
     */
    public Preference<Boolean> isAnonymousAuth() {
        return booleanPref("anonymousAuth", true);
    }

    public Preference<String> getAnonymousId() {
        return stringPref("anonymousId", "");
    }

    public Preference<String> getGcmToken() {
        return stringPref("gcmToken", "");
    }

    public Preference<String> getOldEmail() {
        return stringPref("oldEmail", "");
    }

    public Preference<String> getOldToken() {
        return stringPref("oldToken", "");
    }

    public Preference<String> getRefreshToken() {
        return stringPref("refreshToken", "");
    }

    public Preference<String> getTokenType() {
        return stringPref("tokenType", "");
    }

    public Preference<String> getUserId() {
        return stringPref("userId", "");
    }
}
