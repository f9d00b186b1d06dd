/*
 * Screen target that reports its size, offsets, orientation, style, visibility, focus and lock
 * state, is shown or hidden on request, and loads images from strings.
 */
package com.welvitro.mobile.train;

public interface DisplayTarget {

    public boolean hasFeature(int value);

    public int getOrientation();

    public Rect3 getStyle();

    public int getOffsetX();

    public int getOffsetY();

    public boolean isVisible2();

    public boolean isEnabled();

    public void show();

    public void hide();

    public boolean isFocused();

    public boolean isLocked();

    public UiComponent getCurrentImage();

    public int getHeight();

    public int getWidth();

    public UiComponent loadImage(String data);
}
