/*
 * Response that wraps one Ringtone under data.ringtone. Callers reach it through
 * getData().getRingtone(), and either step can return null when its key is missing.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

import net.obrarix.client.v3.pojo.Ringtone;

public class RingtoneResponse extends ApiResponse {
    @SerializedName("data")
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * An extra level, because the ringtone sits under its own ringtone key inside data.
     */
    public class Data {
        @SerializedName("ringtone")
        public Ringtone ringtone;

        public Ringtone getRingtone() {
            return ringtone;
        }

        public void setRingtone(Ringtone ringtone) {
            this.ringtone = ringtone;
        }
    }
}
