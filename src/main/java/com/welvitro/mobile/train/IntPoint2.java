/*
 * A mutable integer x/y pair with public fields; toString prints them in brackets after an "m".
 */
package com.welvitro.mobile.train;

public final class IntPoint2
{
    public int x;
    public int y;
    
    public IntPoint2 ()
    {
    }

    public IntPoint2 (int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public String toString ()
    {
        return "m [" + x + "," + y + "]";
    }
}
