package com.welvitro.mobile.train;

public class CenteredText extends NamedStyle {
    public CenteredText(String text, Color color, TextFont font) {
        super(text, color, font);
    }

    @Override
    protected void paintContent(Canvas3 g) {
        g.apply(style);
        g.apply(font3);

        // Titles containing "@" are drawn through RotatedText instead of as one centred string.
        if (title.indexOf("@") >= 0) {
            RotatedText drawable = new RotatedText(this.title, "", this.highlighted,
                    true);
            drawable.prepare(g, layoutHint);
            drawable.draw(g, posX, posY, this.width, this.height);
        } else {
            int nextX = g.measureString(title);
            // Centre horizontally, e.g. box 100, text 60 gives left 20. Text wider than the box
            // starts at the left edge.
            int left = (nextX < this.width ? ((this.width - nextX) / 2) : 0);
            int curHeight = g.getDefaultWidth();
            int scrollY = (curHeight < this.height ? ((this.height - curHeight) / 2) : this.height);

            g.drawString(this.title, left + posX, scrollY + posY + curHeight);
        }
    }
}
