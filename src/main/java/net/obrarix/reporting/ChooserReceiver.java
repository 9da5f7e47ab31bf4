/*
 * Reads the chosen component from the broadcast and logs its package name as a share_target event.
 */
package net.obrarix.reporting;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Told by the share chooser (ShareHelper) which target the user picked; logs it as a share event.
 */
public class ChooserReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra can be absent, in which case "unknown" is logged instead of a package name.
        ComponentName target = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        EasyTracker.INSTANCE.logEvent("share_target", "package",
                target == null ? "unknown" : target.getPackageName());
    }
}
