/*
 * Ringtone model that Gson fills from API JSON and that Android can move between components as a
 * Parcelable. The ids default to -1 to mark a value that was not given. Most fields map to
 * snake_case JSON keys, while type, genre, chart, localFile and similarFor have no
 * @SerializedName. writeToParcel and the Parcel constructor must list the fields in exactly the
 * same order, because a Parcel stores values without names.
 */
package net.obrarix.client.v3.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ringtone implements Parcelable {
    /**
     * Gson creates the object through the no-arg constructor, so a reply without an id key leaves
     * -1 here.
     */
    @SerializedName("id")
    private long ringtoneId = -1;

    @SerializedName("song_id")
    private long songId = -1;

    @SerializedName("artist_id")
    private long artistId = -1;

    @Expose
    private long similarFor = -1;

    @SerializedName("title")
    private String title;

    @SerializedName("short_title")
    private String shortTitle;

    @SerializedName("artist")
    private String artist;

    @SerializedName("fullsize")
    private long fullsize;

    @SerializedName("duration")
    private long duration;

    @SerializedName("logo")
    private String logo;

    @SerializedName("url_mp3")
    private String urlMp3;

    @SerializedName("url_preview")
    private String urlMp3Preview;

    @SerializedName("url_short")
    private String urlShort;

    @SerializedName("is_logo")
    private boolean isLogo;

    /**
     * These four fields, like similarFor, are matched by their Java names with a default Gson.
     */
    @Expose
    private String type;
    @Expose
    private String genre;
    @Expose
    private String chart;
    @Expose
    private String localFile;

    @SerializedName("is_mine")
    private boolean isMine;

    public Ringtone() {
    }

    public String getArtist() {
        return artist;
    }

    public long getArtistId() {
        return artistId;
    }

    /**
     * Maps a null Boolean to false. For example, getBoolean(null) gives false and
     * getBoolean(Boolean.TRUE) gives true.
     */
    boolean getBoolean(Boolean bool) {
        return bool != null ? bool : false;
    }

    public String getChart() {
        return chart;
    }

    public long getDuration() {
        return duration;
    }

    public long getFullsize() {
        return fullsize;
    }

    public String getGenre() {
        return genre;
    }

    public String getLocalFile() {
        return localFile;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Maps a null Long to 0. For example, getLong(null) gives 0 and getLong(7L) gives 7.
     */
    long getLong(Long value) {
        return value != null ? value : 0;
    }

    public long getRingtoneId() {
        return ringtoneId;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public long getSimilarFor() {
        return similarFor;
    }

    public long getSongId() {
        return songId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrlMp3() {
        return urlMp3;
    }

    public String getUrlMp3Preview() {
        return urlMp3Preview;
    }

    public String getUrlShort() {
        return urlShort;
    }

    public boolean isLogo() {
        return isLogo;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public void setChart(String chart) {
        this.chart = chart;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFullsize(long fullsize) {
        this.fullsize = fullsize;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setIsLogo(boolean isLogo) {
        this.isLogo = isLogo;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRingtoneId(long ringtoneId) {
        this.ringtoneId = ringtoneId;
    }

    public void setSimilarFor(long similarFor) {
        this.similarFor = similarFor;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlMp3(String urlMp3) {
        this.urlMp3 = urlMp3;
    }

    public void setUrlMp3Preview(String urlMp3Preview) {
        this.urlMp3Preview = urlMp3Preview;
    }

    public void setUrlShort(String urlShort) {
        this.urlShort = urlShort;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ringtoneId);
        dest.writeLong(this.songId);
        dest.writeLong(this.artistId);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeLong(this.fullsize);
        dest.writeLong(this.duration);
        dest.writeString(this.logo);
        dest.writeString(this.urlMp3);
        dest.writeString(this.urlMp3Preview);
        dest.writeString(this.urlShort);
        // Parcel has no boolean write here, so the flag goes out as a single byte, 1 or 0.
        dest.writeByte(this.isLogo ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeLong(this.similarFor);
        dest.writeString(this.genre);
        dest.writeString(this.chart);
        dest.writeString(this.localFile);
        // shortTitle comes near the end rather than beside title, and the constructor reads it at
        // the same position.
        dest.writeString(this.shortTitle);
        dest.writeByte(this.isMine ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in writeToParcel's order. A byte that is not zero restores a boolean
     * as true.
     */
    protected Ringtone(Parcel in) {
        this.ringtoneId = in.readLong();
        this.songId = in.readLong();
        this.artistId = in.readLong();
        this.title = in.readString();
        this.artist = in.readString();
        this.fullsize = in.readLong();
        this.duration = in.readLong();
        this.logo = in.readString();
        this.urlMp3 = in.readString();
        this.urlMp3Preview = in.readString();
        this.urlShort = in.readString();
        this.isLogo = in.readByte() != 0;
        this.type = in.readString();
        this.similarFor = in.readLong();
        this.genre = in.readString();
        this.chart = in.readString();
        this.localFile = in.readString();
        this.shortTitle = in.readString();
        this.isMine = in.readByte() != 0;
    }

    /**
     * Android's Parcelable convention needs this public static CREATOR to rebuild Ringtone objects
     * from a Parcel. newArray gives an empty typed array of the requested size.
     */
    public static final Parcelable.Creator<Ringtone> CREATOR = new Parcelable.Creator<Ringtone>() {
        @Override
        public Ringtone createFromParcel(Parcel source) {
            return new Ringtone(source);
        }

        @Override
        public Ringtone[] newArray(int size) {
            return new Ringtone[size];
        }
    };
}
