/*
 * Exchanges a social provider token for app credentials. authWithSocialToken reads the client id
 * and secret from string resources and the stored credential from FirebaseTokenManager, then posts
 * them through SocialLoginApi with the grant type "social_token". On a successful HTTP response it
 * hands the AuthToken body to saveAuthData, which writes it back into the same
 * FirebaseTokenManager, so sessionStorage is both read before the call and written after it.
 */
package app.auth2;

import android.content.Context;

import app.api.model.AuthToken;
import app.network.api.SocialLoginApi;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.Single;

import net.obrarix.pro.R;
import net.obrarix.push.gcm.FirebaseTokenManager;

import retrofit2.HttpException;
import retrofit2.Response;

public class SocialLoginManager {
    public static final String GOOGLE_SIGN_IN = "google";

    private FirebaseTokenManager sessionStorage;
    private final Context context;
    private final SocialLoginApi authService;

    public SocialLoginManager(Context context,
                              SocialLoginApi authService,
                              FirebaseTokenManager sessionStorage) {
        this.context = context;
        this.authService = authService;
        this.sessionStorage = sessionStorage;
    }

    public Single<Response<AuthToken>> authWithSocialToken(String provider, String token) {
        String clientId = context.getString(R.string.api_key);
        String clientSecret = context.getString(R.string.api_secret_key);

        String currentCredential = sessionStorage.getStoredCredential();

        return authService.socialLogin(clientId, clientSecret, provider, token, "social_token",
                currentCredential
        ).doOnSuccess(r -> {
            // A non-2xx response is thrown as HttpException from inside doOnSuccess, so the Single
            // errors and nothing is saved; a 2xx body is stored before subscribers receive the
            // response.
            if (!r.isSuccessful()) {
                Exceptions.propagate(new HttpException(r));
            } else {
                saveAuthData(r.body());
            }
        });
    }

    private void saveAuthData(AuthToken authToken) {
        // A missing is_new field (null) counts as false.
        boolean isNew = authToken.isNew != null && authToken.isNew;
        sessionStorage.saveSettings(
                authToken.accessToken,
                authToken.refreshToken,
                authToken.tokenType,
                authToken.userId,
                isNew,
                false
        );
    }
}
