/*
 * Declares Retrofit calls to dislike a wallpaper, to list one collection's wallpapers page by page
 * with an orientation query value, and to fetch all collections.
 */
package app.network.api;

import io.reactivex.Single;

import net.obrarix.client.v3.response.ApiResponse;
import net.obrarix.client.v3.response.ItemListResponse;
import net.obrarix.client.v3.response.WallpaperListResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WallpaperApi {
    /**
     * The id goes only into the path; the POST carries no body.
     */
    @POST("covers/{wallpaper_id}/dislike")
    Single<ApiResponse> dislikeWallpaper(@Path("wallpaper_id") long wallpaperId);

    @GET("categories/{collection_id}/covers")
    Single<WallpaperListResponse> findWallpapersByCollection(
            @Path("collection_id") long collectionId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("orientation") String orientation
    );

    @GET("categories/complete")
    Single<ItemListResponse> findAllCollections();
}
