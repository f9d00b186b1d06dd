/*
 * Pairs a BricksScreen with a Hashtable that the constructor creates empty, with initial capacity
 * 100.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

public class TableCache {
    private final BricksScreen source;
    private Hashtable cache;

    public TableCache(BricksScreen oSource) {
        source = oSource;
        cache = new Hashtable(100);
    }

}
