/*
 * Response whose data key holds one Wallpaper object directly.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

import net.obrarix.data.domain.Wallpaper;

public class WallpaperResponse extends ApiResponse {
    @SerializedName("data")
    public Wallpaper data;
}
