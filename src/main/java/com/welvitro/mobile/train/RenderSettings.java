/*
 * Holds render options for a layer, with defaults: no layer or user data, smoothing 0.2, offset
 * and density 0, pixel format 1, 65535, 0, and not dirty.
 */
package com.welvitro.mobile.train;

public class RenderSettings {
	public Effect layer;
	public Object userData;
	public float smoothing;
	public float offset;
	public float density;
	public Triple pixelFormat;
	public boolean dirty;
	
	public RenderSettings() {
		layer = null;
		userData = null;
		smoothing = 0.2f;
		offset = 0.0f;
		density = 0.0f;
		pixelFormat = new Triple();
		pixelFormat.slotX = 1;
		pixelFormat.slotY = 65535;
		pixelFormat.slotZ = 0;
		dirty = false;
	}
}
