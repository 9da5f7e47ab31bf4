/*
 * Light ringtone model built by Gson, by the from methods, or by restoring it from a Parcel. Each
 * source fills a different set of fields. Converting a Ringtone sets the palette but leaves size,
 * duration, the MP3 URL and the short URL empty. Converting a RingtoneExtended sets those four but
 * no palette. Identity rests on ringtoneId alone, so two copies of the same tone count as one in
 * equals and in hash-based collections.
 */
package net.obrarix.data.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.obrarix.client.v3.pojo.Ringtone;
import net.obrarix.ui.misc.ColorManager;
import net.obrarix.ui.misc.ColorManager.Palette;

public class RingtoneMini implements Parcelable {
    @SerializedName("id")
    private long ringtoneId;
    @SerializedName("fullsize")
    private long fullSize;
    @SerializedName("duration")
    private long duration;
    @SerializedName("title")
    private String title;
    @SerializedName("artist")
    private String artist;
    /**
     * No from method sets this field; it gets its value only through setType or when restored from
     * a Parcel.
     */
    private String type;
    @SerializedName("logo")
    private String logo;
    @SerializedName("is_logo")
    private boolean isLogo;
    @SerializedName("is_mine")
    private boolean isMine;
    @SerializedName("url_preview")
    private String urlPreview;
    @SerializedName("url_mp3")
    private String urlMP3;
    @SerializedName("url_short")
    private String urlShort;
    @SerializedName("short_title")
    private String shortTitle;
    /**
     * Looked up by ringtone id from a ColorManager; it stays null unless a manager was given,
     * setPalette is called or a parcel supplies it.
     */
    private Palette palette;

    public RingtoneMini() {
    }

    /**
     * Copies the title, artist, id, logo, isLogo, isMine, preview URL and short title; a null
     * manager is allowed and just leaves the palette null.
     */
    public static RingtoneMini from(Ringtone ringtone, ColorManager manager) {
        RingtoneMini mini = new RingtoneMini();
        mini.title = ringtone.getTitle();
        mini.artist = ringtone.getArtist();
        mini.ringtoneId = ringtone.getRingtoneId();
        mini.logo = ringtone.getLogo();
        mini.isLogo = ringtone.isLogo();
        mini.isMine = ringtone.isMine();
        mini.urlPreview = ringtone.getUrlMp3Preview();
        mini.shortTitle = ringtone.getShortTitle();
        if (manager != null) {
            mini.palette = manager.paletteFor(ringtone.getRingtoneId());
        }
        return mini;
    }

    /**
     * Converts the tones in order using the same manager for each one; the list is sized to
     * tones.size() in advance, and an empty input gives an empty list.
     */
    public static List<RingtoneMini> from(List<Ringtone> tones, ColorManager colors) {
        List<RingtoneMini> list = new ArrayList<>(tones.size());
        for (Ringtone tone : tones) {
            list.add(from(tone, colors));
        }
        return list;
    }

    /**
     * Copies size, duration and the MP3 and short URLs along with the display fields, but leaves
     * palette and type null; the boxed id, isLogo, fullsize and duration are unboxed into
     * primitives here.
     */
    public static RingtoneMini from(RingtoneExtended extended) {
        RingtoneMini mini = new RingtoneMini();
        mini.title = extended.title;
        mini.artist = extended.artist;
        mini.ringtoneId = extended.id;
        mini.logo = extended.logo;
        mini.isLogo = extended.isLogo;
        mini.isMine = extended.isMine;
        mini.urlPreview = extended.urlPreview;
        mini.shortTitle = extended.shortTitle;
        mini.urlShort = extended.urlShort;
        mini.urlMP3 = extended.urlMp3;
        mini.fullSize = extended.fullsize;
        mini.duration = extended.duration;
        return mini;
    }

    public long getRingtoneId() {
        return ringtoneId;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isLogo() {
        return isLogo;
    }

    public boolean isMine() {
        return isMine;
    }

    /**
     * This overload sets the isLogo flag, while setLogo(String) replaces the logo value.
     */
    public void setLogo(boolean logo) {
        isLogo = logo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getFullSize() {
        return fullSize;
    }

    public Palette getPalette() {
        return palette;
    }

    public void setPalette(Palette palette) {
        this.palette = palette;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;

    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public String getUrlShort() {
        return urlShort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setRingtoneId(long ringtoneId) {
        this.ringtoneId = ringtoneId;
    }

    public String getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public String getUrlMP3() {
        return urlMP3;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    /**
     * True only when shortTitle is neither null nor empty.
     */
    public boolean hasShortTitle(){
        return !TextUtils.isEmpty(shortTitle);
    }

    /**
     * Compares ringtoneId only, and requires the exact RingtoneMini class, so an instance of a
     * subclass never equals a RingtoneMini.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && RingtoneMini.class == o.getClass()) {

            RingtoneMini that = (RingtoneMini) o;

            return ringtoneId == that.ringtoneId;
        }
        return false;
    }

    /**
     * Folds the 64-bit id into an int the same way Long.hashCode does; for example id 5 gives 5.
     * This keeps hashCode consistent with the id-only equals.
     */
    @Override
    public int hashCode() {
        return (int) (ringtoneId ^ (ringtoneId >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel layout and must match the Parcel constructor; both booleans
     * are stored as single bytes and the palette as a nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ringtoneId);
        dest.writeLong(this.fullSize);
        dest.writeLong(this.duration);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.type);
        dest.writeString(this.logo);
        dest.writeByte(isLogo ? (byte) 1 : (byte) 0);
        dest.writeByte(isMine ? (byte) 1 : (byte) 0);
        dest.writeString(this.urlPreview);
        dest.writeString(this.urlMP3);
        dest.writeString(this.urlShort);
        dest.writeString(this.shortTitle);
        dest.writeParcelable(this.palette, flags);
    }

    /**
     * Reads back in exactly the write order; the palette is resolved with Palette's class loader
     * and comes back null if null was written.
     */
    protected RingtoneMini(Parcel in) {
        this.ringtoneId = in.readLong();
        this.fullSize = in.readLong();
        this.duration = in.readLong();
        this.title = in.readString();
        this.artist = in.readString();
        this.type = in.readString();
        this.logo = in.readString();
        this.isLogo = in.readByte() != 0;
        this.isMine = in.readByte() != 0;
        this.urlPreview = in.readString();
        this.urlMP3 = in.readString();
        this.urlShort = in.readString();
        this.shortTitle = in.readString();
        this.palette = in.readParcelable(Palette.class.getClassLoader());
    }

    /**
     * Android factory that rebuilds single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RingtoneMini> CREATOR = new Parcelable.Creator<RingtoneMini>() {
        public RingtoneMini createFromParcel(Parcel source) {
            return new RingtoneMini(source);
        }

        public RingtoneMini[] newArray(int size) {
            return new RingtoneMini[size];
        }
    };
}
