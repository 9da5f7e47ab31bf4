/*
 * Carries the alert text and optional link of a push. The Gson names map the JSON keys "alert" and
 * "link", and Parcelable lets the object travel in intent extras between posting a notification
 * and handling it.
 */
package net.obrarix.push.gcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PushData implements Parcelable {
    @SerializedName("alert")
    public String alert;

    @SerializedName("link")
    public String link;

    /**
     * Null and empty links both count as absent.
     */
    public boolean hasLink() {
        return !TextUtils.isEmpty(link);
    }

    @Override
    public String toString() {
        return "PushData{pushMessage='" + alert + "\'}";
    }

    public PushData(){

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as alert then link, and the Parcel constructor must read them in that
        // same order or the two values swap.
        dest.writeString(this.alert);
        dest.writeString(this.link);
    }

    protected PushData(Parcel in) {
        this.alert = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel source) {
            return new PushData(source);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
