/*
 * An empty public class with no fields or methods.
 */
package com.welvitro.mobile.train;

public class Marker {
}
