/*
 * Response listing Wallpaper items with an items_count under the data key. The public field and
 * the getter and setter give two ways to the same Data.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.obrarix.data.domain.Wallpaper;

public class WallpaperListResponse extends ApiResponse {

    @SerializedName("data")
    public Data data;

    public WallpaperListResponse.Data getData() {
        return this.data;
    }

    public void setData(WallpaperListResponse.Data data) {
        this.data = data;
    }

    /**
     * A static nested class, so Data can be created on its own without an enclosing response.
     */
    public static class Data {
        @SerializedName("items_count")
        int count;
        @SerializedName("items")
        List<Wallpaper> items;

        public int getCount() {
            return count;
        }

        public List<Wallpaper> getItems() {
            return items;
        }
    }
}
