package app.network.api;

import io.reactivex.Observable;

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
    Observable<BaseResponse> addFavorite(@Body RequestBody ringtoneId);

    @DELETE("ringtones/favorite")
    Observable<BaseResponse> deleteFavorite(@Query("ringtone_id") long ringtoneId);

    @GET("ringtones/{ringtoneId}/variants")
    Observable<MiniRingtoneListResponse> getRingtonesVariants(@Path("ringtoneId") long ringtoneId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("ringtones/{ringtoneId}/similars")
    Observable<MiniRingtoneListResponse> getSimilarRingtones(@Path("ringtoneId") long ringtoneId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("ringtones/user")
    Observable<MiniRingtoneListResponse> getMyRingtones(@Query("offset") int offset, @Query("limit") int limit);

    @POST("ringtones/user")
    Observable<BaseResponse> addMyRingtone(@Body RequestBody ringtoneId);

    @GET("ringtones/top")
    Observable<MiniRingtoneListResponse> getTopRingtones(@Query("offset") int offset, @Query("limit") int limit);

    @GET("ringtones/search")
    Observable<MiniRingtoneListResponse> ringtonesSearch(@Query("query") String query, @Query("offset") int offset, @Query("limit") int limit);

    @GET("ringtones/search/suggest")
    Observable<StringListResponse> getSuggestions(@Query("query") String query, @Query("limit") int limit);
}
