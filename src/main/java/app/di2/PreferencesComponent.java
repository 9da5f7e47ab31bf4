package app.di2;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.app.preferences.UserPreferences;

/**
 * Exposes the three preference stores.
 */
public interface PreferencesComponent {

    /**
     * Despite the name, this returns UserPreferences.
     */
    UserPreferences getDimensionPreferences();

    AuthPreferences getAuthPreferences();

    AppPreferences getAppPreferences();
}
