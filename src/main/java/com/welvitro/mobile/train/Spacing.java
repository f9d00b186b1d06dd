/*
 * Holds float offsets starting at zero and integer gaps defaulting to 10.
 */
package com.welvitro.mobile.train;

public class Spacing {
    public float offsetX = 0;
    public float offsetY = 0;
    public int gapX = 10;
    public int gapY = 10;
}
