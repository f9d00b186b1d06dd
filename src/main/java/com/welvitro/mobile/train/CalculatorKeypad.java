/*
 * Fills the inherited columns vector with four key rows, top to bottom: 1 2 3 ( ) *, then 4 5 6 -
 * + /, then 7 8 9 0 . , and then a control row. buildKeys must run before the rows are read, and
 * calling it again appends a second set of rows, because columns is not cleared here.
 */
package com.welvitro.mobile.train;

public class CalculatorKeypad extends TrackLayers
{
  public void buildKeys()
  {
    // Each character key passes the same string as its label and as its typed text and leaves all
    // six remaining optional arguments null; every key in the first three rows also takes 150 as
    // its first argument.
    ItemList keyRow = new ItemList(0, 10);
    keyRow.items
        .addElement(new KeyboardKey(150, "1", "1", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "2", "2", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "3", "3", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "(", "(", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, ")", ")", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "*", "*", null, null, null, null, null, null, SharedHandles.firstHandle));
    this.columns.addElement(keyRow);

    keyRow = new ItemList(0, 10);
    keyRow.items
        .addElement(new KeyboardKey(150, "4", "4", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "5", "5", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "6", "6", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "-", "-", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "+", "+", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "/", "/", null, null, null, null, null, null, SharedHandles.firstHandle));
    this.columns.addElement(keyRow);

    keyRow = new ItemList(0, 10);
    keyRow.items
        .addElement(new KeyboardKey(150, "7", "7", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "8", "8", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "9", "9", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, "0", "0", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, ".", ".", null, null, null, null, null, null, SharedHandles.firstHandle));
    keyRow.items
        .addElement(new KeyboardKey(150, ",", ",", null, null, null, null, null, null, SharedHandles.firstHandle));
    this.columns.addElement(keyRow);

    // The bottom row uses other KeyboardKey constructors: two take an ItemRegistry2 item, one
    // takes a LanguageLabelAdapter bound to this keypad, and three take an int code in place of
    // typed text.
    keyRow = new ItemList(0, 10);
    keyRow.items.addElement(new KeyboardKey(110,
        "!@#", ItemRegistry2.fourthItem, SharedHandles.firstHandle));
    keyRow.items.addElement(new KeyboardKey(110,
        "123", ItemRegistry2.thirdItem, SharedHandles.firstHandle));
    keyRow.items.addElement(new KeyboardKey(110,
        new LanguageLabelAdapter(this), SharedHandles.firstHandle));
    // The space key has an empty label but types a single space, and it takes 240 where the other
    // bottom-row keys take 110.
    keyRow.items.addElement(new KeyboardKey(240, "",
        " ", null, null, null, null, null, null, SharedHandles.firstHandle));

    // The <, > and del keys carry the int codes 13, 14 and 10 in place of typed text.
    keyRow.items.addElement(new KeyboardKey(110, "<",
        13, SharedHandles.firstHandle));

    keyRow.items.addElement(new KeyboardKey(110, ">",
        14, SharedHandles.firstHandle));
    keyRow.items.addElement(new KeyboardKey(110,
        "del", 10, SharedHandles.firstHandle));
    this.columns.addElement(keyRow);
  }
}
