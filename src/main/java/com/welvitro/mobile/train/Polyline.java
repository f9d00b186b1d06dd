/*
 * Vector of ScreenPoint objects, appended one at a time from x and y coordinates.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class Polyline extends Vector {
    public void addPoint(int x, int y) {
        super.addElement(new ScreenPoint(x, y));
    }
}
