/*
 * Puts an Api-Key header and an Authorization header (token type, a space, then the access token,
 * both from AuthPreferences) on every request, then inspects the reply. A 401 from a URL
 * containing "oauth" is parsed into an AuthException and thrown. Any other 401 deletes the stored
 * access token, refreshes through the application's ApiClient and retries once. Other responses
 * pass through unchanged.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import net.obrarix.app.AudikoApp;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.api.ApiClient;
import net.obrarix.client.v3.response.ErrorAuthResponse;
import net.obrarix.common.retrofit.exceptions.AuthException;
import net.obrarix.pro.R;

import com.google.gson.Gson;
import io.reactivex.exceptions.Exceptions;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    private final boolean IS_TESTING = false;
    private final AuthPreferences authPreferences;
    private Context context;

    /**
     * The context must be the AudikoApp instance, because a 401 casts it to that type to reach the
     * ApiClient; any other Context fails there with ClassCastException.
     */
    public AuthInterceptor(Context context, AuthPreferences authPreferences) {
        this.context = context;
        this.authPreferences = authPreferences;
    }

    private String getToken() {
        return authPreferences.getAccessToken().get();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final String key = context.getString(R.string.api_key);

        final Request request = chain.request();
        final Request.Builder builder = request.newBuilder();
        builder.addHeader("Api-Key", key);
        // Example: token type "Bearer" and token "abc" give "Authorization: Bearer abc".
        builder.addHeader("Authorization", authPreferences.getTokenType().get() + " " + getToken());
        final Response response = chain.proceed(builder.build());

        if (response.code() == 401) {
            // This is a substring test on the whole URL, so a path such as .../oauth/token takes
            // this branch and is never retried.
            if (response.request().url().toString().contains("oauth")) {
                final ErrorAuthResponse errorResponse = new Gson().fromJson(response.body().string(), ErrorAuthResponse.class);
                // Exceptions.propagate throws the AuthException as is if it is unchecked, else
                // inside a RuntimeException, so it can leave intercept past the IOException
                // signature.
                throw Exceptions.propagate(new AuthException(errorResponse));
            } else {
                // Token rejected: drop it and retry once with a refreshed one
                authPreferences.getAccessToken().delete();
                final String refreshToken = authPreferences.getRefreshToken().get();
                final ApiClient apiClient = ((AudikoApp) context).getClient();

                // An empty or null refresh token, or a false refreshAuth, skips the retry, and the
                // original 401 is returned with the access token already deleted.
                if (!TextUtils.isEmpty(refreshToken) && apiClient.refreshAuth(refreshToken)) {
                    // Built from the first builder, so the retry keeps the Api-Key header.
                    final Request.Builder requestBuilder = builder;
                    // header() replaces every Authorization value added earlier, and the token is
                    // read again after refreshAuth returns true; the retried response is returned
                    // with no second status check.
                    requestBuilder.header("Authorization", authPreferences.getTokenType().get() + " " + authPreferences.getAccessToken().get());
                    // OkHttp makes no second request while the 401 response is still open.
                    response.close();
                    return chain.proceed(requestBuilder.build());
                }
            }
        }

        return response;
    }
}
