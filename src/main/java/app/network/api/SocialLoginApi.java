/*
 * Declares one form-encoded POST to token that trades a social token and client fields for an
 * AuthToken.
 */
package app.network.api;

import app.api.model.AuthToken;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SocialLoginApi {
    @POST("token")
    @FormUrlEncoded
    Single<Response<AuthToken>> socialLogin(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("valid_social_token") String validSocialToken,
            @Field("social_type") String socialType,
            @Field("grant_type") String grantType,
            @Field("user_id") String amplitudeUserId
    );
}
