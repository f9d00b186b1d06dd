package com.welvitro.mobile.train;

/**
 * Decides whether a sprite matches.
 */
public interface Matcher {
    boolean accept(Sprite sprite);
}
