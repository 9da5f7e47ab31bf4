/*
 * Maps positions in a list that opens with one header row and mixes ad rows among data rows.
 * offset and interval fix where the ads fall. The methods convert a list position into an ad index
 * or a data position, and back. The fields are public and mutable, so adCount only follows
 * interval when updateAdCount is called again.
 */
package net.obrarix.ui.ringtonelist;

public class AdPositioner {

    public static short DEFAULT_INTERVAL = 20;

    public short interval;
    public short offset;
    public short adCount;

    public AdPositioner() {
        this((short) 5, (short) 5);
    }

    public AdPositioner(short ads, short offset) {
        this.interval = ads;
        this.offset = offset;
        updateAdCount();
    }

    public void updateAdCount() {
        // With interval 5 this is 20 * (0.2 + 1), so adCount is 24.
        this.adCount = (short) (DEFAULT_INTERVAL * (1f / interval + 1));
    }

    public boolean isAdPosition(int position) {
        int localPosition = position - offset;
        // With interval 5 and offset 5, list positions 6, 12, 18 and so on are ads, while position
        // 0, the header, is excluded.
        return position != 0 && ((localPosition - 1) % (interval + 1) == 0);
    }

    public int toAdIndex(int position) {
        return (position - offset - 1) / (interval + 1);
    }

    public int toDataPosition(int position) {
        int adsCount = 0;
        while ((interval + 1) * adsCount + offset < position) {
            adsCount++;
        }
        return position - 1 - adsCount;
    }

    public int toListPosition(int position) {
        int adsCount = 0;
        while (interval * adsCount + offset <= position) {
            adsCount++;
        }
        return position + 1 + adsCount;
    }

    public int countAdsBefore(int position) {
        int adsCount = 0;
        while (interval * adsCount + offset <= position) {
            adsCount++;
        }
        return adsCount;
    }

    public boolean isAdAfterHeader(int position) {
        return position >= offset + 2 && (position - (offset + 2)) % (interval + 1) == 0;
    }
}
