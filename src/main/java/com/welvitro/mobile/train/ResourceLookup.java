package com.welvitro.mobile.train;

/**
 * Looks up an object by name.
 */
public interface ResourceLookup
{
    /**
     * What comes back for an unknown locator is up to the implementation.
     */
    public Object lookup(String locator);
}
