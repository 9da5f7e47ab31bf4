/*
 * Gson maps a wallpaper record from the API onto Wallpaper: an id, a category id, a preview string
 * and a list of Image entries, each with a format, a dimensions list and a url. Both classes
 * implement Parcelable, so instances can be written into a Parcel and rebuilt through their
 * CREATOR. Each private Parcel constructor must read the fields in exactly the order writeToParcel
 * wrote them, or later fields pick up the wrong bytes.
 */
package net.obrarix.client.v3.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Wallpaper implements Parcelable {

    /**
     * Boxed Long, so an absent "id" stays null; writeValue and readValue below carry that null
     * across a Parcel.
     */
    @SerializedName("id")
    private Long wallpaperId;

    @SerializedName("category_id")
    private long categoryId;

    @SerializedName("preview")
    private String preview;

    @SerializedName("images")
    private List<Image> images;

    public final List<Image> getImages() {
        return images;
    }

    public static class Image implements Parcelable {

        @SerializedName("format")
        private String format;

        /**
         * Declared as ArrayList rather than List because it is parceled with writeSerializable,
         * which needs a Serializable type.
         */
        @SerializedName("dimensions")
        private ArrayList<Integer> dimensions;

        @SerializedName("url")
        private String url;

        public final String getFormat() {
            return format;
        }

        public final String getUrl() {
            return url;
        }

        public Image() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.format);
            dest.writeSerializable(this.dimensions);
            dest.writeString(this.url);
        }

        /**
         * Reads format, dimensions and url in the order writeToParcel wrote them; the cast of the
         * deserialized list is unchecked.
         */
        private Image(Parcel in) {
            this.format = in.readString();
            this.dimensions = (ArrayList<Integer>) in.readSerializable();
            this.url = in.readString();
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int i) {
                return new Image[i];
            }
        };
    }

    public final Long getWallpaperId() {
        return wallpaperId;
    }

    public final long getCategoryId() {
        return categoryId;
    }

    public final String getPreview() {
        return preview;
    }

    public Wallpaper() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.wallpaperId);
        dest.writeLong(this.categoryId);
        dest.writeString(this.preview);
        // Each Image is written through its own writeToParcel, and
        // createTypedArrayList(Image.CREATOR) in the constructor rebuilds the list; a null list
        // comes back as null.
        dest.writeTypedList(this.images);
    }

    private Wallpaper(Parcel in) {
        this.wallpaperId = (Long) in.readValue(Long.class.getClassLoader());
        this.categoryId = in.readLong();
        this.preview = in.readString();
        this.images = in.createTypedArrayList(Image.CREATOR);
    }

    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int i) {
            return new Wallpaper[i];
        }
    };
}
