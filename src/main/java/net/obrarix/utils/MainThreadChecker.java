/*
 * Throws AssertionError with the given message when called from any thread other than the main
 * looper's thread.
 */
package net.obrarix.utils;

import android.os.Build;
import android.os.Looper;

public class MainThreadChecker {

    public static void assertMainThread(String message) {
        final boolean isMainThread;
        // Looper.isCurrentThread is available from API 23. Older versions compare the current
        // thread with the main looper's thread directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isMainThread = Looper.getMainLooper().isCurrentThread();
        } else {
            isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        }

        if (!isMainThread)
            throw new AssertionError(message);
    }
}
