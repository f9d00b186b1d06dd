// Stands in for the missing fork's Android device layer: a mutable J2ME image over an ARGB
// android Bitmap.
package org.pelbelix.android.device;

import javax.microedition.lcdui.Graphics;

import org.microemu.device.MutableImage;

import android.graphics.Bitmap;

public class AndroidMutableImage extends MutableImage {

	/** May be replaced (TFile.scale); sizes and graphics always use the current bitmap. */
	public Bitmap bitmap;

	public AndroidMutableImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A new image is white, as J2ME requires. */
	public AndroidMutableImage(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFFFFFFF);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Graphics getGraphics() {
		return new AndroidDisplayGraphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public boolean isMutable() {
		return true;
	}

	/** A null array is the callers' "release" request and does nothing. */
	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
		if (rgb != null) {
			bitmap.getPixels(rgb, offset, scanlength, x, y, width, height);
		}
	}

	public int[] getData() {
		int[] data = new int[getWidth() * getHeight()];
		bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
		return data;
	}
}
