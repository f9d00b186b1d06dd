/*
 * Holds a component's size, name, margins and enabled flag for a PaintScreen; margins start at
 * zero, enabled at true.
 */
package com.welvitro.mobile.train;

public class ComponentSettings {

	
	
	public ComponentSettings(PaintScreen paintScreen) {
		this.resources = paintScreen;
		this.marginLeft = 0;
		this.marginTop = 0;
		this.marginRight = 0;
		this.marginBottom = 0;
		this.enabled = true;
	}
	int width;
	int height;
	String name;
	private final PaintScreen resources;
	int marginLeft;
	int marginTop;
	int marginRight;
	int marginBottom;
	boolean enabled;

}
