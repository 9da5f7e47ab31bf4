/*
 * Timber tree that forwards only error-level calls carrying a throwable to Crashlytics as recorded
 * exceptions and drops all other calls.
 */
package net.obrarix.app.logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsTree extends timber.log.Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.ERROR && t != null) {
            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }
}
