/*
 * Paints text in its color and font2 inside the inherited bounds. Text containing '@' is laid out
 * by MarkupLabel. Other text is split into at most three lines at the two-character sequence
 * backslash n, and each line is centred horizontally.
 */
package com.welvitro.mobile.train;

public class TextLabel extends Bounds {
  public FontStyle font2 = ObjectFactory.createFont("Arial", FontStyle.PLAIN, 14);
  public Colour color = ObjectFactory.createLabel(Colour.FOREGROUND);
  public String text;

  public TextLabel(String text) {
    this.text = text;
  }

  public void paint(DrawTarget draw) {
    draw.setColour(color);
    draw.setFont(font2);

    if (text.indexOf("@") >= 0) {
      MarkupLabel label = new MarkupLabel(text, "", false, true);
      // prepare uses the inherited font field, while font2 was set on the draw target.
      label.prepare(draw, font);
      label.draw(draw, left, top, width, height);
    } else {
      // Split into at most three lines
      String[] text2 = new String[3];
      text2[0] = text;
      // Only the first two separators split; anything after them, separators included, stays in
      // the third line.
      if (text2[0].indexOf("\\n") > -1) {
        text2[1] = text2[0].substring(text2[0].indexOf("\\n") + 2, text2[0].length());
        text2[0] = text2[0].substring(0, text2[0].indexOf("\\n"));
        if (text2[1].indexOf("\\n") > -1) {
          text2[2] = text2[1].substring(text2[1].indexOf("\\n") + 2, text2[1].length());
          text2[1] = text2[1].substring(0, text2[1].indexOf("\\n"));
        }
      }
      for (int index = 0; index < 3; index++) {
        if (text2[index] != null) {
          // Negative offsets are clamped to 0, so text wider or taller than the bounds starts at
          // the left or top edge.
          int x = (width - draw.measureText(null, text2[index])) / 2;
          if (x < 0) x = 0;
          int y = (height - draw.getDefaultWidth()) / 2;
          if (y < 0) y = 0;
          // Each line sits (index + 1) line heights below the vertically centred start, with
          // getDefaultWidth as the line height.
          draw.drawString(text2[index], x + left, y + top + draw.getDefaultWidth() * (index + 1));
        }
      }
    }
  }
}
