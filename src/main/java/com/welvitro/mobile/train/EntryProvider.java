/*
 * Declares one method that hands out an Animation from the implementer.
 */
package com.welvitro.mobile.train;

public interface EntryProvider {
    Animation iterator();
}
