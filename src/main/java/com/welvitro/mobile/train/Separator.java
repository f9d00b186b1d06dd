/*
 * A horizontal rule item: thick draws one dark line, otherwise a dark, light and dark line stacked
 * from (height - 1) / 2 down.
 */
package com.welvitro.mobile.train;

public class Separator extends SeparatorItem {
	public boolean thick = false;

	public Separator() {
		super(3);
	}

	public Separator(int height, boolean thick) {
		super(height);
		this.thick = thick;
	}

	@Override
	public void paint(ClippedGraphics g) {
		int height = getHeight();
		// The default height 3 gives 1, so thick draws at row 2 and the three-line form at rows 1
		// to 3.
		height = (height - 1) / 2;
		if (thick) {
			g.setColor(0x303030);
			g.drawLine(0, height + 1, this.getWidth(), height + 1);
		} else {
			g.setColor(0x303030);
			g.drawLine(0, height + 0, this.getWidth(), height + 0);

			g.setColor(0x707070);
			g.drawLine(0, height + 1, this.getWidth(), height + 1);

			g.setColor(0x303030);
			g.drawLine(0, height + 2, this.getWidth(), height + 2);
		}
	}
}
