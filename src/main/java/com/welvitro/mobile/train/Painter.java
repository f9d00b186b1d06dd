/*
 * Creates padding insets for a surface and paints that surface within given edge bounds.
 */
package com.welvitro.mobile.train;

public interface Painter
{
	PaddingInsets createRenderer(UiComponent surface);

	void paint(UiComponent surface, ClippedGraphics graphics, int left, int top, int right, int bottom);
}
