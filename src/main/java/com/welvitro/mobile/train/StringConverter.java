/*
 * Turns any object into text with String.valueOf, so null becomes the string "null".
 */
package com.welvitro.mobile.train;

public class StringConverter {

	public String toText(Object fromObj) {
		return String.valueOf(fromObj);
	}
}
