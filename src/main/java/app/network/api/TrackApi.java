/*
 * Declares one Retrofit search call on tracks/cc that emits matching songs as an Observable, paged
 * by limit and offset.
 */
package app.network.api;

import io.reactivex.Observable;

import net.obrarix.data.domain.SongsResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TrackApi {
    @GET("tracks/cc")
    Observable<SongsResponse> queryTracks(@Query("q") String query, @Query("limit") int limit, @Query("offset") int offset);
}
