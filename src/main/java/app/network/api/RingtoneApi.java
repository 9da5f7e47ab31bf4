package app.network.api;

import app.core.network.model.response.ApiResponse;

import io.reactivex.Observable;

import net.obrarix.client.v3.response.RingtoneListResponse;
import net.obrarix.data.domain.RingtoneExtended;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RingtoneApi {
    @GET("ringtones/{id}")
    @Headers("@: Cache=21600")
    Observable<ApiResponse<RingtoneExtended>> getRingtone(@Path("id") long id);

    @GET("genres/{genreId}/ringtones")
    Observable<RingtoneListResponse> getGenresRingtones(@Path("genreId") long genreId, @Query("limit") int limit, @Query("offset") int offset);
}
