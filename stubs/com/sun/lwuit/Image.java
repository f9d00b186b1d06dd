// Stand-in for LWUIT com.sun.lwuit.Image: an image over javax.microedition.lcdui.Image, with LWUIT's sub-image, scaling and rotation.
package com.sun.lwuit;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.game.Sprite;

public class Image {

	final javax.microedition.lcdui.Image image;

	Image(javax.microedition.lcdui.Image image) {
		this.image = image;
	}

	/** A mutable image, white as in MIDP. */
	public static Image createImage(int width, int height) {
		return new Image(javax.microedition.lcdui.Image.createImage(width, height));
	}

	public static Image createImage(String path) throws IOException {
		return new Image(javax.microedition.lcdui.Image.createImage(path));
	}

	public static Image createImage(InputStream stream) throws IOException {
		return new Image(javax.microedition.lcdui.Image.createImage(stream));
	}

	/** Throws IllegalStateException for an image that is not mutable, as lcdui does. */
	public Graphics getGraphics() {
		return new Graphics(image.getGraphics());
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/** A copy of the region; lcdui keeps the alpha either way. */
	public Image subImage(int x, int y, int width, int height, boolean processAlpha) {
		return new Image(javax.microedition.lcdui.Image.createImage(image, x, y, width, height, Sprite.TRANS_NONE));
	}

	/** Nearest-pixel scaling; the same size gives this image back. */
	public Image scaled(int width, int height) {
		int w = getWidth();
		int h = getHeight();
		if (width == w && height == h) {
			return this;
		}
		int[] src = new int[w * h];
		image.getRGB(src, 0, w, 0, 0, w, h);
		int[] dest = new int[width * height];
		for (int y = 0; y < height; y++) {
			int sy = y * h / height;
			for (int x = 0; x < width; x++) {
				dest[y * width + x] = src[sy * w + x * w / width];
			}
		}
		return new Image(javax.microedition.lcdui.Image.createRGBImage(dest, width, height, true));
	}

	/**
	 * Rotated clockwise by the given degrees. Multiples of 90 are exact; other angles take the
	 * nearest source pixel into the rotated bounding box, transparent around the corners.
	 */
	public Image rotate(int degrees) {
		int w = getWidth();
		int h = getHeight();
		int deg = ((degrees % 360) + 360) % 360;
		if (deg % 90 == 0) {
			int transform = deg == 90 ? Sprite.TRANS_ROT90 : deg == 180 ? Sprite.TRANS_ROT180 : deg == 270 ? Sprite.TRANS_ROT270 : Sprite.TRANS_NONE;
			return new Image(javax.microedition.lcdui.Image.createImage(image, 0, 0, w, h, transform));
		}
		double rad = Math.toRadians(deg);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		int width = (int) Math.ceil(Math.abs(w * cos) + Math.abs(h * sin));
		int height = (int) Math.ceil(Math.abs(w * sin) + Math.abs(h * cos));
		int[] src = new int[w * h];
		image.getRGB(src, 0, w, 0, 0, w, h);
		int[] dest = new int[width * height];
		for (int y = 0; y < height; y++) {
			double dy = y + 0.5 - height / 2.0;
			for (int x = 0; x < width; x++) {
				double dx = x + 0.5 - width / 2.0;
				int sx = (int) Math.floor(dx * cos + dy * sin + w / 2.0);
				int sy = (int) Math.floor(-dx * sin + dy * cos + h / 2.0);
				if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
					dest[y * width + x] = src[sy * w + sx];
				}
			}
		}
		return new Image(javax.microedition.lcdui.Image.createRGBImage(dest, width, height, true));
	}
}
