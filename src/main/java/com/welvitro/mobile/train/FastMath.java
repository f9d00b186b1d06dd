/*
 * Float math helpers. Sine and cosine are read from tables filled once when the class loads, atan2
 * uses a rational approximation, and min, max, floor and round avoid library calls. Table lookups
 * first wrap the angle into [0, 2π), then round it to the nearest step of 0.00011 radians to get
 * the index.
 */
package com.welvitro.mobile.train;

import java.util.Random;

public class FastMath {

    public static final float[] SIN_TABLE = new float[Config.tableSize];
    public static final float[] COS_TABLE = new float[Config.tableSize];
    private static Random random;

    static {
        // one table entry per 0.00011 radians
        for (int i = 0; i < Config.tableSize; i++) {
            SIN_TABLE[i] = (float) Math.sin(i * 0.00011F);
            COS_TABLE[i] = (float) Math.cos(i * 0.00011F);

        }
        random = new Random();
    }

    public static final float clamp(float val, float min, float max) {
        return max(min, min(val, max));
    }

    public static final float abs(float a) {
        return !(a > 0.0F) ? -a : a;
    }

    public static final float distanceSquared(Vec2 finger0,
            Vec2 finger1) {
        float deltaX = finger0.coordX - finger1.coordX;
        float deltaY = finger0.coordY - finger1.coordY;

        return deltaX * deltaX + deltaY * deltaY;
    }

    public static final float atan2(float y, float x) {
        return atan2Approx(y, x);
    }

    public static final float distance(Vec2 finger0, Vec2 finger1) {
        return sqrt(distanceSquared(finger0, finger1));
    }

    /**
     * For |y/x| below 1 it uses z/(1 + 0.28z²), shifted by ±π when x is negative; otherwise it
     * uses π/2 − z/(z² + 0.28), minus π when y is negative. Example: y = 1, x = 1 gives z = 1, so
     * the second branch runs: 1.5708 − 1/1.28 ≈ 0.7896, close to π/4.
     */
    public static final float atan2Approx(float y, float x) {
        if (x == 0.0F)
            return y > 0.0F ? 1.5707964F : y == 0.0F ? 0.0F
                    : -1.5707964F;

        if (abs(y / x) < 1.0F) {
            float div = y / x;
            float result = div / (0.28F * div * div + 1.0F);

            if (x < 0.0F) {
                result += y < 0.0F ? -3.1415927F : 3.1415927F;
            }
            return result;
        }
        float div = y / x;

        float result = 1.5707964F - div / (div * div + 0.28F);
        if (y < 0.0F)
            result -= 3.1415927F;
        return result;
    }

    public static final float sin(float angle) {
        return sinLookup(angle);
    }

    public static final float sinLookup(float angle) {
        angle %= 6.2831855F;
        while (angle < 0.0F)
            angle += 6.2831855F;
        // The modulo keeps the rounded index inside the table.
        return SIN_TABLE[roundInt(angle / 0.00011F)
            % Config.tableSize];
    }

    public static final float cosLookup(float angle) {
        angle %= 6.2831855F;
        while (angle < 0.0F)
            angle += 6.2831855F;
        return COS_TABLE[roundInt(angle / 0.00011F)
            % Config.tableSize];
    }

    public static final int floorInt(float n) {
        int i = (int) n;
        // The cast truncates toward zero, so a negative non-integer steps down one. For example,
        // -1.5 casts to -1 and returns -2, while -2.0 stays -2.
        return !(n < 0.0F) ? i : n != i ? i - 1 : i;
    }

    public static final int roundInt(float n) {
        // Rounds half up: 2.5 gives floor(3.0) = 3 and -2.5 gives floor(-2.0) = -2.
        return floorInt(0.5F + n);
    }

    public static final float max(float a, float b) {
        return !(a > b) ? b : a;
    }

    public static final int max(int a, int b) {
        return a > b ? a : b;
    }

    public static final float min(float a, float b) {
        return !(a < b) ? b : a;
    }

    public static final float sqrt(float a) {
        return (float) Math.sqrt(a);
    }
}
