/*
 * Holds one ItemState and two Vec2 values, each created with the object and never reassigned.
 */
package com.welvitro.mobile.train;

class DoubleBuffer {

    private final ItemState t = new ItemState();
    private final Vec2 l = new Vec2();
    private final Vec2 r = new Vec2();
}
