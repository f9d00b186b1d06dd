/*
 * Passes the values and the items-per-value count to a BSplineCurve and returns the values that
 * curve gives back.
 */
package com.welvitro.mobile.train;

public class Transforms {
    public static double[] transform(double values[], int itemsPerValue) {
        BSplineCurve bSplineCurve = new BSplineCurve(values, itemsPerValue);

        return bSplineCurve.getValues();
    }
}
