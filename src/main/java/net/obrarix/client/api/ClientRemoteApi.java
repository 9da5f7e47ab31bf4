/*
 * Declares Retrofit endpoints whose paths are resolved against the client's base URL. Each call
 * returns an RxJava Single that sends its request when subscribed and then emits one parsed body
 * or an error. GET calls page with offset and limit query parameters, or put an id in the path.
 * POST calls send form-encoded fields or a multipart body.
 */
package net.obrarix.client.api;

import io.reactivex.Single;

import net.obrarix.client.v3.response.ApiResponse;
import net.obrarix.client.v3.response.EventListResponse;
import net.obrarix.client.v3.response.EventResponse;
import net.obrarix.client.v3.response.GenreListResponse;
import net.obrarix.client.v3.response.RingtoneListResponse;
import net.obrarix.client.v3.response.RingtoneResponse;
import net.obrarix.client.v3.response.WallpaperResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Calls on the api/v3/ base that have no Retrofit interface of their own: collections ("events"),
 * notification sounds, genres, single wallpapers, push token, password reset and ringtone upload.
 */
public interface ClientRemoteApi {
    /**
     * offset is the number of items to skip and limit caps the page size, so offset 40 with limit
     * 20 requests events?offset=40&limit=20.
     */
    @GET("events")
    Single<EventListResponse> getCollections(@Query("offset") int offset, @Query("limit") int limit);

    @GET("events/{id}")
    Single<EventResponse> getCollection(@Path("id") long eventId);

    @GET("ringtones/notifications")
    Single<RingtoneListResponse> getNotificationRingtones(@Query("offset") int offset, @Query("limit") int limit);

    @GET("genres")
    Single<GenreListResponse> getGenres();

    @GET("covers/{id}")
    Single<WallpaperResponse> getWallpaper(@Path("id") long wallpaperId);

    /**
     * No body is sent; the id in the path alone names the wallpaper being reported.
     */
    @POST("covers/{id}/set")
    Single<ApiResponse> markWallpaperSet(@Path("id") long wallpaperId);

    /**
     * The token is sent as the form field "token" in an application/x-www-form-urlencoded body.
     */
    @POST("user/push_token")
    @FormUrlEncoded
    Single<ApiResponse> sendPushToken(@Field("token") String token);

    /**
     * The raw Response is returned so that the server's message for a failure reaches the caller.
     */
    @POST("user/password/reset")
    @FormUrlEncoded
    Single<Response<ApiResponse>> resetPassword(@Field("email") String email);

    /**
     * A multipart form. The caller builds the file part with its own part name and headers, and
     * builds each of the four RequestBody values, including its content type; they are sent under
     * the names given in the annotations.
     */
    @POST("ringtones")
    @Multipart
    Single<RingtoneResponse> uploadRingtone(@Part MultipartBody.Part file,
                                                @Part("duration") RequestBody duration,
                                                @Part("waveform_length") RequestBody waveformLength,
                                                @Part("selection_start") RequestBody selectionStart,
                                                @Part("cut_start") RequestBody cutStart);
}
