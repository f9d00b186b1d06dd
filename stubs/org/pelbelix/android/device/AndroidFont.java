// Stands in for the missing fork's Android device layer: a J2ME font as an android Paint with a
// typeface and a text size in pixels.
package org.pelbelix.android.device;

import android.graphics.Paint;
import android.graphics.Typeface;

public class AndroidFont {

	public Paint paint = new Paint();

	private int size;

	private int height;

	private int baseline;

	public AndroidFont(Typeface typeface, int size, boolean underlined) {
		this.size = size;
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setUnderlineText(underlined);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		height = fm.descent - fm.ascent;
		baseline = -fm.ascent;
		// Without real font metrics (they come out 0) the size stands for the height.
		if (height <= 0) {
			height = size;
			baseline = size - size / 5;
		}
	}

	public int stringWidth(String str) {
		int w = (int) Math.ceil(paint.measureText(str));
		// Without real font metrics each character is half the size wide.
		if (w <= 0) {
			w = str.length() * size / 2;
		}
		return w;
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return stringWidth(new String(ch, offset, length));
	}

	public int getHeight() {
		return height;
	}

	public int getBaselinePosition() {
		return baseline;
	}
}
