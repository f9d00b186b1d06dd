/*
 * Wraps one LCDUI Font, either cast from an object passed in or built with Font.getFont from a
 * face name, a style code and a size.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;

public class FontHolder2 extends FontStyle
{
    private Font font;
    
    public FontHolder2 (Object object)
    {
        font = (Font)object;
    }

    /**
     * Names match case-insensitively, and an unknown name keeps 64, the same code as
     * "proportional". The style must equal one constant exactly, or it stays 0. A size of 8 or
     * less maps to 8 and 12 or more maps to 16, so 10 keeps 0.
     */
    public FontHolder2 (String name, int style, int size)
    {
        int face = 64;
        if (name.equalsIgnoreCase ("curier"))
        {
            face = 32;
        }
        if (name.equalsIgnoreCase ("proportional"))
        {
            face = 64;
        }
        if (name.equalsIgnoreCase ("system"))
        {
            face = 0;
        }
        int fontStyle = 0;
        if (style == BOLD)
        {
            fontStyle = 1;
        }
        if (style == ITALIC)
        {
            fontStyle = 2;
        }
        if (style == UNDERLINED)
        {
            fontStyle = 4;
        }
        int fontSize = 0;
        if (size <= 8)
        {
            fontSize = 8;
        }
        else if (size >= 12)
        {
            fontSize = 16;
        }
        Font created = Font.getFont (face, fontStyle, fontSize);
        font = created;
    }
    
    public Font getFont ()
    {
        return font;
    }
}
