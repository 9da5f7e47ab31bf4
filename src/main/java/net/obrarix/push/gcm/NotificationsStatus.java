/*
 * Names four states: notifications blocked, channel blocked, both blocked, or unlocked.
 */
package net.obrarix.push.gcm;

public enum NotificationsStatus {
    NOTIFICATIONS_BLOCKED, CHANNEL_BLOCKED, BOTH_BLOCKED, UNLOCKED
}
