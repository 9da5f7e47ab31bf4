/*
 * Logs one "search" event to EasyTracker with the query, the featured flag and the calling
 * activity's simple class name as the screen.
 */
package net.obrarix.reporting;

import android.app.Activity;

/**
 * Analytics of the list screens: a search whose first page came back is logged with its query and
 * whether the list shows featured ringtones.
 */
public final class AnalyticsReporter {

    private AnalyticsReporter() {
    }

    public static void reportSearch(Activity activity, boolean featured, String query) {
        EasyTracker.INSTANCE.logEvent("search", "query", query, "featured", featured,
                "screen", activity.getClass().getSimpleName());
    }
}
