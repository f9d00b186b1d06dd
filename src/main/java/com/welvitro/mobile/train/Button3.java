package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Light weight button class */
public class Button3
{
	/**
	 * Stretched buttons hit-test over a wider area than they draw; see findAt().
	 */
	public boolean stretched = false;
	int style = 0;
	int accentColor = 0xfefefe;
	boolean active = true;
	
	boolean enabled = true;
	boolean selectable = true;
	
	// Data
	int left = 0;
	int top = 0;
	String label = "";
	int width = 0;
	int height = 0;
	int colorCode = 0;
	boolean rounded;
	
	int colorIndex;
	int fillColor;
	int rowIndex;

	// Constructor
	public Button3(int cx, int cy, String aLabel, int aWidth, int aHeight, int aColor)
	{
		// Set left,..
		left = cx;
		top = cy;

		// Set label
		label = aLabel;

		// Size
		width = aWidth;
		height = aHeight;

		// Set fill and border colors
		colorCode = aColor;
		this.fillColor = this.colorCode;
		// colorIndex holds a darkened variant of the base colour; fillColor starts as the base.
		this.colorIndex = Colors.darken(this.colorCode);
	}

	// Find button at x,y
	public static Button3 findAt(Vector buttons, int x, int y)
	{
		// The first match in vector order wins; null if none contains the point.
		for (int i = 0; i < buttons.size(); i++)
		{
			Button3 anItem = (Button3) buttons.elementAt(i);
			Rect3 itemRect = new Rect3(anItem.left, anItem.top, anItem.width, anItem.height);
			if (anItem.stretched)
			{
				// In landscape the area runs from x = 0 to half a width past the right edge, e.g.
				// left 100 and width 40 give 160. In portrait it spans the full screen width.
				itemRect = GameCanvas2.instance.getWidth() > GameCanvas2.instance.getHeight() ? new Rect3(0, anItem.top, anItem.left + anItem.width * 3 / 2, anItem.height) : new Rect3(0, anItem.top, GameCanvas2.instance.getWidth(), anItem.height);
			}
			if (itemRect.contains(x, y))
			{
				return anItem;
			}
		}
		return null;
	}

	// Find button containing both points, with the first in its left half and the second in its right half
	public static Button3 findBetween(Vector buttons, int feetLeft, int feetTop, int feetRight, int feetBottom)
	{
		for (int i = 0; i < buttons.size(); i++)
		{
			Button3 anItem = (Button3) buttons.elementAt(i);
			Rect3 itemRect = new Rect3(anItem.left, anItem.top, anItem.width, anItem.height);
			// Both points must be inside, the first strictly left of the centre and the second
			// strictly right. With left 0 and width 60, x = 30 satisfies neither.
			if (itemRect.contains(feetLeft, feetTop) && itemRect.contains(feetRight, feetBottom) && ((feetLeft - anItem.left) < anItem.width/2) && ((feetRight - anItem.left) > anItem.width/2))
			{
				return anItem;
			}
		}
		return null;
	}
	
	/**
	 * Delegates to isClickable(), which is always true here, so the point is ignored.
	 */
	public boolean acceptsPress(int x, int y)
	{
		return isClickable();
	}

	// Paint
	public void paint(ClippedGraphics g)
	{
		// Setup clipping rectangle
		g.setClip(left, top, width, height);

		// Save the actual bounds
		int left = this.left;
		// The clip already uses the full bounds. The fields are restored below so the badge, label
		// and toString() see unsquared bounds.
		int top = this.top;
		int width = this.width;
		int height = this.height;

		// Calculate side
		int side = Math.min(width, height);

		// Square the button, aligned to the bottom right of its bounds
		this.left += (width - side);
		// Squares to the smaller side, aligned bottom right: 80x50 bounds give side 50, left moves
		// by 30 and top by 0.
		this.top += (height - side);
		this.width = side;
		this.height = side;
		int roundWidth = (this.width - 2) / 2;
		int roundHeight = (this.height - 2) / 2;
		int roundWidth2 = (this.width - 6) / 2;
		int roundHeight2 = (this.height - 6) / 2;
		if (active)
		{
			// Draw two rectangles with rounded corners and different colors, inset
			// by two pixels from each other
			g.setColor(accentColor);
			
			g.fillRoundRect(this.left + 1, this.top + 1, this.width - 2, this.height - 2, roundWidth, roundHeight);
			
			g.setColor(fillColor);
			g.fillRoundRect(this.left + 3, this.top + 3, this.width - 6, this.height - 6, roundWidth2, roundHeight2);
			
		} else
		{
			if (!rounded)
			{
				// Draw two rectangles with rounded corners and different colors, inset
				// by two pixels from each other
				g.setColor(accentColor);
				g.fillRoundRect(this.left + 1, this.top + 1, this.width - 2, this.height - 2, roundWidth, roundHeight);
					g.setColor(fillColor);
				g.fillRoundRect(this.left + 3, this.top + 3, this.width - 6, this.height - 6, roundWidth2, roundHeight2);
			} else
			{
				// Draw two plain rectangles with different colors, inset
				// by two pixels from each other
				g.setColor(accentColor);
				g.fillRect(this.left, this.top, this.width, this.height);
					g.setColor(fillColor);
				g.fillRect(this.left + 2, this.top + 2, this.width - 4, this.height - 4);
			}
		}
		// Restore positions
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;

		// Style 1 adds a square badge sized from the full height, at the top left.
		if(style == 1) {
		    g.setColor(0xfefefe); 
		    g.fillRoundRect(this.left+5, this.top+5, this.height-10, this.height-10, roundWidth/2, roundHeight/2);    
		    g.setColor(0xaaaaaa);       
		    g.fillRoundRect(this.left+7, this.top+7, this.height-14, this.height-14, roundWidth/2, roundHeight/2);    
		}

		// Draw label with a shadow
		if (label != null && label.length() > 0)
		{
			// The label sits a quarter of the height down, capped at the font height; height 200
			// with a 20 px font gives 20, not 50.
			int y = this.height / 4;
			if (y > Fonts.proportionalBoldLarge.getHeight())
			{
				y = Fonts.proportionalBoldLarge.getHeight();
			}
			g.setColor(0x888888);
			g.drawString(label, this.left + this.width / 2, this.top + y, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xfefefe);
			// The white copy is one pixel above the grey one, which gives the shadow.
			g.drawString(label, this.left + this.width / 2, y+(this.top-1), Graphics.TOP | Graphics.HCENTER);
		}

	}

	public boolean isClickable()
	{
		return true;
	}
	
	public boolean isVisible()
	{
		return true;
	}

	// ToString
	@Override
	public String toString()
	{
		return "B xy=" + left + "," + top + ", wh=" + width + "," + height;
	}

}
