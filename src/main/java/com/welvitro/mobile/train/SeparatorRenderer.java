/*
 * Paints a button face as a pale vertical gradient between a white top line and a light grey
 * bottom line. The same face is drawn whatever the focus and press state.
 */
package com.welvitro.mobile.train;

public class SeparatorRenderer extends GradientBarRenderer {

   int darkLine = rgb(16, 16, 16);
   int bottomLine;
   int topLine;
   int gradientTop;
   int gradientBottom;


   public SeparatorRenderer() {
      this.bottomLine = rgb(237, 237, 237);
      this.topLine = rgb(254, 254, 254);
      this.gradientTop = rgb(253, 253, 253);
      this.gradientBottom = rgb(213, 213, 213);
   }

   @Override
   public void paintWithBounds(Button2 button, ClippedGraphics graphics, int left, int top, int right, int height, boolean highlighted, boolean armed) {
      if(button.isFocused() && !button.isPressed() || !button.isFocused() && button.isPressed() || button.isFocused()) {
         ;
      }

      graphics.setColor(this.topLine);
      graphics.drawLine(left, top, right, top);
      // height - 1 gradient rows fill the gap between the lines at top and top + height; e.g.
      // height 4 puts gradient rows at top+1 to top+3. A height below 1 makes the array size
      // negative and throws.
      int[] colors = new int[height - 1];
      Colors.interpolate(this.gradientTop, this.gradientBottom, colors);

      for(int i = 0; i < colors.length; ++i) {
         graphics.setColor(colors[i]);
         graphics.drawLine(left, top + 1 + i, right, top + 1 + i);
      }

      graphics.setColor(this.bottomLine);
      graphics.drawLine(left, top + height, right, top + height);
   }
}
