/*
 * Paints a text title inside the component's box using the style font and the palette. Titles that
 * contain "@" go through MarkupLabel; any other title is measured and centred across and down, and
 * the offset drops to zero when the text is larger than the box.
 */
package com.welvitro.mobile.train;

public class CenteredText extends NamedStyle {
    public CenteredText(String text, Colour color, FontStyle font) {
        super(text, color, font);
    }

    @Override
    protected void paintContent(DrawTarget g) {
        g.setFont(style);
        g.setPalette(font3);

        // Titles containing "@" are drawn through MarkupLabel instead of as one centred string.
        if (title.indexOf("@") >= 0) {
            MarkupLabel drawable = new MarkupLabel(this.title, "", this.highlighted,
                    true);
            drawable.prepare(g, font);
            drawable.draw(g, this.left, this.top, this.width, this.height);
        } else {
            int nextX = g.measureString(title);
            // Example: width 100 and text 60 wide give left 20, while text 120 wide gives 0, so it
            // starts at the left edge.
            int left = (nextX < this.width ? ((this.width - nextX) / 2) : 0);
            int curHeight = g.getDefaultWidth();
            int scrollY = (curHeight < this.height ? ((this.height - curHeight) / 2) : 0);

            g.drawString(this.title, left + this.left, scrollY + this.top + curHeight);
        }
    }
}
