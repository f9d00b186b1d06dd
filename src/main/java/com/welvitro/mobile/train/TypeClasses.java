/*
 * Class objects for common types, taken from sample instances, for comparing against an object's
 * getClass().
 */
package com.welvitro.mobile.train;

public class TypeClasses 
{
	public static Class OBJECT_CLASS = new Object().getClass();
	public static Class STRING_CLASS = (new String()).getClass();
	public static Class BYTE_CLASS = (new Byte((byte)0)).getClass();
	public static Class INTEGER_CLASS = (new Integer(0)).getClass();
	public static Class LONG_CLASS = (new Long(0)).getClass();
	public static Class BYTE_ARRAY_CLASS = (new byte[0]).getClass();
}
