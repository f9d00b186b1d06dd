// Stands in for the missing fork's Android device layer: J2ME Graphics drawing on an android
// Canvas over a Bitmap.
package org.pelbelix.android.device;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class AndroidDisplayGraphics extends Graphics {

	private Bitmap bitmap;

	private Canvas canvas;

	private int base;

	private Paint paint = new Paint();

	private Paint textPaint = new Paint();

	private int color;

	private int strokeStyle = SOLID;

	private Font font = Font.getDefaultFont();

	/** Degrees by which the next drawImage turns its image. */
	private int turn;

	/** The clip, in bitmap coordinates. */
	private int clipX, clipY, clipWidth, clipHeight;

	public AndroidDisplayGraphics(Bitmap bitmap) {
		this.bitmap = bitmap;
		canvas = new Canvas(bitmap);
		base = canvas.save();
		paint.setAntiAlias(false);
		paint.setStrokeCap(Paint.Cap.ROUND);
		setColor(0);
		clipWidth = bitmap.getWidth();
		clipHeight = bitmap.getHeight();
	}

	/** The bitmap behind a device image, or null for another Image. */
	public static Bitmap bitmapOf(Image img) {
		if (img instanceof AndroidMutableImage) {
			return ((AndroidMutableImage) img).bitmap;
		}
		if (img instanceof AndroidImmutableImage) {
			return ((AndroidImmutableImage) img).bitmap;
		}
		return null;
	}

	private Paint stroke() {
		paint.setStyle(Paint.Style.STROKE);
		return paint;
	}

	private Paint fill() {
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public int getColor() {
		return color;
	}

	/**
	 * The game code asks for 1000 + an angle in degrees (0..359) just before a drawImage: that image
	 * is drawn turned clockwise by the angle about its anchor point.
	 */
	public int getDisplayColor(int c) {
		if (c >= 1000 && c < 1360) {
			turn = c - 1000;
		}
		return c;
	}

	public void setFont(Font f) {
		font = (f == null) ? Font.getDefaultFont() : f;
	}

	public Font getFont() {
		return font;
	}

	/** 0 solid, 1 dotted; a larger value is taken as the line width. */
	public void setStrokeStyle(int style) {
		strokeStyle = style;
		paint.setPathEffect(style == DOTTED ? new DashPathEffect(new float[] { 1, 2 }, 0) : null);
		paint.setStrokeWidth(style > DOTTED ? style : 0);
	}

	public int getStrokeStyle() {
		return strokeStyle;
	}

	public void setClip(int x, int y, int width, int height) {
		clipX = x + getTranslateX();
		clipY = y + getTranslateY();
		clipWidth = Math.max(0, width);
		clipHeight = Math.max(0, height);
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight);
	}

	public void clipRect(int x, int y, int width, int height) {
		int x1 = Math.max(clipX, x + getTranslateX());
		int y1 = Math.max(clipY, y + getTranslateY());
		int x2 = Math.min(clipX + clipWidth, x + getTranslateX() + width);
		int y2 = Math.min(clipY + clipHeight, y + getTranslateY() + height);
		setClip(x1 - getTranslateX(), y1 - getTranslateY(), x2 - x1, y2 - y1);
	}

	public int getClipX() {
		return clipX - getTranslateX();
	}

	public int getClipY() {
		return clipY - getTranslateY();
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		int tx = getTranslateX(), ty = getTranslateY();
		canvas.drawLine(x1 + tx, y1 + ty, x2 + tx, y2 + ty, stroke());
		canvas.drawPoint(x2 + tx, y2 + ty, paint);
	}

	public void drawRect(int x, int y, int width, int height) {
		canvas.drawRect(box(x, y, width, height), stroke());
	}

	public void fillRect(int x, int y, int width, int height) {
		x += getTranslateX();
		y += getTranslateY();
		canvas.drawRect(x, y, x + width, y + height, fill());
	}

	/** The box in bitmap coordinates; an outline covers width + 1 by height + 1 pixels. */
	private RectF box(int x, int y, int width, int height) {
		int tx = getTranslateX(), ty = getTranslateY();
		return new RectF(x + tx, y + ty, x + width + tx, y + height + ty);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		canvas.drawRoundRect(box(x, y, width, height), arcWidth / 2f, arcHeight / 2f, stroke());
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		canvas.drawRoundRect(box(x, y, width, height), arcWidth / 2f, arcHeight / 2f, fill());
	}

	/** J2ME angles run counter-clockwise, android ones clockwise. */
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		canvas.drawArc(box(x, y, width, height), -startAngle, -arcAngle, false, stroke());
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		canvas.drawArc(box(x, y, width, height), -startAngle, -arcAngle, true, fill());
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		int tx = getTranslateX(), ty = getTranslateY();
		Path path = new Path();
		path.moveTo(x1 + tx, y1 + ty);
		path.lineTo(x2 + tx, y2 + ty);
		path.lineTo(x3 + tx, y3 + ty);
		path.close();
		canvas.drawPath(path, fill());
	}

	/**
	 * VCENTER is accepted here and centres the text's height on y, while MIDP rejects it for text
	 * with IllegalArgumentException; clashing flags are not refused either, as HCENTER simply wins
	 * over RIGHT and BOTTOM over VCENTER.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		AndroidFont af = AndroidFontManager.getFont(font);
		if ((anchor & HCENTER) != 0) {
			x -= af.stringWidth(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= af.stringWidth(str);
		}
		if ((anchor & BOTTOM) != 0) {
			y -= af.getHeight() - af.getBaselinePosition();
		} else if ((anchor & VCENTER) != 0) {
			y += af.getBaselinePosition() - af.getHeight() / 2;
		} else if ((anchor & BASELINE) == 0) {
			y += af.getBaselinePosition();
		}
		textPaint.set(af.paint);
		textPaint.setColor(0xFF000000 | color);
		canvas.drawText(str, x + getTranslateX(), y + getTranslateY(), textPaint);
	}

	public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
		drawString(new String(data, offset, length), x, y, anchor);
	}

	/**
	 * A null img, or an Image this device did not make, draws nothing here, where MIDP throws
	 * NullPointerException for null; the pending turn is cleared either way.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = bitmapOf(img);
		int degrees = turn;
		turn = 0;
		if (b != null) {
			canvas.save();
			canvas.rotate(degrees, x + getTranslateX(), y + getTranslateY());
			drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), x, y, anchor);
			canvas.restore();
		}
	}

	/** Draws the src part of b with the anchor at x, y. */
	private void drawBitmap(Bitmap b, Rect src, int x, int y, int anchor) {
		int w = src.width(), h = src.height();
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		x += getTranslateX();
		y += getTranslateY();
		canvas.drawBitmap(b, src, new Rect(x, y, x + w, y + h), null);
	}

	/**
	 * A null src is skipped silently, unlike MIDP, which throws NullPointerException; MIDP also
	 * throws IllegalArgumentException when src is this Graphics' own destination image, which is
	 * not checked here.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
		Bitmap b = bitmapOf(src);
		if (b == null) {
			return;
		}
		if (transform == 0) {
			drawBitmap(b, new Rect(xSrc, ySrc, xSrc + width, ySrc + height), xDest, yDest, anchor);
		} else {
			b = AndroidDeviceDisplay.region(b, xSrc, ySrc, width, height, transform);
			drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), xDest, yDest, anchor);
		}
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
		canvas.drawBitmap(rgbData, offset, scanlength, x + getTranslateX(), y + getTranslateY(), width, height, processAlpha, null);
	}

	public void copyArea(int xSrc, int ySrc, int width, int height, int xDest, int yDest, int anchor) {
		Bitmap part = Bitmap.createBitmap(bitmap, xSrc + getTranslateX(), ySrc + getTranslateY(), width, height);
		drawBitmap(part, new Rect(0, 0, width, height), xDest, yDest, anchor);
	}
}
