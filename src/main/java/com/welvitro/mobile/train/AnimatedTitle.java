package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Banner drawn at the top for SHOW_TIME ms. After that it stays hidden for the session under its
 * shown key.
 */
public class AnimatedTitle extends Button3
{
	/**
	 * Milliseconds, compared against TFile.nanoTimeMs() differences.
	 */
	private final static int SHOW_TIME = 4000;

	// Data
	private final PaintScreen canvas;
	boolean shown;
	long startTime; // Time at which this title was last reset
	boolean visible;
	String keyPrefix; // Prefix of the session key remembering whether this title was shown
	String shownKey;
	
	// Constructors
	public AnimatedTitle(PaintScreen aCanvas, int cx, int cy, String aLabel, int aWidth, int aHeight, int aColor)
	{
		super(cx, cy, aLabel, aWidth, aHeight, aColor);
		canvas = aCanvas;
		shown = false;
		startTime = 0;
		visible = true;
		keyPrefix=null;
		shownKey=null;
	}

	// 
	// Marks the title as shown and hides it once it has been up longer than SHOW_TIME.
	//
	public void checkTimeout()
	{
		// reset() must run first; it sets startTime and shownKey.
		if (TFile.nanoTimeMs() - startTime > SHOW_TIME)
		{
			shown = true;
                        GameSettings2.instance.setSessionValue(shownKey, new Boolean(true));
			hide();
		}
	}

	// Don't let this title be seen at this level
	public void hide()
	{
		visible = false;
	}

	public void paint3(ClippedGraphics g)
	{
		// A null or empty label draws nothing.
		if (shown || !visible || label == null || label.length() <= 0)
			return;

		Font f = Fonts.proportionalLarge;
		
		int tokenWidth = f.stringWidth(label);
		// The box is a third wider than the text, e.g. 90 px of text gives a 120 px box.
		int tokenWidth2 = tokenWidth + tokenWidth/3;
		// Text starts a third of a line plus 5 px down, inside the box that begins at y = 5; font
		// height 18 gives 11.
		int yInset=f.getHeight()/3+5;
		int centerX=canvas.getWidth() / 2;
		
        g.setFont(f);

		// Corners are rounded only with double buffering. Otherwise plain rectangles of the same
		// size are drawn.
		if (PaintScreen.useDoubleBuffer)
		{
			g.setColor(0x000000);
			// The box is the font height plus two thirds of it, e.g. 18 + 12 = 30. The white inner
			// box is inset 2 px on each side.
			int roundRectHeight = f.getHeight() + f.getHeight()/3*2;
			g.fillRoundRect(canvas.getWidth() / 2 - tokenWidth2 / 2, 5, tokenWidth2, roundRectHeight, roundRectHeight/2, roundRectHeight/2);
			g.setColor(0xfefefe);
			int roundRectHeight2 = f.getHeight() + f.getHeight()/3*2 - 4;
			g.fillRoundRect(canvas.getWidth() / 2 - tokenWidth2 / 2 + 2, 5 + 2, tokenWidth2 -4, roundRectHeight2, roundRectHeight2/2, roundRectHeight2/2);
		} else
		{
			g.setColor(0x000000);
			int roundRectHeight = f.getHeight() + f.getHeight()/3*2;
			g.fillRect(canvas.getWidth() / 2 - tokenWidth2 / 2, 5, tokenWidth2, roundRectHeight);
			
			g.setColor(0xfefefe);
			int roundRectHeight2 = f.getHeight() + f.getHeight()/3*2 - 4;
			g.fillRect(canvas.getWidth() / 2 - tokenWidth2 / 2 + 2, 5 + 2, tokenWidth2 -4, roundRectHeight2);
		}

		// Black on white
		g.setColor(0x000000);
		g.drawString(label, centerX, yInset, Graphics.TOP | Graphics.HCENTER);
	}

	public void reset()
	{
		// Init timer and other stuff
		startTime = TFile.nanoTimeMs();
		visible = true;

		// Read whether this title was shown already
                this.shownKey = keyPrefix + "_" + "animatedtitleshowed";
                Boolean hint = (Boolean) GameSettings2.instance.getSessionValue(shownKey);
		// A missing session value counts as not shown yet.
		shown = hint != null && hint.booleanValue();
		canvas.logLine(this.shownKey + " " + shown);
	}
}
