/*
 * Holds one string array; setter and getter share the same reference.
 */
package com.welvitro.mobile.train;

public class StringHolder {
	private String[] values = null;
	
	public void setValues(String[] values_) {
		values = values_;
	}
	public String[] getValues() {
		return values;
	}
}
