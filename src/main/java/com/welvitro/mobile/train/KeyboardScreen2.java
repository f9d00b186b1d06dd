/*
 * Builds a key layout by appending four rows of KeyboardKey objects to the inherited columns:
 * three rows of nine character keys and one row of eight control keys. It then fills the inherited
 * labelsA and labelsB with two string tables of equal length.
 */
package com.welvitro.mobile.train;

public class KeyboardScreen2 extends TrackLayers {

	public KeyboardScreen2() {
		super();
	}
	/**
	 * Rows are appended to whatever columns already holds, so each call adds four more rows.
	 */
	public void buildKeyboard(){
		// Each letter key passes its uppercase form twice and its lowercase form twice, leaves the
		// next four slots null and shares SharedHandles.firstHandle. The leading 32+68 = 100 is
		// the same for every key except the space key.
		ItemList Engkey = new ItemList(0,10);
		Engkey.items.addElement(new KeyboardKey(32+68,"Q","Q","q","q",null,null,null,null,SharedHandles.firstHandle));
		Engkey.items.addElement(new KeyboardKey(32+68,"W","W","w","w",null,null,null,null,SharedHandles.firstHandle));
		Engkey.items.addElement(new KeyboardKey(32+68,"E","E","e","e",null,null,null,null,SharedHandles.firstHandle));
		Engkey.items.addElement(new KeyboardKey(32+68,"R","R","r","r",null,null,null,null,SharedHandles.firstHandle));
		Engkey.items.addElement(new KeyboardKey(32+68,"T","T","t","t",null,null,null,null,SharedHandles.firstHandle));
		Engkey.items.addElement(new KeyboardKey(32+68,"Y","Y","y","y",null,null,null,null,SharedHandles.firstHandle));
		Engkey.items.addElement(new KeyboardKey(32+68,"U","U","u","u",null,null,null,null,SharedHandles.firstHandle));
		Engkey.items.addElement(new KeyboardKey(32+68,"I","I","i","i",null,null,null,null,SharedHandles.firstHandle));
		Engkey.items.addElement(new KeyboardKey(32+68,"O","O","o","o",null,null,null,null,SharedHandles.firstHandle));
		this.columns.addElement(Engkey);
		// Each row is its own ItemList built with the same (0, 10) arguments.
		ItemList Engkey2 = new ItemList(0,10);
		Engkey2.items.addElement(new KeyboardKey(32+68,"A","A","a","a",null,null,null,null,SharedHandles.firstHandle));
		Engkey2.items.addElement(new KeyboardKey(32+68,"S","S","s","s",null,null,null,null,SharedHandles.firstHandle));
		Engkey2.items.addElement(new KeyboardKey(32+68,"D","D","d","d",null,null,null,null,SharedHandles.firstHandle));
		Engkey2.items.addElement(new KeyboardKey(32+68,"F","F","f","f",null,null,null,null,SharedHandles.firstHandle));
		Engkey2.items.addElement(new KeyboardKey(32+68,"G","G","g","g",null,null,null,null,SharedHandles.firstHandle));
		Engkey2.items.addElement(new KeyboardKey(32+68,"H","H","h","h",null,null,null,null,SharedHandles.firstHandle));
		Engkey2.items.addElement(new KeyboardKey(32+68,"J","J","j","j",null,null,null,null,SharedHandles.firstHandle));
		Engkey2.items.addElement(new KeyboardKey(32+68,"K","K","k","k",null,null,null,null,SharedHandles.firstHandle));
		Engkey2.items.addElement(new KeyboardKey(32+68,"P","P","p","p",null,null,null,null,SharedHandles.firstHandle));
		this.columns.addElement(Engkey2);
		ItemList Engkey3 = new ItemList(0,10);
		Engkey3.items.addElement(new KeyboardKey(32+68,"Z","Z","z","z",null,null,null,null,SharedHandles.firstHandle));
		Engkey3.items.addElement(new KeyboardKey(32+68,"X","X","x","x",null,null,null,null,SharedHandles.firstHandle));
		Engkey3.items.addElement(new KeyboardKey(32+68,"C","C","c","c",null,null,null,null,SharedHandles.firstHandle));
		Engkey3.items.addElement(new KeyboardKey(32+68,"V","V","v","v",null,null,null,null,SharedHandles.firstHandle));
		Engkey3.items.addElement(new KeyboardKey(32+68,"B","B","b","b",null,null,null,null,SharedHandles.firstHandle));
		Engkey3.items.addElement(new KeyboardKey(32+68,"N","N","n","n",null,null,null,null,SharedHandles.firstHandle));
		Engkey3.items.addElement(new KeyboardKey(32+68,"M","M","m","m",null,null,null,null,SharedHandles.firstHandle));
		Engkey3.items.addElement(new KeyboardKey(32+68,"L","L","l","l",null,null,null,null,SharedHandles.firstHandle));
		Engkey3.items.addElement(new KeyboardKey(32+68,",",",",",",",",null,null,null,null,SharedHandles.firstHandle));
		this.columns.addElement(Engkey3);
		// Bottom row: apart from the space key, each key takes a label plus either an
		// ItemRegistry2 item, a number or a GreekOption built with this screen.
		ItemList Engkey4 = new ItemList(0,10);
		
		Engkey4.items.addElement(new KeyboardKey(32+68,"!@#",ItemRegistry2.fourthItem,SharedHandles.firstHandle));
		Engkey4.items.addElement(new KeyboardKey(32+68,"123",ItemRegistry2.thirdItem,SharedHandles.firstHandle));
		Engkey4.items.addElement(new KeyboardKey(32+68,"Aa",3,SharedHandles.firstHandle));
		Engkey4.items.addElement(new KeyboardKey(32+68,new GreekOption(this),SharedHandles.firstHandle));
		// The space key has an empty label, a single-space value and 32+168 = 200 as its first
		// argument, twice that of the other keys.
		Engkey4.items.addElement(new KeyboardKey(32+168,"",Character.valueOf(' ').toString(),null,null,null,null,null,null,SharedHandles.firstHandle));
		Engkey4.items.addElement(new KeyboardKey(32+68,"<",13,SharedHandles.firstHandle));
		Engkey4.items.addElement(new KeyboardKey(32+68,">",14,SharedHandles.firstHandle));
		Engkey4.items.addElement(new KeyboardKey(32+68,"del",10,SharedHandles.firstHandle));
		this.columns.addElement(Engkey4);
		
		// Both tables have 18 entries; each labelsA entry is two characters and each labelsB entry
		// one.
		this.labelsA = new String[]{"\u0384\u03b5","\u0384\u03c5","\u0384\u03b9","\u0384\u03bf","\u0384\u03b1","\u0384\u03b7","\u0384\u03c9","\u0384\u0395","\u0384\u03a5","\u0384\u0399","\u0384\u039f","\u0384\u0391","\u0384\u0397","\u0384\u03a9","\u00a8\u03c5","\u00a8\u03b9","\u0385\u03c5","\u0385\u03b9"};
		this.labelsB = new String[]{"\u03ad","\u03cd","\u03af","\u03cc","\u03ac","\u03ae","\u03ce","\u0388","\u038e","\u038a","\u038c","\u0386","\u0389","\u038f","\u03cb","\u03ca","\u03b0","\u0390"};
	}
}
