/*
 * Event model that Gson fills from JSON: an id, a name, a description, an icon and the ringtones
 * grouped under the event. Each element of the ringtones list is parsed with Ringtone's own field
 * mapping.
 */
package net.obrarix.client.v3.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RingtoneEvent {
    /**
     * Stays -1 when the reply has no event_id key, because Gson keeps the field initializer.
     */
    @SerializedName("event_id")
    private long eventId = -1;

    @SerializedName("description")
    private String description;

    @SerializedName("icon")
    private String icon;

    @SerializedName("name")
    private String name;

    @SerializedName("ringtones")
    private List<Ringtone> ringtones;

    public RingtoneEvent() {
    }

    public String getDescription() {
        return description;
    }

    public long getEventId() {
        return eventId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so any change a caller makes also changes this event. The
     * list is null when the key was missing.
     */
    public List<Ringtone> getRingtones() {
        return ringtones;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRingtones(List<Ringtone> ringtones) {
        this.ringtones = ringtones;
    }

}
