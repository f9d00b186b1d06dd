package com.welvitro.mobile.train;

public interface Painter
{
	PaddingInsets createRenderer(Surface surface);

	/**
	 * The area is given by its edges (left, top, right, bottom), not by a width and height.
	 */
	void paint(Surface surface, ClippedGraphics graphics, int left, int top, int right, int bottom);
}
