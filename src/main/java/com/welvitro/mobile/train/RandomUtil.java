/*
 * Uses one shared static Random both for bounded ints and for picking a uniformly random element
 * from a Vector.
 */
package com.welvitro.mobile.train;

import java.util.Random;
import java.util.Vector;

public class RandomUtil
{
    static Random random = new Random ();
    
    public static int nextInt (int bound)
    {
        return random.nextInt (bound);
    }

    /**
     * For an empty vector this calls nextInt(0), which throws IllegalArgumentException.
     */
    public static Object randomElement (Vector vector)
    {
        int index = nextInt (vector.size ());
        return vector.elementAt (index);
    }
}
