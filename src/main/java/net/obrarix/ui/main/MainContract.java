/*
 * Holds the main screen's contract types: a Parcelable view model carrying an item count and an
 * empty flag, and a listener told when the empty state changes.
 */
package net.obrarix.ui.main;

import android.os.Parcel;
import android.os.Parcelable;

public class MainContract {

    public static class ContentViewModel implements Parcelable {
        private int itemCount;
        private boolean empty;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int is written first and the flag second, as one byte; the Parcel constructor
            // must read them in this same order.
            dest.writeInt(this.itemCount);
            dest.writeByte(empty ? (byte) 1 : (byte) 0);
        }

        protected ContentViewModel(Parcel in) {
            this.itemCount = in.readInt();
            // Any nonzero byte reads back as true, matching the 1 or 0 written by writeToParcel.
            this.empty = in.readByte() != 0;
        }

        public static final Creator<ContentViewModel> CREATOR = new Creator<ContentViewModel>() {
            @Override
            public ContentViewModel createFromParcel(Parcel source) {
                return new ContentViewModel(source);
            }

            @Override
            public ContentViewModel[] newArray(int size) {
                return new ContentViewModel[size];
            }
        };
    }

    public interface StateListener {
        void onStateChanged(boolean empty);
    }

}
