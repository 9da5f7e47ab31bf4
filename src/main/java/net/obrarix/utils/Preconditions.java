/*
 * Guards that throw when a check fails: IllegalStateException when two longs are equal, and
 * NullPointerException for null. The null checks return their argument, so they fit inside an
 * assignment.
 */
package net.obrarix.utils;

public class Preconditions {

    public static void checkNotEqual(long expected, long actual) {
        if (expected == actual) {
            throw new IllegalStateException("Expected value is not " + expected + " and actual is " + actual);
        }
    }

    public static <T> T requireNonNull(T obj) {
        checkNotNull(obj, "");
        return obj;
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        } else {
            return object;
        }
    }
}
