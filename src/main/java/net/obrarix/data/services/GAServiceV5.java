/*
 * Declares one Retrofit call that posts the given request body to user/ga_info and leaves the
 * reply untyped as Object.
 */
package net.obrarix.data.services;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Single;

public interface GAServiceV5 {

    @POST("user/ga_info")
    Single<Object> sendGAId(@Body z request);
}
