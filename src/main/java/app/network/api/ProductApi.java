/*
 * Declares two Retrofit calls on the same path, user/product: a GET reads the product state into a
 * UserInfoResponse, and a POST sends a caller-built payment body.
 */
package app.network.api;

import io.reactivex.Single;

import net.obrarix.client.http.response.BaseResponse;
import net.obrarix.client.http.response.UserInfoResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ProductApi {
    @GET("user/product")
    Single<UserInfoResponse> getProduct();

    @POST("user/product")
    Single<BaseResponse> sendPayment(@Body RequestBody body);
}
