// Stand-in for LWUIT com.sun.lwuit.Font: a system font over javax.microedition.lcdui.Font (same face, style and size constants).
package com.sun.lwuit;

public class Font {

	final javax.microedition.lcdui.Font font;

	Font(javax.microedition.lcdui.Font font) {
		this.font = font;
	}

	public static Font createSystemFont(int face, int style, int size) {
		return new Font(javax.microedition.lcdui.Font.getFont(face, style, size));
	}

	public int getHeight() {
		return font.getHeight();
	}

	public int stringWidth(String str) {
		return font.stringWidth(str);
	}
}
