/*
 * Response whose data object holds a list of RingtoneMini items and an item count, alongside the
 * code, message and time inherited from BaseResponse.
 */
package net.obrarix.client.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.obrarix.data.domain.RingtoneMini;

public class MiniRingtoneListResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("items")
        List<RingtoneMini> items;
        @SerializedName("items_count")
        int count;

        public int getCount() {
            return count;
        }

        public List<RingtoneMini> getItems() {
            return items;
        }
    }
}
