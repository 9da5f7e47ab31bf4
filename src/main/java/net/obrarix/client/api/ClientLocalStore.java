/*
 * Four form-encoded POSTs. Three share the token endpoint and differ only by grant_type and
 * fields; register has its own path.
 */
package net.obrarix.client.api;

import app.api.model.AuthToken;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Token grants and registration on the oauth/ base. Replies come as raw Responses, as in
 * SocialLoginApi, so that an OAuth error body ({error, error_description}) can be read. Register
 * and log-in send the stored user id along, as the social grant does.
 */
public interface ClientLocalStore {
    /**
     * The caller supplies grant_type; ApiClient sends "anonymous" here.
     */
    @POST("token")
    @FormUrlEncoded
    Single<Response<AuthToken>> authorizeAnonymously(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("grant_type") String grantType,
            @Field("anonymous_id") String anonymousId
    );

    /**
     * The e-mail goes in the OAuth username field, and ApiClient sends grant_type "password".
     */
    @POST("token")
    @FormUrlEncoded
    Single<Response<AuthToken>> login(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("grant_type") String grantType,
            @Field("username") String email,
            @Field("password") String password,
            @Field("user_id") String userId
    );

    /**
     * ApiClient.refreshAuth sends grant_type "refresh_token" with the refresh token it is given.
     */
    @POST("token")
    @FormUrlEncoded
    Single<Response<AuthToken>> refreshToken(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("grant_type") String grantType,
            @Field("refresh_token") String refreshToken
    );

    /**
     * No grant_type here. Success still answers with a token, and ApiClient saves it, so
     * registering also signs the user in.
     */
    @POST("register")
    @FormUrlEncoded
    Single<Response<AuthToken>> register(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("email") String email,
            @Field("password") String password,
            @Field("user_id") String userId
    );
}
