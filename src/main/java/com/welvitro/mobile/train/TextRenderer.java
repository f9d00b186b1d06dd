/*
 * Draws text through a ClippedGraphics: every drawing method turns its input into a String and
 * ends in drawString, which passes it on unchanged. setGraphics must run before any draw, setColor
 * or setFont call, since graphics starts null; setColor and setFont keep the value and forward it
 * at once.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;

public class TextRenderer {
	
	/**
	 * The char becomes a one-character String by concatenation.
	 */
	public void drawChar(char ch, int x, int y, int anchor) { drawString(""+ch, x, y, anchor);	}
	public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
		// Builds a String from the whole array before cutting out offset to offset+length, so
		// offset+length may not exceed data.length.
		drawString(new String(data).substring(offset,offset+length), x, y, anchor);
	}
	public void drawString(String str, int x, int y, int anchor) {
		graphics.drawString(str, x, y, anchor);
	}
	public void drawSubstring(String str, int offset, int len, int x, int y, int anchor) {
		// Same bounds rule: offset+len must lie within str.
		drawString(str.substring(offset, offset+len), x, y, anchor);
	}
	
	public void setGraphics(ClippedGraphics graphics2) {
		graphics = graphics2;
	}
	public void setColor(int color2) {
		color = color2;
		graphics.setColor(color);
	}
	public void setFont(Font font2) {
		font = font2;
		graphics.setFont(font);
	}
	
	private Font font = null;
	private int color = 0;
	private ClippedGraphics graphics=null;

	private final String[] greekSymbols = {"\u03c2","\u03b5","\u03c1","\u03c4","\u03c5","\u03b8","\u03b9","\u03bf","\u03c0", "\u03b1","\u03c3","\u03b4","\u03c6","\u03b3","\u03b7","\u03be","\u03ba","\u03bb", "\u03b6","\u03c7","\u03c8","\u03c9","\u03b2","\u03bd","\u03bc", "\u0395","\u03a1","\u03a4","\u03a5","\u0398","\u0399", "\u039f","\u03a0","\u0391","\u03a3","\u0394","\u03a6","\u0393","\u0397","\u039e","\u039a","\u039b","\u0396","\u03a7","\u03a8", "\u03a9","\u0392","\u039d","\u039c","\u03ad","\u03cd","\u03af", "\u03cc",  "\u03ac", "\u03ae","\u03ce","\u0388", "\u038e", "\u038a", "\u038c", "\u0386", "\u0389","\u038f",".",","};
	private final String[] latinSymbols =   {"s","e","r","t","u","th","i","o","p","a","s","d", "f", "y", "i", "x", "k", "l", "z", "h", "ps", "o", "v", "n", "m", "E", "R", "T", "I", "TH", "I", "O", "P", "A", "S", "D", "F", "Y", "I", "X", "K", "L", "Z", "H", "PS", "O", "V", "N", "M", "e", "i","i","o","a","i", "o", "E", "I", "I","O","A","I","O",".",","};

}
