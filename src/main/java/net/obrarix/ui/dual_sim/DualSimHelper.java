/*
 * Static helpers for detecting more than one SIM slot and for opening the system sound settings.
 */
package net.obrarix.ui.dual_sim;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import net.obrarix.pro.R;
import net.obrarix.ui.MessageHelper;
import net.obrarix.utils.Logger;

import timber.log.Timber;

public class DualSimHelper {

    public static boolean hasDualSim(Context context) {
        TelephonyManager tm =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // On API 23 and later, getPhoneCount reports the number of slots; for example, 2 returns
        // true. On older versions, or when no TelephonyManager is available, detection falls back
        // to the reflective probe in TelephonyInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && tm != null) {
            int simCount = tm.getPhoneCount();
            Logger.info(DualSimHelper.class.getSimpleName(), "has sims: " + simCount);
            return simCount >= 2;
        } else {
            return TelephonyInfo.getInstance(context).hasSecondDevice();
        }
    }

    public static void openSoundSettings(final Context context) {
        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Timber.e(e);
            MessageHelper.showMessage(context, R.string.dual_sim_checker_error_no_activities, null);
        }
    }
}
