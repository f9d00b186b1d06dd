/*
 * A text item whose focus state comes from the image the screen loads under its menu key, drawn in
 * a font taken from the shared resource cache.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;

class LabeledMenuItem extends TextItem
{
	
	private final ScriptedScreen screen;
	
	private final String menuKey;
	
	LabeledMenuItem(ScriptedScreen screen, String text, String imageName, int buttonID, String menuKey)
	{
		super(text, imageName, buttonID);
		this.screen = screen;
		this.menuKey = menuKey;
	}
	
	@Override
	public void updateHeight()
	{
		// Height is one and a half font lines with integer division, so a 20-pixel font gives 30.
		height = getFont().getHeight() * 3 / 2;
	}
	
	@Override
	public boolean isFocused()
	{
		return screen.loadImage(menuKey).isFocused();
	}
	
	@Override
	public Font getFont()
	{
		return (Font)Resources.cache.get(10001);
	}
	
}
