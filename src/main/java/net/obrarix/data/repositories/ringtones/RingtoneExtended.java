/*
 * Holds one ringtone's full detail record, decoded by Gson from the JSON keys given in the
 * annotations, and carries it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor are a pair that must list fields in the same order. CREATOR is the entry
 * point Android uses to rebuild an instance from a parcel. RingtoneMini.fromExtended copies a
 * subset of these fields into the lighter list record.
 */
package net.obrarix.data.repositories.ringtones;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RingtoneExtended implements Parcelable {
    /**
     * Boxed types let a key missing from the JSON stay null here instead of becoming zero or
     * false.
     */
    @SerializedName("id")
    public Long ringtoneId;
    @SerializedName("song_id")
    public Long songId;
    @SerializedName("artist_id")
    public Long artistId;
    @SerializedName("title")
    public String title;
    @SerializedName("artist")
    public String artist;
    @SerializedName("fullsize")
    public Long fullSize;
    @SerializedName("duration")
    public Long duration;
    @SerializedName("logo")
    public String logo;
    @SerializedName("is_logo")
    public Boolean isLogo;
    @SerializedName("is_sc")
    public Boolean isSc;
    @SerializedName("is_cc")
    public Boolean isCc;
    @SerializedName("url_preview")
    public String urlPreview;
    @SerializedName("url_mp3")
    public String urlMp3;
    @SerializedName("url_m4r")
    public String urlM4r;
    @SerializedName("url_short")
    public String urlShort;
    /**
     * Primitive, unlike the other flags, so an absent is_mine key leaves false rather than null.
     */
    @SerializedName("is_mine")
    public boolean isMine;
    @SerializedName("short_title")
    public String shortTitle;

    public RingtoneExtended() {
    }

    /**
     * Boxed fields go through writeValue, which writes a type tag ahead of the value so that null
     * survives the round trip. isMine is packed as one byte, 1 for true and 0 for false. Adding,
     * removing or reordering a write here needs the same change in the Parcel constructor, or
     * every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.ringtoneId);
        dest.writeValue(this.songId);
        dest.writeValue(this.artistId);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeValue(this.fullSize);
        dest.writeValue(this.duration);
        dest.writeString(this.logo);
        dest.writeValue(this.isLogo);
        dest.writeValue(this.isSc);
        dest.writeValue(this.isCc);
        dest.writeString(this.urlPreview);
        dest.writeString(this.urlMp3);
        dest.writeString(this.urlM4r);
        dest.writeString(this.urlShort);
        dest.writeByte(this.isMine ? (byte) 1 : (byte) 0);
        dest.writeString(this.shortTitle);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. readValue returns the tagged
     * object, so a null written there comes back null, and the casts rely on the tags being Long
     * or Boolean.
     */
    protected RingtoneExtended(Parcel in) {
        this.ringtoneId = (Long) in.readValue(Long.class.getClassLoader());
        this.songId = (Long) in.readValue(Long.class.getClassLoader());
        this.artistId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.artist = in.readString();
        this.fullSize = (Long) in.readValue(Long.class.getClassLoader());
        this.duration = (Long) in.readValue(Long.class.getClassLoader());
        this.logo = in.readString();
        this.isLogo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isSc = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isCc = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.urlPreview = in.readString();
        this.urlMp3 = in.readString();
        this.urlM4r = in.readString();
        this.urlShort = in.readString();
        this.isMine = in.readByte() != 0;
        this.shortTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by this exact name when unparcelling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<RingtoneExtended> CREATOR = new Parcelable.Creator<RingtoneExtended>() {
        @Override
        public RingtoneExtended createFromParcel(Parcel source) {
            return new RingtoneExtended(source);
        }

        @Override
        public RingtoneExtended[] newArray(int size) {
            return new RingtoneExtended[size];
        }
    };
}
