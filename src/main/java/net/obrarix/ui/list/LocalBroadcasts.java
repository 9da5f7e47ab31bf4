/*
 * Builds and sends in-process broadcasts on one action string, which FILTER matches for receivers.
 * The extra key tells the event apart: a ringtone id under the added or the removed key, or a true
 * flag under the ads key.
 */
package net.obrarix.ui.list;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcasts {
    public static final String LOCAL_ACTION = "local_action_audiko";
    public static final String EXTRA_ADDED = "local_action_extra_added";
    public static final String EXTRA_REMOVED = "local_action_extra_removed";
    public static final String EXTRA_ADS = "local_action_extra_ads";
    public static final IntentFilter FILTER = new IntentFilter(LOCAL_ACTION);

    public static void sendAdsEvent(Context context) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(LOCAL_ACTION);
        intent.putExtra(EXTRA_ADS, true);
        manager.sendBroadcast(intent);
    }

    public static void sendRingtoneChanged(Context context, long id, boolean isAdded) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(LOCAL_ACTION);
        // Exactly one of the two id keys is set per intent; RingtoneChangeReceiver reads the added
        // key first and treats a nonzero value there as an addition.
        intent.putExtra(isAdded ? EXTRA_ADDED : EXTRA_REMOVED, id);
        manager.sendBroadcast(intent);
    }
}
