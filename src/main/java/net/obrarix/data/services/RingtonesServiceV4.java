/*
 * Declares Retrofit calls that list the user's ringtones and add one, both on ringtones/user, with
 * the add sent as form fields.
 */
package net.obrarix.data.services;

import com.google.gson.m;

import net.obrarix.client.v3.model.RingtonesPage;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Single;

public interface RingtonesServiceV4 {

    @GET("ringtones/user")
    Single<RingtonesPage> findMyRingtones(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * Retrofit leaves out a form field whose value is null, so passing null for force drops force
     * from the body entirely. The Response wrapper exposes the status on non-2xx replies.
     */
    @FormUrlEncoded
    @POST("ringtones/user")
    Single<Response<m>> addMyRingtone(@Field("ringtone_id") long id,
                                      @Field("source") String source,
                                      @Field("force") Boolean force);
}
