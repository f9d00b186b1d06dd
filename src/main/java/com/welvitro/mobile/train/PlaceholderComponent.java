/*
 * Declares a package-private class with no fields or methods.
 */
package com.welvitro.mobile.train;

class PlaceholderComponent
{

}
