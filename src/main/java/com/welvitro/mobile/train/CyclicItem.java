/*
 * Entry in Navigator's screen list that finds its neighbours by index, wrapping from the last
 * entry to the first and back again.
 */
package com.welvitro.mobile.train;

public class CyclicItem {

   public String name;
   public Class type;
   public int index;


   public CyclicItem(String name, Class type, int index) {
      this.name = name;
      this.type = type;
      this.index = index;
   }

   /**
    * Relies on index equalling this item's position in Navigator.screens.
    */
   public CyclicItem next() {
      return this.index + 1 >= Navigator.screens.size()?(CyclicItem)Navigator.screens.elementAt(0):(CyclicItem)Navigator.screens.elementAt(this.index + 1);
   }

   public CyclicItem previous() {
      return this.index - 1 < 0?(CyclicItem)Navigator.screens.elementAt(Navigator.screens.size() - 1):(CyclicItem)Navigator.screens.elementAt(this.index - 1);
   }
}
