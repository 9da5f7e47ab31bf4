package net.obrarix.utils;

import android.util.Patterns;

public class UrlUtils {
    public static boolean isMarketOrWebUrl(String value) {
        // The market prefix can appear anywhere in the string, but a web URL must match in full.
        return value.contains("market://details?") || isWebUrl(value);
    }


    public static boolean isWebUrl(String value) {
        return Patterns.WEB_URL.matcher(value).matches();
    }

}
