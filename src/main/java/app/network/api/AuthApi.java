/*
 * Retrofit declaration of the subscription check; both values travel as URL query parameters of
 * one GET request.
 */
package app.network.api;

import io.reactivex.Single;

import net.obrarix.client.http.response.DataResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Subscription status on the api/v5/ base: the backend asks Google Play for the purchase token.
 */
public interface AuthApi {
    @GET("user/subscription")
    Single<DataResponse> checkStatus(@Query("purchase_token") String purchaseToken, @Query("product_id") String productId);
}
