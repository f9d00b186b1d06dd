/*
 * Declares an abstract class with no members, so it cannot be instantiated directly.
 */
package com.welvitro.mobile.train;

public abstract class BaseComponent
{

}
