/*
 * Holds the enums that describe play-button, set-button and set-target states for the ringtone
 * screen.
 */
package net.obrarix.ui.ringtone;

/**
 * States and actions shared by the ringtone screen, its header pager, its variant pages and the
 * set-ringtone dialogs.
 */
public final class Contract {

    private Contract() {
    }

    /**
     * Play button of a variant page: IDLE shows play, PAUSE_PLAYING shows pause.
     */
    public enum RingtoneActions {
        IDLE,
        PAUSE_PLAYING
    }

    /**
     * Set button of a variant page: IDLE shows the button, DOWNLOADING the progress.
     */
    public enum MiddleButtonState {
        IDLE,
        DOWNLOADING
    }

    /**
     * What the set-ringtone dialogs ask the presenter to do with the current ringtone.
     */
    public enum SetRingtoneDialogAction {
        /**
         * RingtoneDialog maps list positions to these constants and logs name() in lower case,
         * e.g. DUAL_SIM gives "dual_sim". Renaming a constant therefore changes the logged label.
         */
        DEFAULT,
        NOTIFICATION,
        ALARM,
        CONTACT,
        DUAL_SIM
    }
}
