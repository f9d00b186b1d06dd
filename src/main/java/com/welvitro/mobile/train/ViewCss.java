/*
 * Holds layout settings for a selector: position, alignment that defaults to left and top,
 * z-index, margin and a Hashtable of further properties.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

public class ViewCss
{

    public String selector;
    public int x = 0;
    public int y = 0;
    public String horizontalAlign = "left";
    public String verticalAlign = "top";
    public int zIndex = 0;
    public int margin = 0;
    public Hashtable properties = new Hashtable();

    public String toString()
    {
        return "[ViewCss " + x + "," + y + "," + horizontalAlign +","+verticalAlign +","+ properties + "]";
    }
}
