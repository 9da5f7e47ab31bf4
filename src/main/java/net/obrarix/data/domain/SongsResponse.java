/*
 * Sets ApiResponse's type parameter to Page, which holds the JSON "items" array as SongSummary
 * objects together with "items_count".
 */
package net.obrarix.data.domain;

import app.api.model.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongsResponse extends ApiResponse<SongsResponse.Page> {
    public static class Page{
        @SerializedName("items")
        private List<SongSummary> tracks;
        /**
         * Boxed, so the count is null when the key is absent.
         */
        @SerializedName("items_count")
        private Integer count;

        public List<SongSummary> getTracks() {
            return tracks;
        }

        public Integer getCount() {
            return count;
        }
    }
}
