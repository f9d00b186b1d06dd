/*
 * Integer kind codes 0 to 4, with 0 meaning unknown.
 */
package com.welvitro.mobile.train;

public class ElementKind {
    public static int UNKNOWN = 0;
    public static int KIND_A = 1;
    public static int KIND_B = 2;
    public static int KIND_C = 3;
    public static int KIND_D = 4;
}
