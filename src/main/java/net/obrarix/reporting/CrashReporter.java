/*
 * Looks up the stored split value for a dimension number through UserPreferences on every call;
 * nothing is cached here.
 */
package net.obrarix.reporting;

import net.obrarix.app.preferences.UserPreferences;

/**
 * Hands EasyTracker the stored split values it reports as custom dimensions 3, 7 and 8.
 */
public class CrashReporter {
    private final UserPreferences prefs;

    public CrashReporter(UserPreferences prefs) {
        this.prefs = prefs;
    }

    public String getDimensionValue(int dimension) {
        return prefs.getSplit(dimension).get();
    }
}
