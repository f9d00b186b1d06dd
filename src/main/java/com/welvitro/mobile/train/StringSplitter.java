/*
 * Splits strings into Vectors of pieces. splitByString cuts on one delimiter, with case optional.
 * splitByAny cuts at the earliest of several delimiters and can keep each delimiter as its own
 * element.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class StringSplitter {
    /**
     * A null str gives an empty Vector, and a null delimiter gives str whole. When case is
     * ignored, matching runs on lowercased copies, but the pieces are cut from the original.
     * Example: "a,,b" split on "," gives "a", "", "b", and "a," gives "a", "".
     */
    public static Vector splitByString(String str, String delimiter,
            boolean caseSensitive) {
        Vector result = new Vector();
        if (str != null) {
            if (delimiter == null) {
                result.addElement(str);
            } else {
                int pos = 0;
                String uKey = str;
                if (!caseSensitive) {
                    uKey = str.toLowerCase();
                    delimiter = delimiter.toLowerCase();
                }
                while (pos <= uKey.length()) {
                    int range = uKey.indexOf(delimiter, pos);
                    if (-1 == range) {
                        result.addElement(new String(str.substring(pos, str
                                .length())));
                        pos = str.length() + 1;
                    } else {
                        result.addElement(new String(str.substring(pos, range)));
                        pos = range + delimiter.length();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each pass looks for every delimiter in the remaining text, cuts at the earliest one found,
     * and drops that delimiter. Example: "a;b,c" with ";" and "," gives "a", "b", "c", or "a",
     * ";", "b", ",", "c" when withDelimiter is true. The final pass finds nothing, so it adds the
     * remainder and no delimiter.
     */
    public static Vector splitByAny(String str, String[] delimiter,
            boolean withDelimiter) {
        Vector result = new Vector();
        boolean alone = true;

        while (alone) {
            int range = 0;
            int nextPos = 0;
            String stopSign = null;
            for (int i = 0; i < delimiter.length; i++) {
                int pos = str.indexOf(delimiter[i]);

                if (pos > -1)
                    if (nextPos == 0 || pos < nextPos) {
                        nextPos = pos;
                        range = delimiter[i].length();
                        stopSign = delimiter[i];
                    }
            }
            if (nextPos > 0) {
                result.addElement(str.substring(0, nextPos));
                str = str.substring(nextPos + range);
            } else {
                result.addElement(str);
                alone = false;
            }
            if (withDelimiter && stopSign != null) {
                result.addElement(stopSign);
            }
        }
        return result;
    }

    /**
     * Same as splitByAny, but the delimiters are left out of the result.
     */
    public static Vector split(String str, String[] delimiter) {
        return splitByAny(str, delimiter, false);
    }
}
