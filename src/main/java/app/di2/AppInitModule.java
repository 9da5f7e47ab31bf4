/*
 * Provides the app initializer and the purchase checker from the Application and shared services.
 */
package app.di2;

import android.app.Application;

import app.core.AppLauncher;
import app.purchase.PurchaseChecker;

import net.obrarix.app.AppInitializer;
import net.obrarix.app.AppInitializerImpl;
import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.reporting.CrashReporter;

public class AppInitModule {

    /**
     * Each call builds a new AppInitializerImpl.
     */
    AppInitializer provideAppInitializer(Application application) {
        return new AppInitializerImpl(application);
    }

    /**
     * Returns an AppLauncher, so AppLauncher is a PurchaseChecker subtype; the four arguments pass
     * through in the same order.
     */
    PurchaseChecker providePurchaseChecker(Application application,
                                           AppPreferences config,
                                           FirebaseTokenManager network,
                                           CrashReporter reporting) {
        return new AppLauncher(application, config, network, reporting);
    }

}
