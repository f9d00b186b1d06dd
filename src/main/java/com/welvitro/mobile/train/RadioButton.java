/*
 * Button in a group held in items, where the rounded flag marks the selected member and index is
 * its value.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class RadioButton extends Button3 {
	private Vector items;
	private int index;

	public RadioButton(int width,int height,String key,int x,int y,int color) {
		super(width,height, key,x,y,color);
	}

	public RadioButton setIndex(int value) {
		this.index = value;
		return this;
	}
	
	public RadioButton setItems(Vector items) {
		this.items = items;
		return this;
	}
	
	/**
	 * Returns the index of the first rounded item, or 0 when none is rounded.
	 */
	public static int findSelectedIndex(Vector items) {
		int index = 0;
		for(int i  = 0; i < items.size(); i++) {
			RadioButton item = (RadioButton)items.elementAt(i);
			if(item.rounded) {
				index = item.index;
				break;
			}
		}
		return index;
	}

	/**
	 * A click clears rounded and the accent on every group member and gives near-white ones
	 * (components 1 to 3 all above 240) a grey accent; items must be set first.
	 */
	public boolean isClickable() {
		for(int i  = 0; i < items.size(); i++) {
			RadioButton item = (RadioButton)items.elementAt(i);
			item.accentColor = 0;
			item.rounded = false;
			int components[] = Colors.toComponents(item.colorCode);
			if(components[1] > 240 && components[2] > 240 && components[3] > 240) {
				item.accentColor = 0xAAAAAA;
			}
		}
		// On the dark rgb(30,30,30) colour this button's accent becomes near-white; otherwise it
		// is 0.
		if(colorCode == Colors.rgb(30, 30, 30)) {
			accentColor = 0xFEFEFE;
		}else {
			accentColor = 0;
		}
		
		rounded = true;
		return true;
	}

}
