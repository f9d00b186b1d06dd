/*
 * Holds a title, colour, font and highlight flag on a Bounds; paintContent draws nothing itself,
 * so these fields are only data.
 */
package com.welvitro.mobile.train;

public class NamedStyle extends Bounds {

    public Colour style;
    public String title;
    public FontStyle font3 = ObjectFactory.createFont("Arial", FontStyle.PLAIN, 14);
    public boolean highlighted = false;

    public NamedStyle(String name, Colour color, FontStyle font3) {
        this.style = color;
        this.title = name;
        this.font3 = font3;
    }
    protected void paintContent(DrawTarget target) {
        
    }
}
