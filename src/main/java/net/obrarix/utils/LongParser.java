/*
 * Parses decimal text to a Long and yields 0 for null, empty, non-numeric or out-of-range input.
 */
package net.obrarix.utils;

public class LongParser {

    public static Long parseLongOrZero(String value) {
        Long l = 0l;
        if (value == null) {
            return l;
        }

        try {
            return Long.parseLong(value);
        } catch (Exception ex) {
            return l;
        }
    }
}
