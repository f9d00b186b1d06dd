package com.welvitro.mobile.train;

/**
 * Menu item drawn as a close (X) button.
 */
class CloseMenuItem extends Button3
{
	private final AdScreen owner;

	CloseMenuItem(final AdScreen owner, int x, int y, String tag, int w, int h, int s)
	{
		super(x, y, tag, w, h, s);
		this.owner = owner;
	}

	@Override
	public void paint(final ClippedGraphics g)
	{
		super.paint(g);

		// draw an X icon for close
		g.setColor(0xfefefe);
		// The X is inset a quarter of the width on every side, also vertically. With width 40 the
		// strokes span 10 to 30.
		int inset = width / 4;
		g.drawLine(left + inset, top + inset, left + width - inset, top + height - inset);
		g.drawLine(left + inset, top + height - inset, left + width - inset, top + inset);
	}

	@Override
	public boolean isClickable()
	{
		// Always clickable, whatever the state.
		return true;
	}
}
