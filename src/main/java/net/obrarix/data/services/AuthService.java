/*
 * Declares the single Retrofit call that trades a social-network token for an app AuthToken at the
 * relative path token. Each argument is sent as a form-encoded field.
 */
package net.obrarix.data.services;

import net.obrarix.data.api.model.AuthToken;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Single;

public interface AuthService {

    /**
     * Wrapping the result in Response lets the caller read the HTTP status and error body on a
     * non-2xx reply, instead of the Single failing.
     */
    @POST("token")
    @FormUrlEncoded
    Single<Response<AuthToken>> socialLogin(@Field("client_id") String clientId,
                                            @Field("client_secret") String clientSecret,
                                            @Field("valid_social_token") String validSocialToken,
                                            @Field("social_type") String socialType,
                                            @Field("grant_type") String grantType,
                                            @Field("user_id") String userId);

}
