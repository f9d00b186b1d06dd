/*
 * Splits a string on one character and returns the pieces in order as an array.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public final class StringSplitter2 {

	public static String[] split(String sourceString, char splitChar) 
	{
	        Vector<String> theList = new Vector<String>();
	        boolean moreSplit = true;
	        while (moreSplit) 
	        {
	        	int splitPos = sourceString.indexOf(splitChar);
	        	// The test is splitPos > 0, so a separator at the very start ends splitting: "a,b"
	        	// gives [a, b], ",a" gives the single piece ",a", and "a,,b" gives [a, ",b"].
	        	if (splitPos > 0) 
	        	{
	        		theList.addElement(sourceString.substring(0, splitPos));
	        		sourceString = sourceString.substring(splitPos + 1);
	        	}
	        	else 
	        	{
	        		// The remainder is always added, so a string without the character yields one
	        		// element and the result is never empty.
	        		theList.addElement(sourceString);
	        		moreSplit = false;
	        	}
	        }
	        String theStringArray[] = new String[theList.size()];
	        
	        for (int i = 0; i != theStringArray.length; i++) 
	        {
	        	theStringArray[i] = (String) theList.elementAt(i);
	        }
	        return theStringArray;
	  }

}
