/*
 * Response whose data object holds a plain list of strings and an item count, plus the envelope
 * fields from BaseResponse.
 */
package net.obrarix.client.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StringListResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("items")
        List<String> items;
        /**
         * Taken from items_count as sent and not derived from items.
         */
        @SerializedName("items_count")
        int count;

        public int getCount() {
            return count;
        }

        public List<String> getItems() {
            return items;
        }
    }
}
