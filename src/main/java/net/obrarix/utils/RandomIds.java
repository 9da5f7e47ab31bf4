/*
 * Both methods draw from one shared Random. nextId forwards to random, which returns a value in
 * [0, bound) widened to long.
 */
package net.obrarix.utils;

import java.util.Random;

/**
 * Random non-negative ids for list items that have no id of their own (ad slots).
 */
public final class RandomIds {
    private static final Random RANDOM = new Random();

    private RandomIds() {
    }

    /**
     * bound must be positive, or Random.nextInt throws IllegalArgumentException.
     */
    public static long random(int bound) {
        return RANDOM.nextInt(bound);
    }

    public static long nextId(int bound) {
        return random(bound);
    }
}
