/*
 * Plain mutable set of display settings: indexes starting at -1, colours as hex integers, font
 * flags, thickness and scale of 1, and visibility off.
 */
package com.welvitro.mobile.train;

public class Style {
    public int selectedIndex = -1;
    public int hoverIndex = -1;
    public int normalColor = 0x88ff88;
    public int textColor = 0x000000;
    public int focusColor = 0x00ff00;
    public int disabledColor = 0x000000;
    public int highlightColor = 0xfefefe;
    public int kind = 0;
    public boolean bold = false;
    public boolean italic = false;
    public int thickness = 1;
    public int scale = 1;
    public boolean visible = false;
}
