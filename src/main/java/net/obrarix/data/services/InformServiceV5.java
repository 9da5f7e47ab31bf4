/*
 * Declares a Retrofit endpoint that posts the given body to user/ga_info and emits one response
 * through an RxJava Single.
 */
package net.obrarix.data.services;

import net.obrarix.client.b.a.a_2;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Single;

public interface InformServiceV5 {
    @POST("user/ga_info")
    Single<a_2> sendGAId(@Body z requestBody);
}
