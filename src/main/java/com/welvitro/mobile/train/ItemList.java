/*
 * Holds a Vector of items together with a margin and a spacing. getWidth sums the items' widths
 * only, leaving out the margin and the spacing. Every element must be a KeyboardKey, or the cast
 * in getWidth throws.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class ItemList
{
   public Vector items = new Vector();
   public int margin = 0;
   public int spacing = 10;

   /**
    * The constructor replaces the field defaults of 0 and 10.
    */
   public ItemList(
      final int margin,
      final int spacing)
   {
      this.spacing = spacing;
      this.margin = margin;
   }

   public int getWidth()
   {
      int width = 0;
      for (int i = 0; i < items.size(); ++i)
         width += ((KeyboardKey)items.elementAt(i)).width;
      return width;
   }
}
