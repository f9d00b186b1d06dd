/*
 * Builds four keyboard and keypad layouts once, on first request, and runs each one's build
 * method. Both arrays share the same instances: getList returns them in creation order,
 * getSwappedList with the first two swapped.
 */
package com.welvitro.mobile.train;

public class ItemRegistry2 {
	public static GreekKeyboardLayout firstItem;
	public static KeyboardScreen2 secondItem;
	public static CalculatorKeypad thirdItem;
	public static KeyboardLayout fourthItem;
	
	public static TrackLayers[] items;
	
	public static TrackLayers[] swappedItems;
	
	private static void init() {
		if (items == null) {
			firstItem = new GreekKeyboardLayout();
			secondItem = new KeyboardScreen2();
			thirdItem = new CalculatorKeypad();
			fourthItem = new KeyboardLayout();
			
			secondItem.buildKeyboard();
			firstItem.buildKeys();
			thirdItem.buildKeys();
			fourthItem.buildKeys();

			items = new TrackLayers[] { firstItem, secondItem, thirdItem, fourthItem };
		}
		
		if (swappedItems == null) {
			swappedItems = new TrackLayers[] { secondItem, firstItem, thirdItem, fourthItem };
		}
	}
	
	public static TrackLayers[] getSwappedList() {
		init();
		return swappedItems;
	}

	public static TrackLayers[] getList() {
		init();
		return items;
	}
}
