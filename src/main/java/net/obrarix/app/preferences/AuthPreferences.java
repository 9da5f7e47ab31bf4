package net.obrarix.app.preferences;

import android.content.SharedPreferences;

import io.reactivex.h_2;

public class AuthPreferences extends BasePreferences {

    public AuthPreferences(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * A non-empty stored token takes the first branch, which yields an empty string rather than
     * the token itself.
     */
    public static h_2<String> awaitAccessToken(AuthPreferences authPreferences) {
        if (!authPreferences.getAccessToken().get().isEmpty()) {
            return h_2.J("");
        }

        // Otherwise only a non-empty token passes the predicate below, so an empty token saved at
        // logout is ignored.
        return authPreferences.getAccessToken().a()
                .z(token -> !token.isEmpty())
                .a0(1L);
    }

    public e.a.a.a.e_2<String> getAccessToken() {
        return stringPref("accessToken", "");
    }

    public e.a.a.a.e_2<Boolean> isAnonymousAuth() {
        // Anonymous auth defaults to true when nothing has been stored.
        return booleanPref("anonymousAuth", true);
    }

    public e.a.a.a.e_2<String> getAnonymousId() {
        return stringPref("anonymousId", "");
    }

    public e.a.a.a.e_2<String> getGcmToken() {
        return stringPref("gcmToken", "");
    }

    public e.a.a.a.e_2<String> getOldEmail() {
        return stringPref("oldEmail", "");
    }

    public e.a.a.a.e_2<String> getOldToken() {
        return stringPref("oldToken", "");
    }

    public e.a.a.a.e_2<String> getRefreshToken() {
        return stringPref("refreshToken", "");
    }

    public e.a.a.a.e_2<String> getTokenType() {
        return stringPref("tokenType", "");
    }

    public e.a.a.a.e_2<String> getUserId() {
        return stringPref("userId", "");
    }
}
