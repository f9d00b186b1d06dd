/*
 * A one-method test that accepts or rejects a given BaseWidget item.
 */
package com.welvitro.mobile.train;

public interface ItemFilter {
    boolean accept(BaseWidget item);
}
