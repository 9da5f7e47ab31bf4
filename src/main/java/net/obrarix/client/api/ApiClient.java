/*
 * Every token call goes through execute, which blocks on the Single and either returns the token
 * or throws a ClientException built from the OAuth error body. saveToken then stores the access
 * token, refresh token and type, plus the user id when present. Anonymous sign-in marks the
 * session anonymous, while e-mail register and log-in clear that mark and the anonymous id. Other
 * calls return the remote API's Singles or block on them.
 */
package net.obrarix.client.api;

import android.app.Application;
import android.text.TextUtils;

import app.api.model.AuthToken;

import com.google.gson.Gson;

import io.reactivex.Single;

import java.io.File;
import java.util.UUID;

import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.client.ClientException;
import net.obrarix.client.v3.pojo.Ringtone;
import net.obrarix.client.v3.response.ApiResponse;
import net.obrarix.client.v3.response.ErrorAuthResponse;
import net.obrarix.client.v3.response.GenreListResponse;
import net.obrarix.client.v3.response.RingtoneResponse;
import net.obrarix.common.retrofit.exceptions.AuthException;
import net.obrarix.pro.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import timber.log.Timber;

/**
 * The app's session with the backend: keeps the tokens in AuthPreferences, signs in (anonymous,
 * e-mail), refreshes the access token, and makes the v3 calls that have no repository of their own.
 * The blocking methods must not run on the main thread. A failure the server answered comes out as
 * ClientException with the server's text; transport failures stay unchecked.
 */
public class ApiClient {
    private final Application application;
    private final AuthPreferences authPreferences;
    private final ClientRemoteApi remoteApi;
    private final ClientLocalStore localStore;
    /**
     * A private Gson used only to read error bodies.
     */
    private final Gson gson = new Gson();

    public ApiClient(Application application,
                     AuthPreferences authPreferences,
                     ClientRemoteApi remoteApi,
                     ClientLocalStore localStore) {
        this.application = application;
        this.authPreferences = authPreferences;
        this.remoteApi = remoteApi;
        this.localStore = localStore;
    }

    public ClientRemoteApi getRemoteApi() {
        return remoteApi;
    }

    /**
     * Single wallpapers are read from the same v3 API.
     */
    public ClientRemoteApi wallpapers() {
        return remoteApi;
    }

    public boolean isLoggedIn() {
        // Logged in means a non-empty access token is stored, and anonymous sessions count.
        return !TextUtils.isEmpty(authPreferences.getAccessToken().get());
    }

    public boolean isAuthorized() {
        return isLoggedIn();
    }

    /**
     * Signs in with the device's anonymous id, made once and kept in preferences.
     */
    public void authorizeAnonymously() throws ClientException {
        String anonymousId = authPreferences.getAnonymousId().get();
        // The id is made once and reused, so repeated anonymous sign-ins present the same id; null
        // and empty both count as missing.
        if (TextUtils.isEmpty(anonymousId)) {
            anonymousId = UUID.randomUUID().toString();
            authPreferences.getAnonymousId().set(anonymousId);
        }
        // The token is saved before the anonymous flag, so if execute throws, neither changes.
        saveToken(execute(localStore.authorizeAnonymously(clientId(), clientSecret(), "anonymous", anonymousId)));
        authPreferences.isAnonymousAuth().set(true);
    }

    public void register(String email, String password) throws ClientException {
        // Sends the stored user id along. onSignedIn runs only if execute returned, so a failed
        // register keeps the anonymous session.
        saveToken(execute(localStore.register(clientId(), clientSecret(), email, password,
                authPreferences.getUserId().get())));
        onSignedIn();
    }

    public void login(String email, String password) throws ClientException {
        saveToken(execute(localStore.login(clientId(), clientSecret(), "password", email, password,
                authPreferences.getUserId().get())));
        onSignedIn();
    }

    public void resetPassword(String email) throws ClientException {
        // Blocks on the call; a failure of the Single itself comes out unchecked, not as
        // ClientException.
        Response<ApiResponse> response = remoteApi.resetPassword(email).blockingGet();
        // A failed HTTP status may still carry an ApiResponse in its error body; an empty or
        // unreadable body yields null.
        ApiResponse body = response.isSuccessful() ? response.body() : parse(response.errorBody(), ApiResponse.class);
        if (body == null || !body.isSuccessful()) {
            // The server's text is used when present, else "HTTP " plus the code; a 200 whose body
            // reports failure without text gives "HTTP 200".
            throw new ClientException(body != null && !TextUtils.isEmpty(body.getMessage())
                    ? body.getMessage() : "HTTP " + response.code());
        }
    }

    /**
     * Called by AuthInterceptor after a 401: trades the refresh token for new tokens. Returns
     * false when the server refused it, so the caller keeps the 401.
     */
    public synchronized boolean refreshAuth(String refreshToken) {
        // Because the method is synchronized, concurrent callers refresh one after another, never
        // in parallel.
        try {
            saveToken(execute(localStore.refreshToken(clientId(), clientSecret(), "refresh_token", refreshToken)));
            return true;
        } catch (Exception e) {
            Timber.e(e, "refreshAuth");
            return false;
        }
    }

    public Single<GenreListResponse> getGenres() throws ClientException {
        return remoteApi.getGenres();
    }

    public Single<ApiResponse> sendPushToken(String token) {
        return remoteApi.sendPushToken(token);
    }

    public Single<ApiResponse> markWallpaperSet(Long wallpaperId) {
        return remoteApi.markWallpaperSet(wallpaperId);
    }

    /**
     * Uploads a ringtone cut in the editor and returns the ringtone the server made of it.
     */
    public Ringtone createRingtone(int duration, int waveformLength, int selectionStart, long cutStart, String filePath) {
        // The file goes as audio/mpeg under the form name "file" with its own file name; the four
        // numbers follow as plain-text parts in this order.
        File file = new File(filePath);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("audio/mpeg"), file));
        // Blocks until the upload answers; a failed request throws unchecked from blockingGet.
        RingtoneResponse response = remoteApi.uploadRingtone(filePart,
                text(String.valueOf(duration)),
                text(String.valueOf(waveformLength)),
                text(String.valueOf(selectionStart)),
                text(String.valueOf(cutStart))).blockingGet();
        return response.getData().getRingtone();
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private String clientId() {
        // Client id and secret are string resources sent with every token request.
        return application.getString(R.string.api_key);
    }

    private String clientSecret() {
        return application.getString(R.string.api_secret_key);
    }

    private AuthToken execute(Single<Response<AuthToken>> call) throws ClientException {
        Response<AuthToken> response;
        try {
            // An AuthException from the call is rewrapped as ClientException; other failures
            // propagate unchecked.
            response = call.blockingGet();
        } catch (AuthException e) {
            throw new ClientException(e.getMessage(), e);
        }
        // A 2xx with an empty body is treated as an error and goes on to error-body parsing.
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        ErrorAuthResponse error = parse(response.errorBody(), ErrorAuthResponse.class);
        String message = null;
        if (error != null) {
            // error_description wins over error. A body with error "invalid_grant" and no
            // description gives "invalid_grant", and a 401 with no readable body gives "HTTP 401".
            message = !TextUtils.isEmpty(error.getErrorDescription()) ? error.getErrorDescription() : error.getError();
        }
        throw new ClientException(TextUtils.isEmpty(message) ? "HTTP " + response.code() : message);
    }

    private <T> T parse(ResponseBody body, Class<T> type) {
        if (body == null) {
            return null;
        }
        try {
            // Malformed JSON or any Gson failure returns null instead of throwing, so callers fall
            // back to the HTTP code.
            return gson.fromJson(body.charStream(), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void saveToken(AuthToken token) {
        authPreferences.getAccessToken().set(token.accessToken);
        authPreferences.getRefreshToken().set(token.refreshToken);
        authPreferences.getTokenType().set(token.tokenType);
        // Keeps the earlier user id when the token carries none.
        if (token.userId != null) {
            authPreferences.getUserId().set(token.userId);
        }
    }

    private void onSignedIn() {
        authPreferences.isAnonymousAuth().set(false);
        // Clearing the anonymous id makes a later anonymous sign-in create a fresh one.
        authPreferences.getAnonymousId().set("");
    }
}
