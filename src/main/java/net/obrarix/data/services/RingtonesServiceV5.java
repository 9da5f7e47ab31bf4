/*
 * Declares the Retrofit calls for the user's ringtones, similar and variant lists, the top list,
 * favorites, search and search suggestions. The list calls share one paging shape, offset then
 * limit as query parameters, with the ringtone id placed in the path where one is needed. Calls
 * that change state take a prepared request body and return a PaymentResponse.
 */
package net.obrarix.data.services;

import net.obrarix.client.v5.model.PaymentResponse;
import net.obrarix.client.v5.model.RingtoneListResponse;
import net.obrarix.client.v5.model.SuggestionsResponse;

import okhttp3.z;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface RingtonesServiceV5 {

    /**
     * Parameters here run offset then limit, the reverse of RingtonesServiceV3 and
     * RingtonesServiceV4. Swapping the arguments at a call site still compiles but sends the wrong
     * values.
     */
    @GET("ringtones/user")
    Single<RingtoneListResponse> getMyRingtones(@Query("offset") int offset,
                                                @Query("limit") int limit);

    @POST("ringtones/user")
    Single<PaymentResponse> addMyRingtone(@Body z request);

    @GET("ringtones/{ringtoneId}/similars")
    Single<RingtoneListResponse> getSimilarRingtones(@Path("ringtoneId") long ringtoneId,
                                                     @Query("offset") int offset,
                                                     @Query("limit") int limit);

    @GET("ringtones/{ringtoneId}/variants")
    Single<RingtoneListResponse> getRingtonesVariants(@Path("ringtoneId") long ringtoneId,
                                                      @Query("offset") int offset,
                                                      @Query("limit") int limit);

    @GET("ringtones/top")
    Single<RingtoneListResponse> getTopRingtones(@Query("offset") int offset,
                                                 @Query("limit") int limit);

    @POST("ringtones/favorite")
    Single<PaymentResponse> addFavorite(@Body z request);

    /**
     * This DELETE carries no body, so the target id travels as a query parameter, unlike
     * addFavorite, which posts a body.
     */
    @DELETE("ringtones/favorite")
    Single<PaymentResponse> deleteFavorite(@Query("ringtone_id") long ringtoneId);

    @GET("ringtones/search")
    Single<RingtoneListResponse> ringtonesSearch(@Query("query") String query,
                                                 @Query("offset") int offset,
                                                 @Query("limit") int limit);

    @GET("ringtones/search/suggest")
    Single<SuggestionsResponse> getSuggestions(@Query("query") String query,
                                               @Query("limit") int limit);

}
