/*
 * Declares Retrofit calls for ringtone lists: favorites and the user's own ringtones are added
 * with a caller-built body, a favorite is removed by a ringtone_id query, and the variants,
 * similars, user, top and search lists are paged by offset and limit.
 */
package app.network.api;

import io.reactivex.Single;

import net.obrarix.client.http.response.BaseResponse;
import net.obrarix.client.http.response.MiniRingtoneListResponse;
import net.obrarix.client.http.response.StringListResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RingtoneListApi {
    @POST("ringtones/favorite")
    Single<BaseResponse> addFavorite(@Body RequestBody ringtoneId);

    /**
     * Removal carries the id as a query parameter rather than a body, so the caller passes a plain
     * long here.
     */
    @DELETE("ringtones/favorite")
    Single<BaseResponse> deleteFavorite(@Query("ringtone_id") long ringtoneId);

    /**
     * In this interface offset comes before limit, unlike the genre call in RingtoneApi, so
     * positional arguments must be given in this order.
     */
    @GET("ringtones/{ringtoneId}/variants")
    Single<MiniRingtoneListResponse> getRingtonesVariants(@Path("ringtoneId") long ringtoneId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("ringtones/{ringtoneId}/similars")
    Single<MiniRingtoneListResponse> getSimilarRingtones(@Path("ringtoneId") long ringtoneId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("ringtones/user")
    Single<MiniRingtoneListResponse> getMyRingtones(@Query("offset") int offset, @Query("limit") int limit);

    @POST("ringtones/user")
    Single<BaseResponse> addMyRingtone(@Body RequestBody ringtoneId);

    @GET("ringtones/top")
    Single<MiniRingtoneListResponse> getTopRingtones(@Query("offset") int offset, @Query("limit") int limit);

    @GET("ringtones/search")
    Single<MiniRingtoneListResponse> ringtonesSearch(@Query("query") String query, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Suggestions take only a query and a limit, with no offset parameter, so callers cannot page
     * through them.
     */
    @GET("ringtones/search/suggest")
    Single<StringListResponse> getSuggestions(@Query("query") String query, @Query("limit") int limit);
}
