/*
 * A text item built from content, a font and a maximum width, whose loadStyle does nothing.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;

final class FontLabel extends TextItem {
	FontLabel(String content, Font font,int maxWidth) {
		super(content, font,maxWidth);
	}
	@Override
	public void loadStyle() {
	}
}
