package com.welvitro.mobile.train;

/**
 * Empty marker interface.
 */
public interface Marker3 {
}
