/*
 * Paints a button from eight border tiles (four corners, four edges) around a solid fill, and
 * caches the finished bitmap. paintWithBounds builds a key from the size, the pressed and selected
 * flags and the hash of the first tile of the active set. If AppGlobals.imageCache holds that key,
 * the cached image is drawn; otherwise the button is rendered into a new image, stored under the
 * key and drawn. paintBody takes the same path without a button, so only this renderer's tiles are
 * used.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ButtonRenderer extends TextRenderer2 {
	/**
	 * Border tiles indexed clockwise from the top-left corner: even indices are corners (0
	 * top-left, 2 top-right, 4 bottom-right, 6 bottom-left), odd ones are edges (1 top, 3 right, 5
	 * bottom, 7 left). pressedImages uses the same layout.
	 */
	public Image[] normalImages;
	public Image[] pressedImages;
	/**
	 * Drawn over the matching border tile when showSelected is set, at the position and size of
	 * the base tile.
	 */
	public Image[] overlayImages;
	public int normalColor;
	public int pressedColor;

	@Override
	public void paintWithBounds(Button2 button, ClippedGraphics g, final int x, final int y, final int width, final int height, final boolean showPressed, final boolean showSelected) {
		// The hash of the active set's first tile keeps renderers with different tile images apart
		// at the same size; per-button icons are not part of the key.
		String key = "ImageButtonRenderer.paintButton, " + width + ", " + height + ", " + showPressed + ", " + showSelected + ", " + (showPressed ? pressedImages[0].hashCode() : normalImages[0].hashCode());
		Image result = (Image)AppGlobals.imageCache.get2(AppGlobals.cachedImagesKey, key);
		if (result != null) {
			g.drawImage(result, x, y, Graphics.LEFT | Graphics.TOP);
		} else {
			Log.out.println(key);
			// the button is drawn once into an off-screen image that is then cached
			result = Image.createImage(width, height);
			ClippedGraphics buffer = new ClippedGraphics(result.getGraphics());
			// The whole image is first filled with the color stored in Resources under entry 1100,
			// which shows wherever tiles are transparent.
			buffer.setColor(((Integer)Resources.instance.get(1100)).intValue());
			buffer.fillRect(0, 0, width, height);
			// The image goes into the cache before the border is drawn; the drawing below still
			// lands in it because the cache holds this same Image object.
			AppGlobals.imageCache.put2(AppGlobals.cachedImagesKey, key, result);
			// Starts from the renderer's tiles for the current state, then replaces any slot for
			// which the button supplies a non-null icon (column 1 when pressed, 0 otherwise).
			Image[] images = new Image[8];
			for (int ii = 0; ii < normalImages.length; ii++) {
				images[ii] = showPressed ? pressedImages[ii] : normalImages[ii];
			}
			if (button != null) {
				for (int ii = 0; ii < images.length; ii++) {
					Image testImage = button.getIconAt(showPressed ? 1 : 0, ii);
					if (testImage != null) {
						images[ii] = testImage;
					}
				}
			}
			// background fill
			buffer.setColor(showPressed ? pressedColor : normalColor);
			// Fills the interior inset by the top-left corner's size at the top and left and the
			// bottom-right corner's size at the bottom and right; for example, a 100x40 button
			// with 8x8 corners fills 84x24 at (8,8).
			buffer.fillRect(images[0].getWidth(), images[0].getHeight(), width - images[0].getWidth() - images[4].getWidth(), height - images[0].getHeight() - images[4].getHeight());
			// edges
			for (int i = images[0].getWidth(); i <= width - images[2].getWidth(); i += images[1].getWidth()) {
				buffer.drawImage(images[1], i, 0, Graphics.LEFT | Graphics.TOP);
				if (showSelected) {
					buffer.drawImage(overlayImages[1], i, 0, Graphics.LEFT | Graphics.TOP);
				}
			}
			// Bottom edge, running between the bottom-left and bottom-right corners and anchored
			// to the bottom row.
			for (int i = images[6].getWidth(); i <= width - images[4].getWidth(); i += images[5].getWidth()) {
				buffer.drawImage(images[5], i, height - images[5].getHeight(), Graphics.LEFT | Graphics.TOP);
				if (showSelected) {
					buffer.drawImage(overlayImages[5], i, height - images[5].getHeight(), Graphics.LEFT | Graphics.TOP);
				}
			}
			// Left edge, stepping by tile height between the top-left and bottom-left corners.
			for (int i = images[0].getHeight(); i <= height - images[6].getHeight(); i += images[7].getHeight()) {
				buffer.drawImage(images[7], 0, i, Graphics.LEFT | Graphics.TOP);
				if (showSelected) {
					buffer.drawImage(overlayImages[7], 0, i, Graphics.LEFT | Graphics.TOP);
				}
			}
			// Right edge, aligned to the right border between the top-right and bottom-right
			// corners.
			for (int i = images[2].getHeight(); i <= height - images[4].getHeight(); i += images[3].getHeight()) {
				buffer.drawImage(images[3], width - images[3].getWidth(), i, Graphics.LEFT | Graphics.TOP);
				if (showSelected) {
					buffer.drawImage(overlayImages[3], width - images[3].getWidth(), i, Graphics.LEFT | Graphics.TOP);
				}
			}
			// corners
			buffer.drawImage(images[0], 0, 0, Graphics.LEFT | Graphics.TOP);
			buffer.drawImage(images[2], width - images[2].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
			buffer.drawImage(images[4], width - images[4].getWidth(), height - images[4].getHeight(), Graphics.LEFT | Graphics.TOP);
			buffer.drawImage(images[6], 0, height - images[6].getHeight(), Graphics.LEFT | Graphics.TOP);
			if (showSelected) {
				buffer.drawImage(overlayImages[0], 0, 0, Graphics.LEFT | Graphics.TOP);
				buffer.drawImage(overlayImages[2], width - images[2].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
				buffer.drawImage(overlayImages[4], width - images[4].getWidth(), height - images[4].getHeight(), Graphics.LEFT | Graphics.TOP);
				buffer.drawImage(overlayImages[6], 0, height - images[6].getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			// The image is read back from the cache and drawn only if the key is still present.
			result = (Image)AppGlobals.imageCache.get2(AppGlobals.cachedImagesKey, key);
			if (result != null) {
				g.drawImage(result, x, y, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	@Override
	public void paintBody(ClippedGraphics g, final int x, final int y, final int width, final int height, final boolean showPressed, final boolean showSelected) {
		// With no button, getIconAt is never consulted.
		Button2 nullButton = null;
		this.paintWithBounds(nullButton, g, x, y, width, height, showPressed, showSelected);
	}
}
