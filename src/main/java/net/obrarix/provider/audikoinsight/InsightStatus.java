package net.obrarix.provider.audikoinsight;

/**
 * Processing state stored per song; the insights service only picks rows that are still IDLE.
 */
public enum InsightStatus {
    /**
     * Initial state. Means that the song has not been processed yet.
     */
    IDLE,
    /**
     * No suggestions found
     */
    NO_SUGGESTIONS,
    /**
     * Notification has been sent
     */
    NOTIFIED,
}
