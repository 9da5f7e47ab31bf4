/*
 * Declares Retrofit calls that list every wallpaper collection, page through one collection's
 * wallpapers and report a dislike, each returning a Single.
 */
package net.obrarix.data.services;

import net.obrarix.client.v3.model.ActionResponse;
import net.obrarix.client.v3.model.CollectionsResponse;
import net.obrarix.client.v3.model.WallpapersPage;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

public interface WallpapersRestService {

    @GET("categories/complete")
    Single<CollectionsResponse> findAllCollections();

    /**
     * The collection id fills the path, and limit, offset and orientation go into the query.
     * Retrofit leaves a null orientation out of the URL.
     */
    @GET("categories/{collection_id}/covers")
    Single<WallpapersPage> findWallpapersByCollection(@Path("collection_id") long collectionId,
                                                      @Query("limit") int limit,
                                                      @Query("offset") int offset,
                                                      @Query("orientation") String orientation);

    /**
     * The id goes into the path, and this POST sends no body or form fields.
     */
    @POST("covers/{wallpaper_id}/dislike")
    Single<ActionResponse> dislikeWallpaper(@Path("wallpaper_id") long wallpaperId);
}
