/*
 * Exposes the three preference stores that PreferencesModule builds, each over its own private
 * SharedPreferences file.
 */
package app.di2;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.app.preferences.UserPreferences;

public interface PreferencesComponent {

    /**
     * Returns UserPreferences, stored in the "DimensionPreferences" file.
     */
    UserPreferences userPreferences();

    AuthPreferences authPreferences();

    AppPreferences appPreferences();
}
