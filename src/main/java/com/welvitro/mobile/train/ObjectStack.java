/*
 * Declares push and pop for a stack of arbitrary objects.
 */
package com.welvitro.mobile.train;

public interface ObjectStack
{
    void push(Object obj);
    Object pop();
}
