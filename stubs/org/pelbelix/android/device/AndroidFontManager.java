// Stands in for the missing fork's Android device layer: maps J2ME fonts to AndroidFonts.
package org.pelbelix.android.device;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

import org.microemu.device.FontManager;

import android.content.res.Resources;
import android.graphics.Typeface;

public class AndroidFontManager implements FontManager {

	/** Font to AndroidFont; custom fonts (face = pixel size * 1024) are put here by their makers. */
	public static Hashtable fonts = new Hashtable();

	/** The pixel size of the last custom font made. */
	public static int fontCustomSize = 0;

	public static AndroidFont getFont(Font font) {
		AndroidFont af = (AndroidFont) fonts.get(font);
		if (af == null) {
			int size;
			if (font.getFace() >= 1024) {
				size = font.getFace() / 1024;
			} else {
				int sp = font.getSize() == Font.SIZE_SMALL ? 14 : (font.getSize() == Font.SIZE_LARGE ? 22 : 18);
				size = Math.round(sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
			}
			Typeface base = font.getFace() == Font.FACE_MONOSPACE ? Typeface.MONOSPACE
					: (font.getFace() == Font.FACE_PROPORTIONAL ? Typeface.SANS_SERIF : Typeface.DEFAULT);
			// J2ME bold and italic are 1 and 2, as in Typeface.
			af = new AndroidFont(Typeface.create(base, font.getStyle() & 3), size, font.isUnderlined());
			fonts.put(font, af);
		}
		return af;
	}

	public void init() {
	}

	public int charWidth(Font f, char ch) {
		return getFont(f).charWidth(ch);
	}

	public int charsWidth(Font f, char[] ch, int offset, int length) {
		return getFont(f).charsWidth(ch, offset, length);
	}

	public int getBaselinePosition(Font f) {
		return getFont(f).getBaselinePosition();
	}

	public int getHeight(Font f) {
		return getFont(f).getHeight();
	}

	public int stringWidth(Font f, String str) {
		return getFont(f).stringWidth(str);
	}
}
