/*
 * A run of text tagged with a style id from 1 to 9. styleName maps each id to a seven-character
 * label padded with spaces, and toString trims that label into label:text.
 */
package com.welvitro.mobile.train;

public class StyleSpan {
	public byte styleId;
	public String text;

	public StyleSpan(byte styleId, String text) {
		this.styleId = styleId;
		this.text = text;
	}

	public static String styleName(byte styleId) {
		// Ids outside 1 to 9 leave name null.
		String name = null;
		switch (styleId) {
		case 1:
			name = "plain  ";
			break;
		case 2:
			name = "keyword";
			break;
		case 3:
			name = "type   ";
			break;
		case 4:
			name = "operatp";
			break;
		case 5:
			name = "seperat";
			break;
		case 6:
			name = "literal";
			break;
		case 7:
			name = "commen1";
			break;
		case 8:
			name = "commen2";
			break;
		case 9:
			name = "commen3";
			break;
		}
		return name;
	}

	@Override
	public String toString() {
		return styleName(styleId).trim() + ":" + text;
	}
}
