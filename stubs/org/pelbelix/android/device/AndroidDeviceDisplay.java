// Stands in for the missing fork's Android device layer: the display (one ARGB bitmap the MIDlet
// paints into on the event thread) and the image factory.
package org.pelbelix.android.device;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.MutableImage;
import org.microemu.device.ui.EventDispatcher;
import org.pelbelix.device.EmulatorContext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

public class AndroidDeviceDisplay implements DeviceDisplay {

	public int displayRectangleWidth;

	public int displayRectangleHeight;

	/** The view showing the display bitmap; told to redraw after each paint. */
	public View view;

	private EmulatorContext context;

	private volatile Bitmap bitmap;

	public AndroidDeviceDisplay(EmulatorContext context, int width, int height) {
		this.context = context;
		displayRectangleWidth = width;
		displayRectangleHeight = height;
	}

	/** The display bitmap, made anew (black) when the display rectangle changed size. */
	public Bitmap getBitmap() {
		Bitmap b = bitmap;
		if (b == null || b.getWidth() != Math.max(1, displayRectangleWidth) || b.getHeight() != Math.max(1, displayRectangleHeight)) {
			b = Bitmap.createBitmap(Math.max(1, displayRectangleWidth), Math.max(1, displayRectangleHeight), Bitmap.Config.ARGB_8888);
			b.eraseColor(0xFF000000);
			bitmap = b;
		}
		return b;
	}

	public MutableImage getDisplayImage() {
		return new AndroidMutableImage(getBitmap());
	}

	public int getWidth() {
		return displayRectangleWidth;
	}

	public int getHeight() {
		return displayRectangleHeight;
	}

	public int getFullWidth() {
		return displayRectangleWidth;
	}

	public int getFullHeight() {
		return displayRectangleHeight;
	}

	public boolean isColor() {
		return true;
	}

	public boolean isFullScreenMode() {
		return true;
	}

	public int numAlphaLevels() {
		return 256;
	}

	public int numColors() {
		return 1 << 24;
	}

	/**
	 * Paints the current displayable into the display bitmap. Only the event thread paints; from any
	 * other thread the repaint is queued to it.
	 */
	public void repaint(int x, int y, int width, int height) {
		MIDletAccess ma = MIDletBridge.getMIDletAccess();
		DisplayAccess da = (ma == null) ? null : ma.getDisplayAccess();
		if (da == null) {
			return;
		}
		if (!EventDispatcher.EVENT_DISPATCHER_NAME.equals(Thread.currentThread().getName())) {
			da.repaint();
			return;
		}
		AndroidDisplayGraphics g = new AndroidDisplayGraphics(getBitmap());
		g.setClip(x, y, width, height);
		da.paint(g);
		if (view != null) {
			view.postInvalidate();
		}
	}

	public void setScrollDown(boolean state) {
	}

	public void setScrollUp(boolean state) {
	}

	/** b itself when mutable, else a mutable copy (images may be cleared with eraseColor). */
	private static Bitmap mutable(Bitmap b) {
		return b.isMutable() ? b : b.copy(Bitmap.Config.ARGB_8888, true);
	}

	public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
		return mutable(Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true));
	}

	/** A part of b, mirrored and rotated by a J2ME transform (mirror first, then clockwise). */
	static Bitmap region(Bitmap b, int x, int y, int width, int height, int transform) {
		Matrix m = new Matrix();
		if (transform == 1 || transform == 2 || transform == 4 || transform == 7) {
			m.postScale(-1, 1);
		}
		m.postRotate(new int[] { 0, 180, 0, 180, 270, 90, 270, 90 }[transform & 7]);
		return mutable(Bitmap.createBitmap(b, x, y, width, height, m, false));
	}

	private static Bitmap decode(InputStream is) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inMutable = true;
		try {
			Bitmap b = BitmapFactory.decodeStream(is, null, o);
			if (b == null) {
				throw new IOException("not an image");
			}
			return mutable(b);
		} finally {
			is.close();
		}
	}

	public Image createImage(int width, int height) {
		return new AndroidMutableImage(width, height);
	}

	/**
	 * "CLEARALL..." names are cache flushes: nothing is cached, so they give null. A name may start
	 * with a "+WWWWHHHH" (or, from the dots screen, ":WWWWHHHH") size key: the image is then scaled
	 * to fit that box, keeping its aspect.
	 */
	public Image createImage(String name) throws IOException {
		if (name.startsWith("CLEARALL")) {
			return null;
		}
		int boxWidth = 0, boxHeight = 0, percent = 0;
		if (name.startsWith("+") || name.startsWith(":")) {
			boxWidth = Integer.parseInt(name.substring(1, 5));
			boxHeight = Integer.parseInt(name.substring(5, 9));
			name = name.substring(9);
		} else if (name.startsWith("#")) {
			// "#W%H<path>": a box of W x H, where 0 leaves that side free.
			int pct = name.indexOf('%'), end = pct + 1;
			while (end < name.length() && Character.isDigit(name.charAt(end))) {
				end++;
			}
			boxWidth = Integer.parseInt(name.substring(1, pct));
			boxHeight = Integer.parseInt(name.substring(pct + 1, end));
			name = name.substring(end);
		} else if (name.startsWith("$")) {
			// "$RRR%SSS<path>" (bricks): scaled to SSS percent; RRR, always 000 there, is left alone.
			int pct = name.indexOf('%'), end = pct + 1;
			while (end < name.length() && Character.isDigit(name.charAt(end))) {
				end++;
			}
			percent = Integer.parseInt(name.substring(pct + 1, end));
			name = name.substring(end);
		}
		InputStream is = MIDletBridge.getResourceAsStream(null, name);
		if (is == null) {
			throw new IOException(name);
		}
		Bitmap b = decode(is);
		if (boxWidth > 0 || boxHeight > 0) {
			float scale = Math.min(boxWidth > 0 ? boxWidth / (float) b.getWidth() : Float.MAX_VALUE,
					boxHeight > 0 ? boxHeight / (float) b.getHeight() : Float.MAX_VALUE);
			b = resizeImage(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale));
		} else if (percent > 0) {
			b = resizeImage(b, Math.max(1, b.getWidth() * percent / 100), Math.max(1, b.getHeight() * percent / 100));
		}
		return new AndroidImmutableImage(b);
	}

	public Image createImage(Image source) {
		if (!source.isMutable()) {
			return source;
		}
		return new AndroidImmutableImage(AndroidDisplayGraphics.bitmapOf(source).copy(Bitmap.Config.ARGB_8888, true));
	}

	public Image createImage(byte[] data, int offset, int length) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inMutable = true;
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length, o);
		if (b == null) {
			throw new IllegalArgumentException();
		}
		return new AndroidImmutableImage(mutable(b));
	}

	public Image createImage(InputStream is) throws IOException {
		return new AndroidImmutableImage(decode(is));
	}

	public Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = processAlpha ? rgb[i] : (rgb[i] | 0xFF000000);
		}
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.setPixels(pixels, 0, width, 0, 0, width, height);
		return new AndroidImmutableImage(b);
	}

	public Image createImage(Image image, int x, int y, int width, int height, int transform) {
		return new AndroidImmutableImage(region(AndroidDisplayGraphics.bitmapOf(image), x, y, width, height, transform));
	}
}
