package com.welvitro.mobile.train;

/**
 * Both Vec2 fields are final; update them in place, never reassign them.
 */
public class SampleBuffer {
    public int count;
    public float ratio;
    public final Vec2 primary = new Vec2();
    public final Vec2 secondary = new Vec2();
}
