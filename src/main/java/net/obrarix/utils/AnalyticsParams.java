/*
 * Builds string maps of analytics event parameters. Every builder finishes with addVersion, which
 * adds a fixed "version" entry to the same map and returns it.
 */
package net.obrarix.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnalyticsParams {

    private static Map<String, String> addVersion(Map<String, String> params) {
        params.put("version", ""+ 28040);
        return params;
    }

    public static Map<String, String> errorParams(int errorCode, float timeOfExec, String screenName) {
        // LinkedHashMap keeps the insertion order error_code, time_of_exec, screen, version.
        // legacyParams uses a HashMap with no order.
        Map<String, String> professional = new LinkedHashMap<>();

        professional.put("error_code", String.valueOf(errorCode));
        // The cast truncates toward zero, so 2.9f becomes "2" and -1.5f becomes "-1".
        professional.put("time_of_exec", String.valueOf((int)timeOfExec));
        professional.put("screen", screenName);

        return addVersion(professional);
    }

    public static Map<String, String> legacyParams(boolean legacyData, boolean legacyMode) {
        Map<String, String> params = new HashMap<>();
        params.put("legacy_data", String.valueOf(legacyData));
        params.put("legacy_notification", String.valueOf(legacyMode));
        return addVersion(params);
    }
}
