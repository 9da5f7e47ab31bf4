/*
 * Declares the single injection entry point that fills in the activity's fields.
 */
package net.obrarix.ui.notification_ringtones;

public interface NotificationRingtonesComponent {

    void inject(NotificationRingtonesActivity activity);

}
