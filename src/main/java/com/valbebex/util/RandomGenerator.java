/*
 * Shares one Random through a lazily created instance; getNextFloat returns values from 0.0
 * inclusive up to 1.0 exclusive.
 */
package com.valbebex.util;

import java.util.Random;

public class RandomGenerator {

    private static RandomGenerator instance;
    private Random random = new Random();

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static RandomGenerator getInstance() {
        if (instance == null) {
            instance = new RandomGenerator();
        }
        return instance;
    }

    public float getNextFloat() {
        return random.nextFloat();
    }
}
