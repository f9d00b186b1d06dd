/*
 * Shared mutable defaults: sound on, maxCount 10.
 */
package com.welvitro.mobile.train;

public class GameSettings {
    
    public static boolean soundEnabled = true;
    
    public static int maxCount = 10;
}
