/*
 * Builds each preference wrapper over a private SharedPreferences file named by the string it
 * passes. Changing a name points the wrapper at a different file and leaves the stored values
 * behind.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.app.preferences.AuthPreferences;
import net.obrarix.app.preferences.UserPreferences;

public class PreferencesModule {
    /**
     * Each call creates a new wrapper, but Android hands back the same SharedPreferences object
     * for the same name within one process.
     */
    AppPreferences provideAppPreferences(Application app) {
        return new AppPreferences(app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE));
    }

    AuthPreferences provideAuthPreferences(Application app) {
        return new AuthPreferences(app.getSharedPreferences("AuthPreferences", Context.MODE_PRIVATE));
    }

    UserPreferences provideDimensionPreferences(Application app) {
        return new UserPreferences(app.getSharedPreferences("DimensionPreferences", Context.MODE_PRIVATE));
    }

}
