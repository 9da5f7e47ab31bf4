package net.obrarix.ui.main;

import androidx.appcompat.app.e_2;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.utils.compat.CompatChecks;

public class UnlockStateHelper {

    private AppPreferences settings;

    public UnlockStateHelper(AppPreferences settings) {
        this.settings = settings;
    }

    /**
     * On legacy devices only, marks the of-the-day welcome as shown the first time. Later calls
     * change nothing.
     */
    public void unlockIfNeeded(e_2 activity) {
        if (CompatChecks.isLegacyDevice(activity)
                && !(Boolean) settings.isOfTheDayWelcomeShown().get()) {
            settings.isOfTheDayWelcomeShown().set(true);
        }
    }

}
