/*
 * Builds numeric keypad layouts as rows of KeyboardKey items. Each constructor appends ItemList
 * rows to the inherited columns vector from top to bottom, and every key shares
 * SharedHandles.firstHandle. The no-argument layout ends with a zero and a decimal key, and the
 * boolean one ends with decimal, zero and Enter. Both shared instances below are built once, at
 * class initialization.
 */
package com.welvitro.mobile.train;

public class NumericKeypad extends TrackLayers {

	/**
	 * Shared layout whose zero key takes 80 where the other digits take 40.
	 */
	public static final NumericKeypad defaultKeypad=new NumericKeypad();
	/**
	 * Shared layout whose last row adds an Enter key.
	 */
	public static final NumericKeypad enterKeypad=new NumericKeypad(true);
	
	public NumericKeypad() {
		ItemList currentColumn;
		
		// first row
		currentColumn = new ItemList(1,0x0f);
		// Control keys use the four-argument constructor with an int code (17 here, 10 on the next
		// key) in place of a text string. They take 60 as their first argument where digit keys
		// take 40.
		currentColumn.items.addElement(new KeyboardKey(60,"C",17,SharedHandles.firstHandle));
		currentColumn.items.addElement(new KeyboardKey(60,"<<<",10,SharedHandles.firstHandle));
		columns.addElement(currentColumn);

		// rest normal numbers
			// second row
			currentColumn = new ItemList(1,0x0f);
			// Character keys pass their label and the same text as the second string, with six
			// nulls between that and the handle.
			currentColumn.items.addElement(new KeyboardKey(40,"7","7",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"8","8",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"9","9",null,null,null,null,null,null,SharedHandles.firstHandle));
			columns.addElement(currentColumn);

			// third row
			currentColumn = new ItemList(1,0x0f);
			currentColumn.items.addElement(new KeyboardKey(40,"4","4",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"5","5",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"6","6",null,null,null,null,null,null,SharedHandles.firstHandle));
			columns.addElement(currentColumn);

			// fourth row
			currentColumn = new ItemList(1,0x0f);
			currentColumn.items.addElement(new KeyboardKey(40,"1","1",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"2","2",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"3","3",null,null,null,null,null,null,SharedHandles.firstHandle));
			columns.addElement(currentColumn);

			// fifth row
			currentColumn = new ItemList(1,0x0f);
			// This row holds only two keys, and the zero takes 80 against 40 for the comma key.
			currentColumn.items.addElement(new KeyboardKey(80,"0","0",null,null,null,null,null,null,SharedHandles.firstHandle));
			// Labelled ',' but passes '.' as its second string, the only key in this layout whose
			// label and text differ.
			currentColumn.items.addElement(new KeyboardKey(40,",",".",null,null,null,null,null,null,SharedHandles.firstHandle));
			columns.addElement(currentColumn);
	}
	
	/**
	 * The first four rows match the default layout; only the last row differs.
	 */
	public NumericKeypad(boolean restrictPlusMinus) {
		ItemList currentColumn;
		
		// first row
		currentColumn = new ItemList(1,0x0f);
		currentColumn.items.addElement(new KeyboardKey(60,"C",17,SharedHandles.firstHandle));
		currentColumn.items.addElement(new KeyboardKey(60,"<<<",10,SharedHandles.firstHandle));
		columns.addElement(currentColumn);

		// rest normal numbers
			// second row
			currentColumn = new ItemList(1,0x0f);
			currentColumn.items.addElement(new KeyboardKey(40,"7","7",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"8","8",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"9","9",null,null,null,null,null,null,SharedHandles.firstHandle));
			columns.addElement(currentColumn);

			// third row
			currentColumn = new ItemList(1,0x0f);
			currentColumn.items.addElement(new KeyboardKey(40,"4","4",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"5","5",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"6","6",null,null,null,null,null,null,SharedHandles.firstHandle));
			columns.addElement(currentColumn);

			// fourth row
			currentColumn = new ItemList(1,0x0f);
			currentColumn.items.addElement(new KeyboardKey(40,"1","1",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"2","2",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"3","3",null,null,null,null,null,null,SharedHandles.firstHandle));
			columns.addElement(currentColumn);

			// fifth row
			currentColumn = new ItemList(1,0x0f);
			// The zero here takes 40, not 80, since the row holds three keys.
			currentColumn.items.addElement(new KeyboardKey(40,",",".",null,null,null,null,null,null,SharedHandles.firstHandle));
			currentColumn.items.addElement(new KeyboardKey(40,"0","0",null,null,null,null,null,null,SharedHandles.firstHandle));
			// Enter uses the int-code constructor like C and <<<, with code 12.
			currentColumn.items.addElement(new KeyboardKey(40,"Enter",12,SharedHandles.firstHandle));
			columns.addElement(currentColumn);
	}
}
