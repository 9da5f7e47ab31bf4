/*
 * Decides when to show the new-app-version dialog, using Remote Config values and two stored
 * preferences: the last seen market version and a show counter. loadFromRemoteConfig caches the
 * dialog's title, text and link in static fields for the dialog to read. When the remote market
 * version exceeds 28040 and differs from the stored one, it also sets the counter to 2.
 * checkShowDialog advances the counter on each call, shows the dialog when it reads 3, then resets
 * it to 1. So after a version change the dialog appears on the second check, and then on every
 * third check.
 */
package net.obrarix.firebase;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.f2prateek.rx.preferences2.Preference;

import net.obrarix.app.AppInitializer;
import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.ui.dialog.NewAppVersionDialog;

public class NewVersionDialogHelper {
    /**
     * These three fields are filled only by loadFromRemoteConfig and stay null until it runs.
     */
    private static String dialogTitle;
    private static String dialogText;
    private static String dialogLink;

    private static int getShownCount(Context c) {
        return getPrefs(c).getNewVersionDialogCounter().get();
    }

    public static String getDialogLink() {return dialogLink;}

    public static String getDialogText() {return dialogText;}

    public static String getDialogTitle() {return dialogTitle;}

    private static AppPreferences getPrefs(Context context) {return AppInitializer.getApp(context).getComponent().appPreferences();}

    /**
     * Values above 100 are ignored and leave the stored count unchanged, so a count that reaches
     * 100 stays at 100 under checkShowDialog.
     */
    public static void setShownCount(Context c, int i) {
        if (i > 100) return;
        getPrefs(c).getNewVersionDialogCounter().set(i);
    }

    public static void loadFromRemoteConfig(Context c, FirebaseRemoteConfig remoteConfig) {
        dialogTitle = remoteConfig.getString("dialog_new_version_title");
        dialogText = remoteConfig.getString("dialog_new_version_text");
        dialogLink = remoteConfig.getString("dialog_new_version_link");

        final long currentVersion = remoteConfig.getLong("current_market_app_version");

        boolean newVersion = currentVersion > 28040L;
        Preference<Long> version = getPrefs(c).getCurrentMarketAppVersion();

        // Restarting the cycle only when the version changes keeps repeated loads of the same
        // version from resetting the counter.
        if (newVersion && version.get() != currentVersion) {
            setShownCount(c, 2);
        }

        // Stored even when it is not newer, so checkShowDialog always compares against the latest
        // remote value.
        version.set(currentVersion);
    }

    public static void showUpdateDialog(Context c) {
        // The cast requires the context to be an AppCompatActivity.
        NewAppVersionDialog.showNewAppVersionDialog((AppCompatActivity) c);
    }

    public static void checkShowDialog(AppCompatActivity activity) {
        Long version = getPrefs(activity).getCurrentMarketAppVersion().get();
        boolean newVersion = version > 28040L;

        if (newVersion) {
            int shown = getShownCount(activity);
            // Example: after a version change the count is 2, so this call stores 3. The next call
            // reads 3, shows the dialog and stores 1, and the sequence then runs 2, 3, show.
            if (shown == 3) {
                showUpdateDialog(activity);
                setShownCount(activity, 1);
            } else {
                setShownCount(activity, shown + 1);
            }
        }
    }
}
