/*
 * Declares Retrofit reads for one ringtone's full details and for paged lists of tracks and genre
 * ringtones, each answered as a Single.
 */
package net.obrarix.data.services;

import net.obrarix.client.v3.model.RingtonesPage;
import net.obrarix.data.api.model.RingtoneResponse;
import net.obrarix.data.repositories.ringtones.RingtoneExtended;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface RingtonesServiceV3 {

    /**
     * The header shown is attached verbatim to this request only. The id fills the path segment.
     */
    @GET("ringtones/{id}")
    @Headers("@: Cache=21600")
    Single<RingtoneResponse<RingtoneExtended>> getRingtone(@Path("id") long trackId);

    /**
     * Takes limit before offset. Retrofit binds each value by its annotation name rather than its
     * position, so the argument order at the call site decides which number is sent as which
     * parameter.
     */
    @GET("tracks/cc")
    Single<RingtonesPage> getCCTracks(@Query("limit") int limit, @Query("offset") int offset);

    @GET("genres/{genreId}/ringtones")
    Single<RingtonesPage> getGenresRingtones(@Path("genreId") long genreId, @Query("limit") int limit, @Query("offset") int offset);
}
