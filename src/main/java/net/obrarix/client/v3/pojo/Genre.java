/*
 * Gson fills id and name from the JSON keys of the same names, and the getters only read those
 * fields.
 */
package net.obrarix.client.v3.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One ringtone genre of the genres list.
 */
public class Genre {
    @SerializedName("id")
    long id;

    @SerializedName("name")
    String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
