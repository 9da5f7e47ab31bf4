/*
 * Genre list response. Its Data is a static nested class with public fields, so it can be created
 * and read without an outer instance or accessors.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.obrarix.client.v3.pojo.Genre;

public class GenreListResponse extends ApiResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("items")
        public List<Genre> items;

        @SerializedName("items_count")
        public int count;
    }
}
