package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public abstract class TextRenderer2 {


	/**
	 * Never returns null; a null string gives an empty vector. Empty segments, such as those
	 * between adjacent separators, add no line.
	 */
	public static Vector wrapLines(String s, String sep, int width, Font font) {
		Vector ret;
		int pos, start;

		if (s == null) {
			ret = new Vector();
		} else {
			ret = new Vector();

			start = 0;
			for (pos = s.indexOf(sep, 0); pos > -1; pos = s.indexOf(sep, start)) {
				addWrapped(ret, s.substring(start, pos),  width, font);
				// Advancing by one assumes a one-character separator.
				start = pos + 1;
			}
			addWrapped(ret, s.substring(start),  width, font);
		}

		return ret;
	}

	/**
	 * Greedy character wrap. The overflowing character opens the next line, and the rest is
	 * wrapped recursively. A null font adds the text unwrapped.
	 */
	private static void addWrapped(Vector ret, String s, int width, Font f) {
		String r;
		int i, l;

		if (s.length() == 0) {
			return;
		}

		if (f == null) {
			ret.addElement(s);
			return;
		}

		if (f.stringWidth(s) > width) {
			r = "";
			l = s.length();
			for (i = 0; i < s.length(); ++i) {
				r += s.charAt(i);
				if (f.stringWidth(r) > width)
				{
					// The overflowing character starts the next line, unless it is the first one
					int cut = Math.max(i, 1);
					ret.addElement(s.substring(0, cut));
					s = s.substring(cut);
					break;
				}
			}
			if (i < l) {
				addWrapped(ret, s, width, f);
			}
		} else {
			ret.addElement(s);
		}
	}

	public static Vector splitLines(String s, String sep) {
		// A null font disables wrapping, so the width of -1 is never read.
		return wrapLines(s, sep, -1, null);
	}


	public abstract void paintBody(ClippedGraphics g, int x, int y, int w, int h, boolean focused, boolean highlighted); 
	
	public void paintWithBounds(Button2 c, ClippedGraphics g, int x, int y, int innerWidth, int innerHeight, boolean focused, boolean highlighted) {
		paintBody(g, x, y, innerWidth, innerHeight, focused, highlighted);
	}
	
	public int padding = 4;

	// Color of item when active
	public int activeColor = 0;

	// Color of item when inactive
	public int inactiveColor = Colors.COLOR_GRAY;

	// Shadow
	public boolean shadowed = false;

	// Shadow color
	public int shadowColor = 0xFEFEFE;

	public int scrollPos = 0;

	public int extraSpace = 0;

	/**
	 * Saves the caller's clip, paints the background and body inside the insets, then draws the
	 * text lines and restores the clip.
	 */
	public void paintTextBox(ClippedGraphics g, Button2 c) {
		
	    final TextRenderer renderer = new TextRenderer(); 
	    renderer.setGraphics(g);
		
		int clipH = g.getClipHeight();
		int clipW = g.getClipWidth();
		int clipY = g.getClipY();
		int clipX = g.getClipX();
		// Get the width of the component
		int innerWidth = c.getWidth();
		// Get the height of the component
		int innerHeight = c.getHeight();

		final PaddingInsets pi = c.owner == null ? null : c.owner.createRenderer(c);

		// Paint background if present
		if (c.owner != null)
			c.owner.paint(c, g, 0, 0, innerWidth, innerHeight);

		int xcc = 0 + (pi != null ? pi.left : 0);
		int ycc = 0 + (pi != null ? pi.top : 0);
		int widthC = innerWidth - (pi != null ? pi.right + pi.left : 0);
		int heightC = innerHeight - (pi != null ? pi.top + pi.bottom : 0);

		// Set the rectangle region defined by the inner bounds
		g.setClip(xcc, ycc, widthC, heightC);

		// Paint at inner bounds
		paintWithBounds(c, g, xcc, ycc, widthC, heightC, c.focused, c.highlighted);

		if (c.getFont()!=null)
			renderer.setFont(c.font);
		
		String text = c.text;
		
		
		// Obtain the font used to measure the text
		Font font = c.focused?(Font)Resources.resources.get(10005):(Font)Resources.resources.get(10004);

		// Calculate string lengths
		int stringLength = font.stringWidth(text);

		// Vertical offset of the text
		int yc = (c.getHeight() - c.font.getHeight()) / 2;

		// X offset of text if there is an icon to be drawn
		int xIconOffset = c.icon != null ? c.icon.getWidth() + 4 + 4 : 0;

		// Text may include newline,
		// In that case we create a vector of each line to draw it
		Vector lines = splitLines(text, "\n");

		// Now, iterate through the lines
		for (int i = 0; i < lines.size(); ++i) {
			// Grab the line
			String line = (String) lines.elementAt(i);

			// If the text is too large, then we may insert one newline
			if (stringLength + xIconOffset > c.getWidth()
					&& c.getBorderWidth() > lines.size()
					&& line.indexOf(" ") > -1) {
				// Splits at the space nearest the middle. For example, "hello big world" has
				// center 7, back 5 and forward 9. The gap 1 is not greater than 2, so the split is
				// "hello" and "big world".
				int center = line.length() / 2;
				int back = line.substring(0, center).lastIndexOf(' ');
				int forward = line.indexOf(" ", center);if (forward != -1 && (back == -1 || (center - back - 1 > forward
						- center))) {
					lines.setElementAt(line.substring(0, forward),
							i);
					lines.insertElementAt(line.substring(forward + 1),
							i + 1);
					// Skips the inserted half so it is not split again.
					i += 1;
				} else {
					lines.setElementAt(line.substring(0, back), i);
					lines
							.insertElementAt(line.substring(back + 1),
									i + 1);
					i += 1;
				}
			}
		}

		// Store length of lines
		int lengths[] = new int[lines.size()];
		// Record maximum length
		int maxLength = 0;

		// Measure the lines
		for (int i = 0; i < lines.size(); ++i) {
			// Get line
			String line = (String) lines.elementAt(i);
			// Get length
			lengths[i] = font.stringWidth(line);

			// The line does not fit next to the icon
			if (lengths[i] + xIconOffset > c.getWidth()) {
				int wrapLength = c.getWidth() - xIconOffset;
				if (c.visible3) {
					line = TextUtil.wrapText(line, font, wrapLength, true);
					lines.setElementAt(line, i);
				}
				lengths[i] = font.stringWidth(line);
			}
			maxLength = Math.max(maxLength, lengths[i]);
		}

		// Alignment: 0 left, 1 centre, 2 right
		// First draw icon if its available
		if (c.icon != null) {
			// Obtain y pos to draw icon
			int icy = (c.getHeight() - c.icon.getHeight()) / 2;
			// Left aligned
			if (c.priority == 0)
				g.drawImage(c.icon, 2, icy, 20);
			else {
				if (c.priority != 2) {
					if (c.priority == 1)
						g.drawImage(c.icon, c.getWidth() / 2
								- maxLength / 2 - xIconOffset, icy,
								20);
				}
			}
		}


		if (c.isFocused())
			g.setColor(activeColor);
		else
			g.setColor(inactiveColor);
		
		// Set the drawing font
		font = Fonts.proportionalLarge;
		g.setFont(font);

		// Finally, lines can be drawn
		int half = font.getHeight();
		// Centers the block on yc. For example, a height of 16 with 3 lines gives -16, so lines
		// sit at yc-16, yc and yc+16.
		int add = -half / 2 * (lines.size() - 1);
		for (int i = 0; i < lines.size(); ++i) {
			String line = (String) lines.elementAt(i);
			if (shadowed) {
				int yxc = yc + add + i * half;
				int prevColor = g.getColor();
				g.setColor(shadowColor);

				if (c.priority == 0)
					renderer.drawString(line, xIconOffset + 2, yxc - 1, 20);
				else if (c.priority == 2)
					renderer.drawString(line, c.getWidth() - 2, yxc - 1, 24);
				else if (c.priority == 1)
					renderer.drawString(line, c.getWidth() / 2
							- lengths[i] / 2 + xIconOffset / 2, yxc - 1,
							20);
				g.setColor(prevColor);
			}
			int y = yc + add + i * half;
			if (c.priority == 0)
				renderer.drawString(line, xIconOffset + 2, y, 20);
			else if (c.priority == 2)
				renderer.drawString(line, c.getWidth() - 2, y, 24);
			else if (c.priority == 1)
				renderer.drawString(line, c.getWidth() / 2 - lengths[i] / 2
						+ xIconOffset / 2, y, 20);

		}

		c.painted = true;

		// Restores the clip saved at the top so later painting is not limited to the inner bounds.
		g.setClip(clipX, clipY, clipW, clipH); // Clip
		
	}

	public int measureWidth(Button2 c) {
		// Obtain the font used to measure the text
		Font font = c.focused?(Font)Resources.resources.get(10005):(Font)Resources.resources.get(10004);

		String text = c.getText();
		if (text == null) {
			text = "";
		}

		// Picks the longest line by character count, not by pixel width.
		if (text.indexOf("\n") > -1) {
			// Get the text lines
			String textLines[] = StringSplitter2.split(text, '\n');

			// Find and store the longest one
			int findMax = 0;
			for (int t = 0; t < textLines.length; ++t) {
				if (textLines[t].length() > findMax) {
					findMax = textLines[t].length();
					text = textLines[t];
				}
			}
		}

		// Calculate string lengths
		int stringLength = font.stringWidth(text);

		// Store icon offset
		int xIconOffset = 0;

		// Calculate width of icon
		if (c.icon != null) {
			xIconOffset = c.icon.getWidth();
		}

		// If the text is too large, then we may insert one newline
		if ((stringLength + xIconOffset) > c.getWidth()
				&& c.getBorderWidth() > 1 && text.indexOf(" ") > -1) {
			// Try to split the text as equally as possible
			int center = text.length() / 2;
			int back = text.substring(0, center).lastIndexOf(' ');
			int forward = text.indexOf(" ", center);
			int start = 0, end = 0;
			if (forward != -1 && (back == -1 || (center - back - 1 > forward - center))) {
				start = Math.max(font.stringWidth(text.substring(0, forward)), font
						.stringWidth(text.substring(forward + 1)));
			} else {
				start = Math.max(font.stringWidth(text.substring(0, back)), font
						.stringWidth(text.substring(back + 1)));
			}
			// Set insets to be the same on both sides, plus icon size
			end = xIconOffset + padding * 2;
			return start + end;
		} else {
			return xIconOffset + stringLength + padding * 2;
		}
	}
	

}
