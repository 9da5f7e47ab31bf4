/*
 * Mutable session holder of an enabled flag, an offset and a label, which start at and reset to
 * false, -1 and the empty string. hasOffset treats -1 as no offset, so setOffset(-1) also clears
 * it.
 */
package net.obrarix.utils.state;

public class SessionState {

    private boolean enabled = false;
    private long offset = -1;
    private String label = "";

    public long getOffset() {
        return offset;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasOffset() {
        return offset != -1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void reset() {
        enabled = false;
        offset = -1;
        label = "";
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
