/*
 * Declares one Retrofit GET on tracks/cc that sends a search string plus limit and offset as query
 * parameters.
 */
package net.obrarix.data.services;

import net.obrarix.data.domain.TracksResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

public interface TracksService {

    @GET("tracks/cc")
    Single<TracksResponse> queryTracks(@Query("q") String query, @Query("limit") int limit, @Query("offset") int offset);
}
