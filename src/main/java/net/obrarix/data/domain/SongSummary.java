/*
 * Mutable Gson-mapped song entry with an id, title, artist, logo URL and MP3 URL; it is the item
 * type of SongsResponse.Page.
 */
package net.obrarix.data.domain;

import com.google.gson.annotations.SerializedName;

public class SongSummary{
    /**
     * Boxed, so a missing "song_id" stays null rather than becoming 0.
     */
    @SerializedName("song_id")
    private Long songId;
    @SerializedName("title")
    private String title;
    @SerializedName("artist")
    private String  artist;
    /**
     * These Java names differ from the JSON keys: "logo" maps to logoUrl and "url_mp3" maps to
     * mp3Url.
     */
    @SerializedName("logo")
    private String logoUrl;
    @SerializedName("url_mp3")
    private String mp3Url;

    public Long getSongId() {
        return songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }
}
