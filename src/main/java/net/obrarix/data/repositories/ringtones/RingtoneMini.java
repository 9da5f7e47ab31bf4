/*
 * Keeps the lighter ringtone record used in lists. It is built by Gson from JSON, from a client
 * Ringtone through fromRingtone or fromRingtones, or from a RingtoneExtended through fromExtended.
 * Each factory fills a different subset of fields, and the rest keep their defaults of 0, false or
 * null. Identity is the ringtone id alone, so equals and hashCode treat two records with the same
 * id as the same item in sets and maps. It is a Parcelable whose writer and reader must list
 * fields in matching order.
 */
package net.obrarix.data.repositories.ringtones;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import net.obrarix.client.v3.pojo.Ringtone;
import net.obrarix.ui.misc.ColorManager;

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
     * Has no SerializedName, so Gson matches it to a JSON key named subtitle by default.
     */
    private String subtitle;
    @SerializedName("logo")
    private String logo;
    @SerializedName("is_logo")
    private boolean isLogo;
    @SerializedName("is_mine")
    private boolean isMine;
    @SerializedName("url_preview")
    private String urlPreview;
    @SerializedName("url_mp3")
    private String urlMp3;
    @SerializedName("url_short")
    private String urlShort;
    @SerializedName("short_title")
    private String shortTitle;

    /**
     * Not annotated, so Gson would match a key named palette. fromRingtone fills it from the
     * ColorManager, and it travels through the parcel as a nested Parcelable.
     */
    private ColorManager.Palette palette;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getRingtoneId() {
        return ringtoneId;
    }

    public boolean isMine() {
        return isMine;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    /**
     * True only when shortTitle is non-null and has at least one character, so an empty string
     * counts as absent.
     */
    public boolean hasShortTitle() {
        return !TextUtils.isEmpty(shortTitle);
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getUrlShort() {
        return urlShort;
    }

    public String getUrlMp3() {
        return urlMp3;
    }

    public long getFullSize() {
        return fullSize;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Converts each input in order into a list presized to the input length. A null list throws
     * NullPointerException at size().
     */
    public static List<RingtoneMini> fromRingtones(List<Ringtone> ringtones, ColorManager colorManager) {
        List<RingtoneMini> ringtoneDetailsList = new ArrayList<>(ringtones.size());
        for (Ringtone ringtone : ringtones) {
            ringtoneDetailsList.add(fromRingtone(ringtone, colorManager));
        }
        return ringtoneDetailsList;
    }

    /**
     * Copies the title, artist, id, logo fields, ownership, preview URL and short title. urlMp3,
     * urlShort, fullSize and duration stay 0 or null. A null colorManager skips the palette lookup
     * and leaves palette null.
     */
    public static RingtoneMini fromRingtone(Ringtone ringtone, ColorManager colorManager) {
        RingtoneMini details = new RingtoneMini();
        details.title = ringtone.getTitle();
        details.artist = ringtone.getArtist();
        details.ringtoneId = ringtone.getId();
        details.logo = ringtone.getLogo();
        details.isLogo = ringtone.isLogo();
        details.isMine = ringtone.isMine();
        details.urlPreview = ringtone.getUrlPreview();
        details.shortTitle = ringtone.getShortTitle();
        if (colorManager != null) {
            details.palette = colorManager.getPalette(ringtone.getId());
        }
        return details;
    }

    /**
     * Besides the fields that fromRingtone copies, this also takes the download URLs, size and
     * duration, but it sets no palette. ringtoneId, isLogo, fullSize and duration are boxed in the
     * source and unbox here, so each must be non-null or the assignment throws
     * NullPointerException.
     */
    public static RingtoneMini fromExtended(RingtoneExtended extendedDetails) {
        RingtoneMini details = new RingtoneMini();
        details.title = extendedDetails.title;
        details.artist = extendedDetails.artist;
        details.ringtoneId = extendedDetails.ringtoneId;
        details.logo = extendedDetails.logo;
        details.isLogo = extendedDetails.isLogo;
        details.isMine = extendedDetails.isMine;
        details.urlPreview = extendedDetails.urlPreview;
        details.shortTitle = extendedDetails.shortTitle;
        details.urlShort = extendedDetails.urlShort;
        details.urlMp3 = extendedDetails.urlMp3;
        details.fullSize = extendedDetails.fullSize;
        details.duration = extendedDetails.duration;
        return details;
    }

    /**
     * Compares only ringtoneId and requires exactly the same class. Two records that differ in
     * title or URLs still count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RingtoneMini that = (RingtoneMini) o;

        return ringtoneId == that.ringtoneId;

    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high half onto its low half, the same result
     * as Long.hashCode. For example, id 0x100000001 gives 0x100000001 ^ 0x1 = 0x100000000, which
     * casts to 0.
     */
    @Override
    public int hashCode() {
        return (int) (ringtoneId ^ (ringtoneId >>> 32));
    }

    public RingtoneMini() {
    }

    /**
     * writeParcelable records the palette's class name so the reader can rebuild it, and a null
     * palette is written as null. The order of writes here must mirror the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ringtoneId);
        dest.writeLong(this.fullSize);
        dest.writeLong(this.duration);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.subtitle);
        dest.writeString(this.logo);
        dest.writeByte(this.isLogo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMine ? (byte) 1 : (byte) 0);
        dest.writeString(this.urlPreview);
        dest.writeString(this.urlMp3);
        dest.writeString(this.urlShort);
        dest.writeString(this.shortTitle);
        dest.writeParcelable(this.palette, flags);
    }

    protected RingtoneMini(Parcel in) {
        this.ringtoneId = in.readLong();
        this.fullSize = in.readLong();
        this.duration = in.readLong();
        this.title = in.readString();
        this.artist = in.readString();
        this.subtitle = in.readString();
        this.logo = in.readString();
        this.isLogo = in.readByte() != 0;
        this.isMine = in.readByte() != 0;
        this.urlPreview = in.readString();
        this.urlMp3 = in.readString();
        this.urlShort = in.readString();
        this.shortTitle = in.readString();
        // Uses the Palette class loader to find its CREATOR. This must stay the last read because
        // it is the last write.
        this.palette = in.readParcelable(ColorManager.Palette.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RingtoneMini> CREATOR = new Parcelable.Creator<RingtoneMini>() {
        @Override
        public RingtoneMini createFromParcel(Parcel source) {
            return new RingtoneMini(source);
        }

        @Override
        public RingtoneMini[] newArray(int size) {
            return new RingtoneMini[size];
        }
    };
}
