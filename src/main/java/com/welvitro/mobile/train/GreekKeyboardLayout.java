/*
 * Builds a four-row key layout by appending rows of KeyboardKey objects to the inherited columns
 * list, then sets the inherited labelsA and labelsB tables. Each call appends four more rows, so
 * calling buildKeys twice duplicates the layout. Every row adds up to 900 width units: rows one to
 * three hold nine 100-wide keys, and row four holds seven 100-wide keys plus one 200-wide key. All
 * keys share SharedHandles.firstHandle as their style.
 */
package com.welvitro.mobile.train;

public class GreekKeyboardLayout extends TrackLayers {
	public void buildKeys() {
		// First row of nine letter keys, built with the ten-argument constructor, which makes each
		// one a type 1 key.
		ItemList line1 = new ItemList(0, 10);
		// Unlike the other keys in this row, all four label slots hold the same character, so it
		// looks the same in every mode.
		line1.items.addElement(new KeyboardKey(100, "\u03c2", "\u03c2", "\u03c2", "\u03c2", null, null,
				null, null, SharedHandles.firstHandle));
		line1.items.addElement(new KeyboardKey(100, "\u0395", "\u0395", "\u03b5", "\u03b5", null, null,
				null, null, SharedHandles.firstHandle));
		line1.items.addElement(new KeyboardKey(100, "\u03a1", "\u03a1", "\u03c1", "\u03c1", null, null,
				null, null, SharedHandles.firstHandle));
		line1.items.addElement(new KeyboardKey(100, "\u03a4", "\u03a4", "\u03c4", "\u03c4", null, null,
				null, null, SharedHandles.firstHandle));
		line1.items.addElement(new KeyboardKey(100, "\u03a5", "\u03a5", "\u03c5", "\u03c5", null, null,
				null, null, SharedHandles.firstHandle));
		line1.items.addElement(new KeyboardKey(100, "\u0398", "\u0398", "\u03b8", "\u03b8", null, null,
				null, null, SharedHandles.firstHandle));
		line1.items.addElement(new KeyboardKey(100, "\u0399", "\u0399", "\u03b9", "\u03b9", null, null,
				null, null, SharedHandles.firstHandle));
		line1.items.addElement(new KeyboardKey(100, "\u039f", "\u039f", "\u03bf", "\u03bf", null, null,
				null, null, SharedHandles.firstHandle));
		line1.items.addElement(new KeyboardKey(100, "\u03a0", "\u03a0", "\u03c0", "\u03c0", null, null,
				null, null, SharedHandles.firstHandle));
		// Row order in columns follows the order of these addElement calls, top row first.
		columns.addElement(line1);
		ItemList line2 = new ItemList(0, 10);
		// Each letter key passes one form of its letter as the normal and upper labels and another
		// as the caps labels, leaving the shift and alt slots null. drawKey then shows the first
		// label with no modifier and the third when shift or alt is down; with numeric, symbol,
		// accent or hangul down it finds a null label and falls back to the first.
		line2.items.addElement(new KeyboardKey(100, "\u0391", "\u0391", "\u03b1", "\u03b1", null, null,
				null, null, SharedHandles.firstHandle));
		line2.items.addElement(new KeyboardKey(100, "\u03a3", "\u03a3", "\u03c3", "\u03c3", null, null,
				null, null, SharedHandles.firstHandle));
		line2.items.addElement(new KeyboardKey(100, "\u0394", "\u0394", "\u03b4", "\u03b4", null, null,
				null, null, SharedHandles.firstHandle));
		line2.items.addElement(new KeyboardKey(100, "\u03a6", "\u03a6", "\u03c6", "\u03c6", null, null,
				null, null, SharedHandles.firstHandle));
		line2.items.addElement(new KeyboardKey(100, "\u0393", "\u0393", "\u03b3", "\u03b3", null, null,
				null, null, SharedHandles.firstHandle));
		line2.items.addElement(new KeyboardKey(100, "\u0397", "\u0397", "\u03b7", "\u03b7", null, null,
				null, null, SharedHandles.firstHandle));
		line2.items.addElement(new KeyboardKey(100, "\u039e", "\u039e", "\u03be", "\u03be", null, null,
				null, null, SharedHandles.firstHandle));
		line2.items.addElement(new KeyboardKey(100, "\u039a", "\u039a", "\u03ba", "\u03ba", null, null,
				null, null, SharedHandles.firstHandle));
		line2.items.addElement(new KeyboardKey(100, "\u039b", "\u039b", "\u03bb", "\u03bb", null, null,
				null, null, SharedHandles.firstHandle));
		columns.addElement(line2);
		// Third row: seven letter keys followed by two keys whose four labels are all the same.
		ItemList line3 = new ItemList(0, 10);
		line3.items.addElement(new KeyboardKey(100, "\u0396", "\u0396", "\u03b6", "\u03b6", null, null,
				null, null, SharedHandles.firstHandle));
		line3.items.addElement(new KeyboardKey(100, "\u03a7", "\u03a7", "\u03c7", "\u03c7", null, null,
				null, null, SharedHandles.firstHandle));
		line3.items.addElement(new KeyboardKey(100, "\u03a8", "\u03a8", "\u03c8", "\u03c8", null, null,
				null, null, SharedHandles.firstHandle));
		line3.items.addElement(new KeyboardKey(100, "\u03a9", "\u03a9", "\u03c9", "\u03c9", null, null,
				null, null, SharedHandles.firstHandle));
		line3.items.addElement(new KeyboardKey(100, "\u0392", "\u0392", "\u03b2", "\u03b2", null, null,
				null, null, SharedHandles.firstHandle));
		line3.items.addElement(new KeyboardKey(100, "\u039d", "\u039d", "\u03bd", "\u03bd", null, null,
				null, null, SharedHandles.firstHandle));
		line3.items.addElement(new KeyboardKey(100, "\u039c", "\u039c", "\u03bc", "\u03bc", null, null,
				null, null, SharedHandles.firstHandle));
		// The comma key shows the same character in every mode.
		line3.items.addElement(new KeyboardKey(100, ",", ",", ",", ",", null, null,
				null, null, SharedHandles.firstHandle));
		// Uses the same character that starts the first 14 entries of labelsA.
		line3.items.addElement(new KeyboardKey(100, "\u0384", "\u0384", "\u0384", "\u0384", null, null,
				null, null, SharedHandles.firstHandle));
		columns.addElement(line3);
		// Fourth row of control keys, each built with a constructor that sets its own type code.
		ItemList line4 = new ItemList(0, 10);
		line4.items.addElement(new KeyboardKey(100, "!@#", ItemRegistry2.fourthItem,
				SharedHandles.firstHandle));
		line4.items.addElement(new KeyboardKey(100, "123", ItemRegistry2.thirdItem,
				SharedHandles.firstHandle));
		// Built with the int constructor, so its type is 3 and it draws its fixed text.
		line4.items.addElement(new KeyboardKey(100, "Aa", 3,
				SharedHandles.firstHandle));
		// A LanguageHandler key is type 19, so its text comes from EnglishOption.getLabel each
		// time it is drawn.
		line4.items.addElement(new KeyboardKey(100, new EnglishOption(this),
				SharedHandles.firstHandle));
		// The only double-width key in the layout, 200 units wide; it is a type 1 key.
		line4.items.addElement(new KeyboardKey(200, "", " ", null, null, null, null,
				null, null, SharedHandles.firstHandle));
		// Type codes 13, 14 and 10 are stored as given; this class does not act on them.
		line4.items.addElement(new KeyboardKey(100, "<", 13,
				SharedHandles.firstHandle));
		line4.items.addElement(new KeyboardKey(100, ">", 14,
				SharedHandles.firstHandle));
		line4.items.addElement(new KeyboardKey(100, "del", 10,
				SharedHandles.firstHandle));
		columns.addElement(line4);
		// labelsA and labelsB both have 18 entries and pair by index: each labelsA entry is two
		// characters, a leading mark followed by a letter, and labelsB holds one character at the
		// same index. Keep both arrays the same length and in the same order when editing.
		labelsA = new String[] { "\u0384\u03b5", "\u0384\u03c5", "\u0384\u03b9", "\u0384\u03bf",
				"\u0384\u03b1", "\u0384\u03b7", "\u0384\u03c9", "\u0384\u0395",
				"\u0384\u03a5", "\u0384\u0399", "\u0384\u039f", "\u0384\u0391", "\u0384\u0397",
				"\u0384\u03a9", "\u00a8\u03c5", "\u00a8\u03b9", "\u0385\u03c5", "\u0385\u03b9" };
		labelsB = new String[] { "\u03ad", "\u03cd", "\u03af", "\u03cc", "\u03ac", "\u03ae",
				"\u03ce", "\u0388", "\u038e", "\u038a",
				"\u038c", "\u0386", "\u0389", "\u038f", "\u03cb", "\u03ca", "\u03b0", "\u0390" };
	}
}
