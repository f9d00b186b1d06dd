/*
 * Label widget that draws possibly multi-line text inside a given box. paint saves the clip, clips
 * to the box, optionally wraps the text to fit, picks left or right alignment and hands off to
 * drawLines, then draws a focus frame and restores the old clip. The input handlers return false,
 * and getHitArea returns null.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;

public class LabeledWidget extends UiComponent {
	public boolean truncate;
	/*
	 * Text alignment; 0 means the alignment follows getAlign().
	 */
	public int textAlign;
	public int textVAlign;
	protected TableView scene;
	protected String label = null;
	protected int minHeight = 10;
	protected int scrollOffset = 0;
	protected int align = 0;
	protected int padding = 0;
	protected int margin = 0;
	protected int border = 0;
	protected boolean visible = true;
	public boolean focusable = true;
	protected int borderColor = 0;

	public LabeledWidget(String name, String label, int minHeight, int align) {
		this.name = name;
		this.label = label;
		this.minHeight = minHeight;
		this.align = align;
	}

	/*
	 * Draws the lines of s vertically centred in the given area; align 1 draws
	 * them left-aligned, any other value right-aligned.
	 */
	private void drawLines(ClippedGraphics g, String s, int align, int x,
			int y, int w, int h) {
		// Starts at one line and adds one for each newline found; for "a\nb\nc" the count is 3.
		int lines = 1;
		int pos = 0;
		do {
			pos = s.indexOf("\n", pos) + 1;
			if (pos > 0) {
				lines++;
			}
		} while (pos > 0);
		int lineHeight = g.getFont().getHeight();
		// Moves the block up by half the extra lines; with 3 lines and a line height of 12, y goes
		// up by 12.
		y -= (lines - 1) * lineHeight / 2;
		if (align != 1) {
			int pos2 = 0;
			int index = 0;
			boolean found = true;
			do {
				int pos3 = s.indexOf("\n", pos2);
				if (pos3 > -1) {
					String t = s.substring(pos2, pos3);
					// Each line's top is y - 1 plus half the spare height plus its index times the
					// line height; for h 30 and font height 12 the first line sits at y + 8. This
					// branch draws from x + w - 1 with anchor 24.
					g
							.drawString(t, x + w - 1, y - 1 + (h + 1 - g.getFont().getHeight()) / 2 + (lineHeight * index), 24);
					pos2 = pos3 + 1;
					found = true;
					index++;
				} else {
					found = false;
				}
			} while (found);
			// Whatever follows the last newline, or the whole string if it has none, is drawn as
			// the final line.
			String t = s.substring(pos2);
			g.drawString(t, x + w - 1, y - 1 + (h + 1 - g.getFont().getHeight())
					/ 2 + (lineHeight * index), 24);
		} else {
			int pos2 = 0;
			int index = 0;
			boolean found = true;
			do {
				int pos3 = s.indexOf("\n", pos2);
				if (pos3 > -1) {
					String t = s.substring(pos2, pos3);
					// This branch uses the same vertical placement but draws from x + 2 with
					// anchor 20.
					g
							.drawString(t, x + 2, y - 1 + (h + 1 - g.getFont().getHeight()) / 2 + (lineHeight * index), 20);
					pos2 = pos3 + 1;
					found = true;
					index++;
				} else {
					found = false;
				}
			} while (found);
			String t = s.substring(pos2);
			g.drawString(t, x + 2, y - 1 + (h + 1 - g.getFont().getHeight())
					/ 2 + (lineHeight * index), 20);
		}
	}

	protected void onInit() {
	}

	public void paint(ClippedGraphics g, int x, int y, int w, int h, String s,
			int align, boolean focused) {
		int oldx = g.getClipX();
		int oldy = g.getClipY();
		int oldw = g.getClipWidth();
		int oldh = g.getClipHeight();
		// Clipping to the box keeps long lines from drawing outside it; the saved clip is restored
		// at the end.
		g.setClip(x + 0, y + 0, w + 0, h + 0);
		if (s == null) {
			s = "";
		}
		if (truncate) {
			Font f = g.getFont();
			int labelw = f.stringWidth(s);
			// The width limit w - 2 matches the two-pixel left inset drawLines uses.
			if (labelw > w - 2) {
				s = TextUtil.wrapText(s, f, w - 2, true);
			}
		}
		// With textAlign 0, align values 2 and 4 draw left and 0 and 1 draw right; any other value
		// draws no text.
		if (textAlign == 0) {
			if (getAlign() == 2
					|| getAlign() == 4) {
				drawLines(g, s, 1, x, y, w, h);
			} else {
				if (getAlign() == 1
						|| getAlign() == 0) {
					drawLines(g, s, 2, x, y, w, h);
				}
			}
		} else {
			drawLines(g, s, textAlign, x, y, w, h);
		}
		// The focus frame uses stroke style 1, and stroke style 0 is set again afterwards.
		if (focused) {
			g.setColor(borderColor);
			g.setStrokeStyle(1);
			g.drawRect(x + 0, y + 0, w - 1, h - 1);
			g.setStrokeStyle(0);
		}
		g.setClip(oldx, oldy, oldw, oldh);
	}

	public int getAlign() {
		return align;
	}

	public void setPadding(int padding2) {
		padding = padding2;
	}

	@Override
	protected boolean onPointerDown(int x, int y) {
		return false;
	}

	@Override
	protected boolean onKeyPressed(int keyCode) {
		return false;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String getName() {
		return name;
	}

	public int getMargin() {
		return margin;
	}

	public int getPadding() {
		return padding;
	}

	public int getBorder() {
		return border;
	}

	protected void onLayout() {
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public Rect3 getHitArea(int ax, int ay, int aw, int ah) {
		return null;
	}

	public void setLabel(String string) {
		label = string;
	}

	@Override
	public void setName(String string) {
		name = string;
	}

	@Override
	public void setVisible(boolean visible2) {
		visible = visible2;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public LabeledWidget setFocusable(boolean b) {
		focusable = b;
		return this;
	}
}
