package com.welvitro.mobile.train;

/**
 * Fixed insets that can also fill their area with a theme colour.
 * 
 */
public class FilledArea implements Painter
{
	private PaddingInsets bounds=null;
	private boolean filled=false;
	public FilledArea(int l, int t, int r, int b)
	{
		this(l, t, r, b, false);
	}
	public FilledArea(int l, int t, int r, int b, boolean fillMe)
	{
		bounds=new PaddingInsets(l, t, r, b);
		filled=fillMe;
	}

	/**
	 * Fills only when built with fillMe true, using the colour under resource 1011. Otherwise
	 * nothing is painted.
	 */
	public void paint (UiComponent c, ClippedGraphics g, int x, int y, int w, int h)
	{
		if (filled)
		{
			g.setColor(((Integer)Resources.store.get(1011)).intValue());
			g.fillRect(x, y, w, h);
		}
	}

	/**
	 * The same insets are returned for every component.
	 */
	public PaddingInsets createRenderer (UiComponent c)
	{
		return bounds;
	}
}
