/*
 * Declares two Retrofit calls on the same user/product path: a GET that fetches the product data
 * and a POST that sends a payment request body.
 */
package net.obrarix.data.services;

import net.obrarix.client.v5.model.PaymentResponse;
import net.obrarix.client.v5.model.ProductResponse;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Single;

public interface ProductServiceV5 {

    @GET("user/product")
    Single<ProductResponse> getProduct();

    @POST("user/product")
    Single<PaymentResponse> sendPayment(@Body z request);
}
