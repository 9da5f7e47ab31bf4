/*
 * Gson maps a list response onto WallpapersListResponse: a "data" object holding one batch of
 * Wallpaper items plus an items_count, alongside the time, status, message and code fields
 * inherited from BaseListResponse. When parceled, the response nests Data through writeParcelable,
 * and Data writes each Wallpaper through Wallpaper's own writeToParcel.
 */
package net.obrarix.client.v3.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.obrarix.client.v3.pojo.Wallpaper;

public class WallpapersListResponse extends BaseListResponse implements Parcelable {

    @SerializedName("data")
    public Data data;

    public static class Data implements Parcelable {

        @SerializedName("items")
        List<Wallpaper> items;

        /**
         * Kept exactly as the server sends it and never derived from items.size(), so the two
         * values can differ.
         */
        @SerializedName("items_count")
        int itemsCount;

        public final List<Wallpaper> getItems() {
            return items;
        }

        public final int getItemsCount() {
            return itemsCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the items first and then the count, and Data(Parcel) reads them back in that
            // same order.
            dest.writeTypedList(this.items);
            dest.writeInt(this.itemsCount);
        }

        public Data() {
        }

        private Data(Parcel in) {
            this.items = in.createTypedArrayList(Wallpaper.CREATOR);
            this.itemsCount = in.readInt();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int i) {
                return new Data[i];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records Data's class name before its fields, which is why the
        // constructor reads it with Data's class loader; a null data is allowed and reads back as
        // null.
        dest.writeParcelable(this.data, 0);
        dest.writeDouble(this.time);
        // status goes through writeValue so that a null Boolean survives, and the read at the
        // matching position casts it back.
        dest.writeValue(this.status);
        dest.writeString(this.message);
        dest.writeInt(this.code);
    }

    public WallpapersListResponse() {
    }

    private WallpapersListResponse(Parcel in) {
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.time = in.readDouble();
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.message = in.readString();
        this.code = in.readInt();
    }

    public static final Creator<WallpapersListResponse> CREATOR = new Creator<WallpapersListResponse>() {
        @Override
        public WallpapersListResponse createFromParcel(Parcel in) {
            return new WallpapersListResponse(in);
        }

        @Override
        public WallpapersListResponse[] newArray(int i) {
            return new WallpapersListResponse[i];
        }
    };
}
