/*
 * Response whose data object lists CollectionInfo items and an items_count. Callers reach it
 * through getData, then getItems and getCount on the returned Data.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.obrarix.data.domain.CollectionInfo;

public class ItemListResponse extends ApiResponse {
    /**
     * Null when the reply has no data key, so getData can return null.
     */
    @SerializedName("data")
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing ItemListResponse.
     */
    public class Data {
        @SerializedName("items_count")
        int count;
        @SerializedName("items")
        List<CollectionInfo> items;

        public int getCount() {
            return count;
        }

        public List<CollectionInfo> getItems() {
            return items;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setItems(List<CollectionInfo> items) {
            this.items = items;
        }
    }
}
