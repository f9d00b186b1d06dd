/*
 * Holds a string key together with a string value, both public.
 */
package com.welvitro.mobile.train;

public class Pair {
	public String value;
	public String key;

	public Pair(String key,String value) {
		super();
		this.key = key;
		this.value = value;
	}

}
