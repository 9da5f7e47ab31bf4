// Stand-in for Google Play services auth Auth (Google sign-in entry points). No account picker and no network: the sign-in intent already carries a fixed local account and an unsigned ID token made here, and SignInHubActivity hands it back as the result.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            GoogleSignInOptions options = client.getApiOptions(GOOGLE_SIGN_IN_API);
            Intent intent = new Intent(client.getContext(), SignInHubActivity.class);
            intent.setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN");
            intent.putExtra(EXTRA_ID, ACCOUNT_ID);
            if (options != null && options.isEmailRequested()) intent.putExtra(EXTRA_EMAIL, ACCOUNT_EMAIL);
            if (options != null && options.getServerClientId() != null) {
                // A server that checks this token against Google's signing keys rejects it,
                // because its signature part is empty.
                intent.putExtra(EXTRA_ID_TOKEN, idToken(options.getServerClientId()));
            }
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) return null;
            String id = data.getStringExtra(EXTRA_ID);
            if (id == null) return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
            return new GoogleSignInResult(
                    new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID_TOKEN)),
                    new Status(0));
        }
    };

    private static final String ACCOUNT_ID = "100000000000000000001";
    private static final String ACCOUNT_EMAIL = "stand-in.user@example.com";
    private static final String EXTRA_ID = "googleSignInAccount.id";
    private static final String EXTRA_EMAIL = "googleSignInAccount.email";
    private static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    private static final int SIGN_IN_CANCELLED = 12501;

    private Auth() {
    }

    /** An unsigned JWT ("alg":"none") with the claims a Google ID token has. */
    private static String idToken(String audience) {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", ACCOUNT_ID)
                    .put("email", ACCOUNT_EMAIL)
                    .put("email_verified", true)
                    .put("iat", now)
                    .put("exp", now + 3600);
            return base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
