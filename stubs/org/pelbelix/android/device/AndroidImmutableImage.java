// Stands in for the missing fork's Android device layer: an immutable J2ME image over an android
// Bitmap (decoded mutable, so it can still be cleared with eraseColor).
package org.pelbelix.android.device;

import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;

public class AndroidImmutableImage extends Image {

	/** May be replaced (TFile.scale); sizes are always read from the current bitmap. */
	public Bitmap bitmap;

	public AndroidImmutableImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Called after the bitmap was replaced; nothing is derived from it, so nothing to refresh. */
	public void update() {
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public boolean isMutable() {
		return false;
	}

	/** A null array is the callers' "release" request and does nothing. */
	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
		if (rgb != null) {
			bitmap.getPixels(rgb, offset, scanlength, x, y, width, height);
		}
	}
}
