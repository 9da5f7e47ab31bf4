/*
 * Response listing events: the data object holds the RingtoneEvent items and an items_count, plus
 * the envelope fields from ApiResponse.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.obrarix.client.v3.pojo.RingtoneEvent;

public class EventListResponse extends ApiResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("items_count")
        int count;
        @SerializedName("items")
        List<RingtoneEvent> items;

        public int getCount() {
            return count;
        }

        public List<RingtoneEvent> getItems() {
            return items;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setItems(List<RingtoneEvent> items) {
            this.items = items;
        }
    }
}
