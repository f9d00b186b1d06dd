/*
 * Static factory that builds each graphics object from one of two implementation families, chosen
 * by comparing the private static mode with MODE_FULL. Every method makes the same choice, so the
 * objects it returns come from one family at a time. mode starts at MODE_LEGACY, which selects the
 * second class in each pair.
 */
package com.welvitro.mobile.train;

public class ObjectFactory {
    /**
     * Public and not final, so other code can change these values, and that changes what mode
     * compares against.
     */
    public static int MODE_LEGACY = 3;
    public static int MODE_FULL = 4;
    private static int mode = MODE_LEGACY;

    public static Colour createLabel(String text) {
        return mode == MODE_FULL ? new RgbColor(text) : new RgbColor2(text);
    }

    public static Sprite2 createCursor(int width, int height, Colour background) {
        return mode == MODE_FULL ? new ImageDrawable(width, height, background)
                : new ImageBuffer(width, height, background);
    }

    public static FontStyle createFont(String name, int style, int size) {
        return mode == MODE_FULL ? new FontHolder(name, style, size) : new FontHolder2(
                name, style, size);
    }

    public static DrawTarget createStorage(Object newInstance) {
        return mode == MODE_FULL ? new GraphicsPainter(newInstance)
                : new ImageCanvas(newInstance);
    }

    /**
     * Any exception from either constructor is printed and the method returns null, so callers
     * must check the result.
     */
    public static Sprite2 createImage(Object URL) {
        Sprite2 image;
        try {
            image = mode == MODE_FULL ? new ImageDrawable(URL)
                    : new ImageBuffer(URL);
        } catch (Exception e) {
            e.printStackTrace();
            image = null;
        }
        return image;
    }

    public static Colour createBuffer(int w, int h, int color) {
        return mode == MODE_FULL ? new RgbColor(w, h, color) : new RgbColor2(
                w, h, color);
    }

    public static Sprite2 createGraphics(int width, int height) {
        return mode == MODE_FULL ? new ImageDrawable(width, height)
                : new ImageBuffer(width, height);
    }
}
