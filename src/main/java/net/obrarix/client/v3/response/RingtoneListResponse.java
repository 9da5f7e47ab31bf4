/*
 * Response listing full Ringtone items under data.items, with the total from items_count and the
 * envelope from ApiResponse.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.obrarix.client.v3.pojo.Ringtone;

public class RingtoneListResponse extends ApiResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("items")
        List<Ringtone> items;
        /**
         * Taken from items_count and not computed from the list.
         */
        @SerializedName("items_count")
        int count;

        public int getCount() {
            return count;
        }

        public List<Ringtone> getItems() {
            return items;
        }
    }
}
