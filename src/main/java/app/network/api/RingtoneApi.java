/*
 * Declares Retrofit calls that fetch a single ringtone by its id and fetch a genre's ringtones one
 * page at a time by limit and offset.
 */
package app.network.api;

import app.api.model.ApiResponse;

import io.reactivex.Single;

import net.obrarix.client.v3.response.RingtoneListResponse;
import net.obrarix.data.domain.RingtoneExtended;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RingtoneApi {
    @GET("ringtones/{id}")
    @Headers("@: Cache=21600")
    Single<ApiResponse<RingtoneExtended>> getRingtone(@Path("id") long id);

    @GET("genres/{genreId}/ringtones")
    Single<RingtoneListResponse> getGenresRingtones(@Path("genreId") long genreId, @Query("limit") int limit, @Query("offset") int offset);
}
