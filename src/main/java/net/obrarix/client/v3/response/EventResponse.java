/*
 * Response whose data key holds one RingtoneEvent directly, with no wrapping list.
 */
package net.obrarix.client.v3.response;

import com.google.gson.annotations.SerializedName;

import net.obrarix.client.v3.pojo.RingtoneEvent;

public class EventResponse extends ApiResponse {
    @SerializedName("data")
    public RingtoneEvent data;
}
