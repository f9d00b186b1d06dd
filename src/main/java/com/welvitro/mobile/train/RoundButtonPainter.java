/*
 * Renders a rounded button face as a cached image. createRoundButton draws an outline offscreen
 * and scans its pixels to find the outline's edges on each row. It fills each row between those
 * edges with a gradient and redraws the edge pixels. It then replaces the background, and
 * everything past the last row, with one fixed color in an alpha-processed RGB image.
 * paintWithBounds picks the gradient order from the button's focus and pressed state and draws
 * that image.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoundButtonPainter extends ButtonRenderer
{
	int colorText = Colors.rgb(16, 16, 16);

	int colorBorderLight = Colors.rgb(217, 217, 217);

	int colorFace = Colors.rgb(240, 240, 240);

	int colorShadow = Colors.rgb(233, 233, 233);

	int colorEdge = Colors.rgb(193, 193, 193);

	public RoundButtonPainter()
	{
		shadowed=false;
		activeColor=colorText;
		shadowColor=0x444444;
	}
	
	public static Image createRoundButton(int color0, int highlight, int shadow0, int shadow1, int x, int y, int w, int h)
	{
		// The key is built from the four colors and the size; a cache hit skips all the pixel work
		// below.
		String cacheKey="generateRoundButton:"+color0+";"+highlight+";"+shadow0+";"+shadow1+";"+w+";"+h+";";
		Image img=(Image)AppGlobals.imageCache.get2(AppGlobals.cachedImagesKey, cacheKey);
		if(img==null)
		{			
			Image temp=Image.createImage(w, h);
			Graphics g=temp.getGraphics();
			
			g.setColor(0xFEFEFE);
			g.fillRect(x, y, w, h);			
			
			g.setColor(color0);
			
			// The arc size is half the smaller side, capped at 25. For example, 100x40 gives 20
			// and a rounded outline, while 80x24 gives 12 and a plain rectangle.
			int corner=Math.min(Math.min(w/2,h/2),25);
			if(corner>15)
				g.drawRoundRect(x+1,y,w-2,h-2,corner,corner);
			else
				g.drawRect(x+1,y,w-2,h-2);
			int[] pixels=new int[w*h];
			temp.getRGB(pixels, 0, w, 0, 0, w, h);
			
			// The top-left pixel is taken as the background color for both scans.
			int bgColor=pixels[0];
			
			// find the first and last outline rows along the vertical midline
			int midLeftTop=0;
			int midLeftBottom=0;
			boolean insideMidLeft=false;
			for(int yOffset=0; yOffset<h; yOffset++)
			{
				int pos=(yOffset*w)+w/2;
				int currentColor=pixels[pos];
				if(currentColor!=bgColor)
				{
					if(!insideMidLeft)
					{
						midLeftTop=yOffset;
						insideMidLeft=true;
					}
					else
					{
						midLeftBottom=yOffset;
					}
				}
			}
			int deltaTopBottom=midLeftBottom-midLeftTop;
			GridPoint[] leftBound=new GridPoint[deltaTopBottom+1];
			GridPoint[] rightBound=new GridPoint[deltaTopBottom+1];

			// For each outline row, the first non-background column in the left half is recorded
			// as the left edge. The right edge mirrors it as w minus that column. A gridX still at
			// 0 counts as not yet set.
			for(int yOffset=midLeftTop; yOffset<=midLeftBottom; yOffset++)
			{				
				for(int xOffset=0; xOffset<w; xOffset++)
				{
					int pos=yOffset*w+xOffset;
					int currentColor=pixels[pos];
					if(currentColor!=bgColor)
					{
						int zeroFixedY=yOffset-midLeftTop;
						if(xOffset<w/2)
						{
							if(leftBound[zeroFixedY]==null)
							{
								leftBound[zeroFixedY]=new GridPoint();
								rightBound[zeroFixedY]=new GridPoint();
							}
							if(leftBound[zeroFixedY].gridX==0)
							{
								//first non-bg color
								leftBound[zeroFixedY].gridX=xOffset;
								leftBound[zeroFixedY].gridY=yOffset;
								rightBound[zeroFixedY].gridX=w-xOffset;
								rightBound[zeroFixedY].gridY=yOffset;
							}
						}
					}
				}
			}
			
			Image temp2=Image.createImage(w, h);
			Graphics g2=temp2.getGraphics();
			g2.setColor(0xFEFEFE);
			g2.fillRect(0,0, w+1, h+1);
			int[] interpolation=new int[leftBound.length];
			Colors.interpolate(shadow0, shadow1, interpolation);
			for(int yOffset=0; yOffset<leftBound.length; yOffset++)
			{
				if(yOffset==1)
					g2.setColor(highlight);
				else
					g2.setColor(interpolation[yOffset]);
				// Rows with no outline pixel reuse the previous row's GridPoint objects and bump
				// gridY. Because they are the same objects, this also moves the previous row's
				// points. Rows 0 and 1 without bounds are skipped instead.
				if(leftBound[yOffset]==null||rightBound[yOffset]==null)
				{					
					// reuse the previous row's bounds for rows without an outline pixel
					if((yOffset-1)>0)
					{
						leftBound[yOffset]=leftBound[yOffset-1];
						leftBound[yOffset].gridY++;
						rightBound[yOffset]=rightBound[yOffset-1];
						rightBound[yOffset].gridY++;
					}
					else
						continue;
				}
				// Fills the row from the left edge to the right edge in the current color, then
				// redraws both edge pixels in the outline color.
				g2.drawLine(leftBound[yOffset].gridX, leftBound[yOffset].gridY, rightBound[yOffset].gridX,  leftBound[yOffset].gridY);
				
				
				g2.setColor(color0);
				g2.drawLine(leftBound[yOffset].gridX, leftBound[yOffset].gridY, leftBound[yOffset].gridX,  leftBound[yOffset].gridY);
				g2.drawLine(rightBound[yOffset].gridX, leftBound[yOffset].gridY, rightBound[yOffset].gridX,  leftBound[yOffset].gridY);
			}
			
			// pixels below the last drawn row become transparent
			int mutePoint=(leftBound[leftBound.length-1].gridY+1)*w;
			
			pixels=new int[w*h];			
			temp2.getRGB(pixels, 0, w, 0, 0, w, h);
			int bgAlt=pixels[0];
			
			// mutePoint is the index of the first pixel of the row after the last filled row; for
			// example, gridY 30 and w 100 give 3100. Pixels past it, and those matching the
			// read-back background, get the fixed color.
			for(int i=0; i<pixels.length; i++)
			{
				if(pixels[i]==bgAlt)
					pixels[i]=Colors.argb(255, 255,255,0);
				if(i>mutePoint)
					pixels[i]=Colors.argb(255, 255,255,0);
			}			
			
			img=Image.createRGBImage(pixels, w, h, true);
			AppGlobals.imageCache.put2(AppGlobals.cachedImagesKey, cacheKey, img);
		}
		return img;
	}

	@Override
	public void paintWithBounds(Button2 button, ClippedGraphics g, int tx, int ty, int width, int height, boolean paintActivation, boolean paintFocus)
	{
		Image temp=null;
		if(button==null)
		{
			temp=createRoundButton(colorBorderLight, colorFace, colorShadow, colorEdge, 0,0,width,height);
		}
		else
		{			
			// Only pressed-and-unfocused swaps the two shadow colors, inverting the gradient;
			// every other state, like a null button, uses the normal order.
			if(button.isFocused()&&!button.isPressed())
			{
				temp=createRoundButton(colorBorderLight, colorFace, colorShadow, colorEdge, 0,0,width,height);
			}
			else if(!button.isFocused()&&button.isPressed())
			{
				temp=createRoundButton(colorBorderLight, colorFace, colorEdge, colorShadow, 0,0,width,height);
			}
			else
			{
				temp=createRoundButton(colorBorderLight, colorFace, colorShadow, colorEdge, 0,0,width,height);
			}
		}
		g.drawImage(temp, tx, ty, Graphics.TOP | Graphics.LEFT);
	}
	@Override
	public void paintBody(ClippedGraphics g, int tx, int ty, int width, int height, boolean paintActivation, boolean paintFocus)
	{
		paintWithBounds(null,g, tx, ty, width, height, paintActivation, paintFocus);
	}
}
