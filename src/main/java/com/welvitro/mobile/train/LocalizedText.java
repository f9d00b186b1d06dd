/*
 * Pairs a string with a count and keeps its owning MathGame.
 */
package com.welvitro.mobile.train;

public class LocalizedText {
	private final MathGame owner;
	public String str;
	public int count;
	
	public LocalizedText(MathGame o, String stri, int cou){
		owner = o;
		str = ""; 
		str = stri; 
		count = cou;
	}
}
