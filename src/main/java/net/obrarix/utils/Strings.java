/*
 * Returns the piece after the last match of separator, which split reads as a regex (for example
 * "c" for "a/b/c" with "/"), and tests strings for null or empty.
 */
package net.obrarix.utils;

public class Strings {

    public static String lastSegment(String url, String separator) {
        String[] segments = url.split(separator);
        return segments[segments.length - 1];
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
