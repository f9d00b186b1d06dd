/*
 * Stores string attributes under string keys in a Hashtable and defines the common key names as
 * constants. A missing key reads as an empty string, and null values are never stored.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

public class Attributes {
    // key names
    public static String OBJECT = "OBJECT";
    public static String STRING = "STRING";
    public static String BACK = "BACK";
    public static String CR = "CR";

    public static String LF = "LF";
    public static String IMAGE = "IMAGE";
    public static String COLOR = "COLOR";
    public static String FONT = "FONT";
    public static String BACKGROUND = "BACKGROUND";
    public static String BORDER = "BORDER";
    public static String ROTATION = "ROTATION";
    public static String POSITION = "POSITION";
    public static String CLICKINFO = "CLICKINFO";
    public static String ALIGN = "ALIGN";
    public static String NAME = "NAME";

    public static String SIZE = "SIZE";
    public static String ANCHOR = "ANCHOR";
    public static String TIP = "TIP";
    public static String MARGIN = "MARGIN";
    public static String TYPE = "TYPE";
    /**
     * KEY_NAME holds the same key as NAME, so both address one entry.
     */
    public static String KEY_NAME = "NAME";
    public static String VALUE = "VALUE";

    Hashtable values = new Hashtable();

    public Attributes(String aType) {
        setValue(TYPE, aType);
    }

    /**
     * The first argument is stored under TYPE, not as a key of its own, and the second under
     * VALUE.
     */
    public Attributes(String key, String value) {
        setValue(TYPE, key);
        setValue(VALUE, value);
    }

    public String getValue(String key) {
        if (values.containsKey(key)) {
            return (String) values.get(key);
        } else {
            return "";
        }
    }

    public void setValue(String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    /**
     * Compares ignoring case by lowercasing both sides; a missing key compares as an empty string,
     * and compareTo must be non-null.
     */
    public boolean valueEquals(String key, String compareTo) {
        return getValue(key).toLowerCase().equals(compareTo.toLowerCase());
    }

}
