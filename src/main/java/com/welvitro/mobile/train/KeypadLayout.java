/*
 * Builds a fixed numeric keypad as four rows of three keys, 7 8 9, then 4 5 6, then 1 2 3, then C,
 * 0 and <<<, each row filled in the order shown and appended to the inherited columns list. Every
 * key shares SharedHandles.firstHandle.
 */
package com.welvitro.mobile.train;

public class KeypadLayout extends TrackLayers {
 /**
  * Created once when the class is initialised and final, so every user of defaultLayout shares
  * these same rows.
  */
 public static final KeypadLayout defaultLayout = new KeypadLayout();

 public KeypadLayout() {
   ItemList row1 = new ItemList(1,15);
   row1.items.addElement(new KeyboardKey(40,"7","7",null,null,null,null,null,null, SharedHandles.firstHandle));
   row1.items.addElement(new KeyboardKey(40,"8","8",null,null,null,null,null,null, SharedHandles.firstHandle));
   row1.items.addElement(new KeyboardKey(40,"9","9",null,null,null,null,null,null, SharedHandles.firstHandle));
   columns.addElement(row1);
   ItemList row2 = new ItemList(1,15);
   row2.items.addElement(new KeyboardKey(40,"4","4",null,null,null,null,null,null, SharedHandles.firstHandle));
   row2.items.addElement(new KeyboardKey(40,"5",  "5",  null, null, null, null, null, null, SharedHandles.firstHandle));
   row2.items.addElement(new KeyboardKey(40,"6",  "6",  null, null, null, null, null, null, SharedHandles.firstHandle));
   columns.addElement(row2);
   ItemList row3 = new ItemList(1,15);
   row3.items.addElement(new KeyboardKey(40,"1",   "1",  null, null, null, null, null, null, SharedHandles.firstHandle));
   row3.items.addElement(new KeyboardKey(40,"2",   "2",  null, null, null, null, null, null, SharedHandles.firstHandle));
   row3.items.addElement(new KeyboardKey(40,"3",   "3",  null, null, null, null, null, null, SharedHandles.firstHandle));
   columns.addElement(row3);
   ItemList row4 = new ItemList(1,15);
   // The C key here and the <<< key below use a shorter KeyboardKey constructor that takes a
   // number instead of the two strings and six nulls passed for digit keys.
   row4.items.addElement(new KeyboardKey(40,"C",17, SharedHandles.firstHandle));
   row4.items.addElement(new KeyboardKey(40,"0",   "0",  null, null, null, null, null, null, SharedHandles.firstHandle));
   row4.items.addElement(new KeyboardKey(40,"<<<",  10, SharedHandles.firstHandle));
   columns.addElement(row4);
 }
}
