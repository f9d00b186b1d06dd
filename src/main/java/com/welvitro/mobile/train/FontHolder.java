/*
 * Wraps an LWUIT Font that is either given directly or built as a system font from a face name, a
 * style and a size.
 */
package com.welvitro.mobile.train;

import com.sun.lwuit.Font;

public class FontHolder extends FontStyle {

   private Font font;


   public FontHolder(Object nativeFont) {
      this.font = (Font)nativeFont;
   }

   /**
    * An unknown name gives face 64, the same as proportional. Sizes up to 8 give 8, 12 or more
    * give 16, and 9 to 11 give 0. An unknown style gives 0.
    */
   public FontHolder(String name, int style, int size) {
      int face = name.equalsIgnoreCase("curier")?32:64;
      face = name.equalsIgnoreCase("proportional")?64:face;
      face = name.equalsIgnoreCase("system")?0:face;
      int fontStyle = style == FontStyle.BOLD?1:0;
      fontStyle = style == FontStyle.ITALIC?2:fontStyle;
      fontStyle = style == FontStyle.UNDERLINED?4:fontStyle;
      int fontSize = size <= 8?8:(size >= 12?16:0);
      this.font = Font.createSystemFont(face, fontStyle, fontSize);
   }

   public Font getFont() {
      return this.font;
   }
}
