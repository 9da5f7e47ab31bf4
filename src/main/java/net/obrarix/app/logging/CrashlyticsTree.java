package net.obrarix.app.logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsTree extends k.a.a.b {

    @Override
    protected void k(int priority, String tag, String message, Throwable t) {
        if (priority == Log.ERROR && t != null) {
            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }
}
