/*
 * Declares one Retrofit call that POSTs a caller-built request body to user/ga_info and emits the
 * parsed status response.
 */
package app.network.api;

import io.reactivex.Single;

import net.obrarix.client.http.response.ApiStatusResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GaInfoApi {
    @POST("user/ga_info")
    Single<ApiStatusResponse> sendGAId(@Body RequestBody body);
}
