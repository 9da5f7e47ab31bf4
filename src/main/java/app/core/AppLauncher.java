/*
 * Adds no behavior of its own: its one constructor hands the application, preferences, token
 * manager and crash reporter unchanged to the PurchaseChecker constructor.
 */
package app.core;

import android.app.Application;

import app.purchase.PurchaseChecker;

import net.obrarix.app.preferences.AppPreferences;
import net.obrarix.push.gcm.FirebaseTokenManager;
import net.obrarix.reporting.CrashReporter;

public class AppLauncher extends PurchaseChecker {
    public AppLauncher(Application app,
                       AppPreferences appPreferences,
                       FirebaseTokenManager firebaseTokenManager,
                       CrashReporter reporter) {
        super(app, appPreferences, firebaseTokenManager, reporter);
    }
}
