package com.welvitro.mobile.train;

/**
 * Both TouchPoint fields are final; update them in place, never reassign them.
 */
public class SampleBuffer {
    public int count;
    public float ratio;
    public final TouchPoint primary = new TouchPoint();
    public final TouchPoint secondary = new TouchPoint();
}
