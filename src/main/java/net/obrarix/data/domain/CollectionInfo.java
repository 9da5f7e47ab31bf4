/*
 * Gson-mapped collection entry with an id, logo and name, which can only be read through getters.
 */
package net.obrarix.data.domain;

import com.google.gson.annotations.SerializedName;

public class CollectionInfo {
    @SerializedName("id")
    private Long collectionId;

    @SerializedName("logo")
    private String logo;

    @SerializedName("name")
    private String name;

    /**
     * Returns the JSON "id" value unboxed to a primitive long.
     */
    public long getCollectionId() {
        return collectionId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }
}
