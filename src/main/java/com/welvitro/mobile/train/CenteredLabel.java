package com.welvitro.mobile.train;

/**
 * Draws the title as a vertical column of single characters centred in the label, unless the title
 * contains '@' or a highlighted drawItem call paints it.
 */
public class CenteredLabel extends NamedStyle {

	public CenteredLabel(final String item, final Colour color, final FontStyle font) {
		super(item, color, font);
	}

	@Override
	public void paintContent(final DrawTarget g) {

		g.setPalette(font3);
		g.setFont(style);

		// Titles containing '@' are drawn through MarkupLabel.
		if (title.indexOf("@") >= 0) {
			final MarkupLabel surface = new MarkupLabel(title, "", highlighted, true);
			surface.prepare(g, font);
			surface.draw(g, left + width / 3, top + height / 3, 10, 10);
			return;
		}

		if (highlighted) {
			// A true result means the highlighted title is already painted, so the vertical
			// fallback is skipped.
			if (g.drawItem(font, font3, style, title, 0x005a, left + (width - g.getDefaultWidth()) / 2, top + (height - g.measureString(title)) / 2, true)) {
				return;
			}
		}

		int dX, dY, step;

		// Find the sample text max width.
		dX = g.measureText(null, "X");
		// If the sample glyph is as wide as the label or wider, the column starts at the left
		// edge.
		dX = dX < width ? (width - dX) / 2 : 0;

		// Find the font pixel height
		step = g.measureWidth(null);
		// Adds 20% line spacing; the cast truncates, so a 9 pixel font steps 10 (9 + 1.8 cut to
		// 1).
		step += (int) (step * 0.2);

		// Center the whole vertical string.
		dY = ((step * title.length() < height) ? (height - step * title.length()) / 2 : 0) + step;

		// Display each character in the title one below the other.
		for (int index = 0; index < title.length(); index++) {
			// dY already includes one extra step, so the first character sits one step below the
			// top of the centred block.
			g.drawString(title.substring(index, index + 1), left + dX, top + dY);
			dY += step;
		}
	}
}
