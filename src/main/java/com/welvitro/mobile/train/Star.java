/*
 * Moving sprite particle. Each Star holds a position, a velocity and an image choice; update adds
 * the Spacing field's offsets to the velocity each tick and moves the star until it leaves the
 * field's bounds, where it is marked dead. The first constructor loads the images for all stars
 * into the static starImages array, and draw reloads them if drawing throws. reset places a star
 * and gives it a random velocity, and draw paints the chosen image centred on the position.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Class Star.
 */
public class Star
{

	/**
	 * Shared by every Star and indexed by imageIndex; entries whose load failed stay null and are
	 * skipped when drawing.
	 */
	public static Image starImages[] = null;

	/**
	 * The first typeCountA paths (4) and the next typeCountB paths (5) form the two image groups
	 * that the constructor cycles through.
	 */
	public static String starImagePaths[] =
	{ "/star1.png", "/star2.png", "/star3.png", "/star4.png", "/candy1.png", "/candy2.png", "/candy3.png", "/candy4.png", "/candy5.png" };

	/**
	 * The random.
	 */
	static Random random = new Random(TFile.nanoTimeMs());

	/**
	 * The velocity x.
	 */
	private float velocityX;

	/**
	 * The velocity y.
	 */
	private float velocityY;

	/**
	 * The dead.
	 */
	private boolean dead;

	/**
	 * The x.
	 */
	private float posX;

	/**
	 * The y.
	 */
	private float posY;

	/** The image index. */
	private int imageIndex = 0;

	private int frameStep = 0;

	public static int typeCountA = 4;
	public static int typeCountB = 5;

	/**
	 * Above -1, draw treats starImages as runs of frameCount images per type and steps through a
	 * run; at -1 each star keeps one fixed image.
	 */
	public static int frameCount = -1;
	public static int frameIndexUnused = -1;
	/**
	 * Shared counter that gives successive stars successive image indexes.
	 */
	public static int globalFrame = 0;
	
	/**
	 * The field.
	 */
	private Spacing field;

	/**
	 * Instantiates a new star.
	 * 
	 * @param field
	 *            the field
	 */
	public Star(Spacing field)
	{
		if (starImages == null)
		{
			starImages = new Image[starImagePaths.length];
			for (int i = 0; i < starImagePaths.length; i++)
			{
				try
				{
					starImages[i] = loadImage(starImagePaths[i]);
				}
				catch (Exception ioe)
				{
					starImages[i] = null;
					ioe.printStackTrace();
				}
			}
		}
		this.field = field;

		// The counter is incremented before use, so the first star gets 1. With PointSet.mirrored
		// it wraps from 4 back to 0 and cycles the first four images; otherwise it wraps from 9
		// back to 4, so once it passes the first group it cycles images 4 to 8.
		globalFrame++;
		if (PointSet.mirrored && globalFrame >= typeCountA)
			globalFrame = 0;
		if (!PointSet.mirrored && globalFrame >= typeCountA + typeCountB)
			globalFrame = typeCountA;

		imageIndex = globalFrame;

		// With alternate icons, the cycle is replaced by a random index over all nine images.
		if (PaintScreen.useAltIcons)
			imageIndex = Star.random.nextInt(typeCountA + typeCountB);

		// A random starting frame from 0 to 9 keeps animated stars out of step with each other.
		frameStep = Star.random.nextInt(10);
	}

	/**
	 * Draw.
	 * 
	 * @param g
	 *            the g
	 */
	public void draw(ClippedGraphics g)
	{
		try
		{
			Image star = null;
			try
			{
				if (starImages == null || imageIndex < 0 || imageIndex >= starImages.length)
					return;
				if (frameCount > -1)
				{
					frameStep++;
					// For example, frameCount 4, imageIndex 2 and frameStep 1 pick entry 9, and an
					// index outside the array draws nothing that frame. frameStep resets to 0 once
					// it reaches frameCount - 1, so with frameCount 4 it cycles through the
					// offsets 1, 2 and 3.
					int frameIndex = imageIndex * frameCount + frameStep;
					if (frameIndex >= 0 && frameIndex < starImages.length)
						star = starImages[frameIndex];
					if (frameStep >= frameCount - 1)
						frameStep = 0;
				}
				else
				{
					star = starImages[imageIndex];
				}
				if (star != null)
					g.drawImage(star, (int) posX, (int) posY, Graphics.HCENTER | Graphics.VCENTER);
			}
			catch (Exception e)
			{
				// Any failure while drawing rebuilds the whole shared image array from the paths.
				starImages = new Image[starImagePaths.length];
				for (int i = 0; i < starImagePaths.length; i++)
				{
					try
					{
						starImages[i] = loadImage(starImagePaths[i]);
					}
					catch (Exception ioe)
					{
						starImages[i] = null;
						ioe.printStackTrace();
					}
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a resource key made of "#", the three characters "000", "%", a three-digit
	 * zero-padded size, the theme path and the file path, then loads it through
	 * PaintScreen.loadImage2.
	 */
	public Image loadImage(String path) throws IOException
	{
		Image image;
		if (PaintScreen.useAltIcons)
		{
			// Alternate icons scale with screen size: inches / 4 grows a third as fast once above
			// 1 and is capped at 2. For example, 10 inches gives 2.5, then 1.5, and with
			// buttonSize 60 the size is (int)(1.5*60/1.5) = 60.
			float externalScale = TFile.getMetrics().inches / 4;
			float internalScale;
			if (externalScale > 1)
				internalScale = 1 + ((externalScale - 1) / 3);
			else
				internalScale = externalScale;

			float sizeFactor;
			if (internalScale > 2)
				sizeFactor = 2;
			else
				sizeFactor = internalScale;

			int scaledSize = (int) (sizeFactor * PaintScreen.buttonSize / 1.5F);
			// Padding with zeros and keeping the last three characters gives a three-digit size,
			// so 48 becomes 048; sizes above 999 keep only their last three digits.
			String sub1 = "000" + scaledSize;
			String sub3 = "0000";

			image = PaintScreen.loadImage2("#" + sub3.substring(sub3.length() - 3, sub3.length()) + "%"
					+ sub1.substring(sub1.length() - 3, sub1.length()) + PaintScreen.themePath + path);
		}
		else
		{
			String str1 = "000" + PaintScreen.buttonSize;
			String str2 = "0000";
			image = PaintScreen.loadImage2("#" + str2.substring(str2.length() - 3, str2.length()) + "%"
					+ str1.substring(str1.length() - 3, str1.length()) + PaintScreen.themePath + path);
		}
		return image;
	}

	/**
	 * Checks if is dead.
	 * 
	 * @return true, if is dead
	 */
	public boolean isDead()
	{
		return dead;
	}

	/**
	 * Update.
	 */
	public void update()
	{
		if (!dead)
		{
			// A star dies once it is more than 20 past the left or top edge, past gapY
			// horizontally or past gapX vertically, and a dead star is not moved again until
			// reset.
			if (posX < -20 || posX > field.gapY || posY < -20 || posY > field.gapX)
			{
				dead = true;
			}
			else
			{
				// offsetX is applied with the opposite sign to offsetY.
				velocityX += -field.offsetX / 10.0F * 2.9430003F;
				velocityY += field.offsetY / 10.0F * 2.9430003F;
				DeviceMetrics dm = TFile.getMetrics();
				// framesPerSecond+1 keeps the divisor nonzero when it is 0.
				float div = ((float) dm.densityDpi / (PaintScreen.paintTimer.framesPerSecond + 1L));
				// The step grows with screen inches and shrinks as densityDpi per frame rate
				// rises; for example, 5 inches and 160 dpi at 15 fps give div 10 and a scale of
				// 30/11, about 2.73.
				float scalefactorx = dm.inches / 5.0F * (30.0F / (1.0F + div));
				posX += velocityX * 0.3f * scalefactorx;
				posY += velocityY * 0.3f * scalefactorx;
			}
		}
	}

	/**
	 * Reset.
	 * 
	 * @param posX
	 *            the x
	 * @param posY
	 *            the y
	 */
	void reset(int posX, int posY)
	{
		this.posX = posX;
		this.posY = posY;
		// Each velocity component is uniform in [-speedLimit/2, speedLimit/2).
		velocityX = random.nextFloat() * GameSettings2.speedLimit - GameSettings2.speedLimit / 2.0f;
		velocityY = random.nextFloat() * GameSettings2.speedLimit - GameSettings2.speedLimit / 2.0f;
		dead = false;
	}
}
