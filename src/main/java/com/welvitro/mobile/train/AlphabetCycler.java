/*
 * Steps forward and backward through a letter list read from the data cache, wrapping at both
 * ends. loadAlphabet must run before any other method, since alphabet starts null. nextLetter and
 * previousLetter share index, which sits one past the last letter returned, so turning around
 * first shifts it by two.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class AlphabetCycler {
	boolean upper = false;
	String[] alphabet = null;
	int index = 0;
	Boolean lastDirection = null;
	
	public String letterAt(int pos) {
		// Positions at or beyond the end fall back to the first letter.
		if (pos >= alphabet.length) {
			pos = 0;
		}
		return alphabet[pos];
	}
	
	public boolean hasNext() {
		return index < alphabet.length;
	}
	
	public String previousLetter() {
		String ret = null;
		
		if (lastDirection != null && lastDirection==Boolean.TRUE) {
			index-=2;
		}
		lastDirection = Boolean.FALSE;

		if (index < 0) {
			index = alphabet.length-1;
		}
		ret = alphabet[index];
		index--;
		
		return ret; 
	}
	
	public String nextLetter() {
		String ret = null;
		
		if (lastDirection != null && lastDirection==Boolean.FALSE) {
			index+=2;
		}
		lastDirection = Boolean.TRUE;
		
		if (index >= alphabet.length) {
			index = 0;
		}
		ret = alphabet[index];
		index++;
		
		return ret; 
	}
	
	public void loadAlphabet(boolean uppercase) {
		this.lastDirection = Boolean.TRUE;
		this.upper = uppercase;
		index = 0;
		String alphabetString = null;
		if (uppercase) {
			alphabetString = AppGlobals.dataCache.getString("alphabet.upper");
		} else {
			alphabetString = AppGlobals.dataCache.getString("alphabet.lower");			
		}
		// With a comma, the cached string splits into entries that may be longer than one
		// character; otherwise each character becomes one letter.
		if (alphabetString.indexOf(",") > -1) {
			Vector alphabetContainer = StringSplitter.split(alphabetString, new String[]{","});
			this.alphabet = new String[alphabetContainer.size()];
			for (int i=0;i<alphabetContainer.size();i++) {
				alphabet[i] = (String)alphabetContainer.elementAt(i);
			}
		} else {
			alphabet = new String[alphabetString.length()];
			for (int i=0;i<alphabetString.length();i++) {
				alphabet[i] = String.valueOf(alphabetString.charAt(i));
			}
		}
	}
}
