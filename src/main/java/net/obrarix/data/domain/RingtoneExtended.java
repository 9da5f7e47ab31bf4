/*
 * Full ringtone record that Gson fills from the JSON keys in the annotations, and that Android
 * passes between components as a Parcelable. Boxed fields go through writeValue and readValue, so
 * an absent value comes back as null after a round trip. The primitive isMine is packed into a
 * single byte. RingtoneMini.from(RingtoneExtended) reduces this record to the lighter display
 * model.
 */
package net.obrarix.data.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RingtoneExtended implements Parcelable {
    @SerializedName("id")
    public Long id;
    @SerializedName("song_id")
    public Long songId;
    @SerializedName("artist_id")
    public Long artistId;
    @SerializedName("title")
    public String title;
    @SerializedName("artist")
    public String artist;
    @SerializedName("fullsize")
    public Long fullsize;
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
    @SerializedName("is_mine")
    public boolean isMine;
    @SerializedName("short_title")
    public String shortTitle;

    /**
     * All fields are public, so an empty instance is filled by Gson or by assigning fields
     * directly.
     */
    public RingtoneExtended() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel layout: the Parcel constructor must read exactly the same
     * sequence, so adding, removing or moving a field means changing both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.songId);
        dest.writeValue(this.artistId);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeValue(this.fullsize);
        dest.writeValue(this.duration);
        dest.writeString(this.logo);
        dest.writeValue(this.isLogo);
        dest.writeValue(this.isSc);
        dest.writeValue(this.isCc);
        dest.writeString(this.urlPreview);
        dest.writeString(this.urlMp3);
        dest.writeString(this.urlM4r);
        dest.writeString(this.urlShort);
        // isMine is a primitive boolean, so it is written as the byte 1 or 0 rather than as a
        // boxed value.
        dest.writeByte(isMine ? (byte) 1 : (byte) 0);
        dest.writeString(this.shortTitle);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; each cast relies on its
     * readValue slot holding a Long, a Boolean or null.
     */
    protected RingtoneExtended(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.songId = (Long) in.readValue(Long.class.getClassLoader());
        this.artistId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.artist = in.readString();
        this.fullsize = (Long) in.readValue(Long.class.getClassLoader());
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

    /**
     * Android factory that rebuilds single instances and arrays from a Parcel.
     */
    public static final Creator<RingtoneExtended> CREATOR = new Creator<RingtoneExtended>() {
        public RingtoneExtended createFromParcel(Parcel source) {
            return new RingtoneExtended(source);
        }

        public RingtoneExtended[] newArray(int size) {
            return new RingtoneExtended[size];
        }
    };
}
