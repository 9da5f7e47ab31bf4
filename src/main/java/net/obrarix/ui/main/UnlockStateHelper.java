/*
 * On legacy devices, sets the of-the-day welcome flag to true while it is still false; on other
 * devices, or once the flag is set, nothing changes.
 */
package net.obrarix.ui.main;

import androidx.appcompat.app.AppCompatActivity;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.utils.compat.CompatChecks;

public class UnlockStateHelper {

    private AppPreferences settings;

    public UnlockStateHelper(AppPreferences settings) {
        this.settings = settings;
    }

    public void unlockIfNeeded(AppCompatActivity activity) {
        if (CompatChecks.isLegacyDevice(activity)
                && !(Boolean) settings.isOfTheDayWelcomeShown().get()) {
            settings.isOfTheDayWelcomeShown().set(true);
        }
    }

}
