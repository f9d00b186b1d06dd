/*
 * Builds a keyboard definition in buildKeys by filling the inherited columns vector with five
 * ItemList columns of KeyboardKey entries, then setting the parallel string arrays labelsA and
 * labelsB. The first four columns are symbol keys whose second and third arguments are the same
 * string. The fifth holds keys built from ItemRegistry2 items, a LanguageOption tied to this
 * layout, integers, and a key whose value is a single space. Keys sit in each column's items
 * vector in the order they are added.
 */
package com.welvitro.mobile.train;

/**
 * Greek specific tool builder.
 */
public class KeyboardLayout extends TrackLayers {

	/**
	 * Each call appends five more columns to the inherited columns vector and replaces labelsA and
	 * labelsB; nothing here clears earlier entries.
	 */
	public void buildKeys() {

		ItemList column;

		// The first column holds eight symbol keys whose first argument alternates between 112 and
		// 113; the next three columns use 100 for nine keys each.
		column = new ItemList(0, 10);
		// Every key in this method passes SharedHandles.firstHandle as its last argument, and
		// every symbol key leaves its six middle arguments null.
		column.items.addElement(new KeyboardKey(112, "~", "~", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(113, "!", "!", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(112, "#", "#", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(113, "%", "%", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(112, "&", "&", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(113, "(", "(", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(112, "-", "-", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(113, "=", "=", null, null, null, null, null, null, SharedHandles.firstHandle));
		columns.addElement(column);

		column = new ItemList(0, 10);
		column.items.addElement(new KeyboardKey(100, "`", "`", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "@", "@", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "$", "$", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "^", "^", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "*", "*", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, ")", ")", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "_", "_", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "+", "+", null, null, null, null, null, null, SharedHandles.firstHandle));
		// This symbol is also the first character of the first 14 labelsA entries.
		column.items.addElement(new KeyboardKey(100, "\u0384", "\u0384", null, null, null, null, null, null, SharedHandles.firstHandle));
		columns.addElement(column);

		column = new ItemList(0, 10);
		column.items.addElement(new KeyboardKey(100, "[", "[", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "]", "]", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "{", "{", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "}", "}", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, ";", ";", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, ":", ":", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "'", "'", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "\"", "\"", null, null, null, null, null, null, SharedHandles.firstHandle));
		// This symbol is also the first character of labelsA entries 15 and 16.
		column.items.addElement(new KeyboardKey(100, "\u00a8", "\u00a8", null, null, null, null, null, null, SharedHandles.firstHandle));
		columns.addElement(column);

		column = new ItemList(0, 10);
		column.items.addElement(new KeyboardKey(100, "|", "|", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "\\", "\\", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "<", "<", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, ">", ">", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, ",", ",", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, ".", ".", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "/", "/", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(100, "?", "?", null, null, null, null, null, null, SharedHandles.firstHandle));
		// This symbol is also the first character of the last two labelsA entries.
		column.items.addElement(new KeyboardKey(100, "\u0385", "\u0385", null, null, null, null, null, null, SharedHandles.firstHandle));
		columns.addElement(column);

		// The fifth column mixes constructors: two keys take ItemRegistry2 items, one takes a
		// LanguageOption bound to this layout, and three take an integer. One key is the only one
		// with first argument 240 and has an empty label with a space as its value.
		column = new ItemList(0, 10);
		column.items.addElement(new KeyboardKey(110, "!@#", ItemRegistry2.fourthItem, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(110, "123", ItemRegistry2.thirdItem, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(110, new LanguageOption(this), SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(240, "", " ", null, null, null, null, null, null, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(110, "<", 13, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(110, ">", 14, SharedHandles.firstHandle));
		column.items.addElement(new KeyboardKey(110, "del", 10, SharedHandles.firstHandle));
		columns.addElement(column);

		// Accent and letter pairs and the accented letters they compose.
		labelsA = new String[] { "\u0384\u03b5", "\u0384\u03c5", "\u0384\u03b9", "\u0384\u03bf", "\u0384\u03b1",
				"\u0384\u03b7", "\u0384\u03c9", "\u0384\u0395", "\u0384\u03a5", "\u0384\u0399", "\u0384\u039f",
				"\u0384\u0391", "\u0384\u0397", "\u0384\u03a9", "\u00a8\u03c5", "\u00a8\u03b9", "\u0385\u03c5",
				"\u0385\u03b9" };

		// labelsB has 18 entries, as labelsA does, and is index-aligned with it, so changing one
		// array needs the matching change at the same index in the other.
		labelsB = new String[] { "\u03ad", "\u03cd", "\u03af", "\u03cc", "\u03ac", "\u03ae", "\u03ce", "\u0388", "\u038e",
				"\u038a", "\u038c", "\u0386", "\u0389", "\u038f", "\u03cb", "\u03ca", "\u03b0", "\u0390" };
	}
}
