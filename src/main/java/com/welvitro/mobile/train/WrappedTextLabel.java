/*
 * A multi-line text label. A TextWrapper breaks the text into lines for a given width and stores
 * them as start and end offset pairs into one character array. paint draws each line one font
 * height below the last, aligned by priority: 1 centres it, 2 right-aligns it two pixels from the
 * edge, and anything else left-aligns it at x 2. setText re-wraps, recomputes the height and
 * invalidates.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WrappedTextLabel extends UiComponent {
	protected TextWrapper layout;

	public WrappedTextLabel(String msg) {
		this(msg, (Font) Resources.table.lookup(10001));
	}

	public WrappedTextLabel(String msg, Font f) {
		// The first wrap uses the full screen width; setFont and setText re-wrap to the
		// component's own width.
		layout = new TextWrapper(msg, f, GameCanvas2.instance.getWidth());

		normalBackground = (Integer) Resources.table.lookup(1011);
		normalForeground = (Integer) Resources.table.lookup(1012);

		super.setFont(f);
	}

	@Override
	public void updateHeight() {
		// One pixel more than the combined line heights; three lines at font height 20 give 61.
		height = font.getHeight() * layout.lineCount + 1;
	}

	@Override
	public void paint(ClippedGraphics g) {
		TextRenderer renderer = new TextRenderer();
		renderer.setGraphics(g);

		paintBackground(g);
		applyTextStyle(g);

		int y = 0;
		int lineHeight = font.getHeight();

		int rowsPerLine = layout.getLineCount();
		for (int i = 0; i < rowsPerLine; i++) {

			// lineBreaks holds a start and end offset for each line, so line i uses entries 2i and
			// 2i+1.
			int charOffset = layout.lineBreaks[i * 2];
			int charsPerLine = layout.lineBreaks[i * 2 + 1] - charOffset;
			// Empty lines draw nothing but still advance y, so blank lines keep their space.
			if (charsPerLine != 0) {
				if (priority == 1) {
					renderer.drawChars(layout.chars, charOffset, charsPerLine,
							getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
				} else if (priority == 2) {
					renderer.drawChars(layout.chars, charOffset, charsPerLine,
							getWidth() - 2, y, Graphics.RIGHT | Graphics.TOP);
				} else {
					renderer.drawChars(layout.chars, charOffset, charsPerLine, 2, y,
							Graphics.LEFT | Graphics.TOP);
				}
			}
			y += lineHeight;
		}
	}

	public String getText() {
		return new String(layout.chars);
	}

	@Override
	public void setFont(Font f) {
		// Re-wraps with the new font before it is stored; unlike setText, this does not recompute
		// the height.
		layout.wrap(getText(), f, getWidth());
		super.setFont(f);
	}

	public void setText(String msg) {
		layout.wrap(msg, font, getWidth());
		updateHeight();
		invalidate();
	}

}
