/*
 * Wraps an LWUIT Image as a Sprite2. The image is created blank at a given size, loaded through
 * LwuitImageLoader from a path or a stream, or taken as given. getBounds hands out a painter over
 * the image's graphics, and when there is no image the width and height are 1 and no painter is
 * returned.
 */
package com.welvitro.mobile.train;

import com.sun.lwuit.Image;

import java.io.InputStream;

public class ImageDrawable extends Sprite2 {
    private Image image = null;

    public ImageDrawable(int width, int height) {
        image = Image.createImage(width, height);
    }

    public ImageDrawable(int width, int height, Colour backgroundColor) {
        image = Image.createImage(width, height);
    }

    /**
     * Any other input type leaves image null.
     */
    public ImageDrawable(Object input) {
        if (input instanceof String)
            image = LwuitImageLoader.getImage((String) input);
        else if (input instanceof InputStream)
            image = LwuitImageLoader.decodeImage((InputStream) input);
        else if (input instanceof Image)
            image = (Image) input;
    }

    @Override
    public DrawTarget getBounds() {
        return image == null ? null : new GraphicsPainter(image.getGraphics());
    }

    public Image getImage() {
        return image;
    }

    @Override
    public int getHeight() {
        return image == null ? 1 : image.getHeight();
    }

    @Override
    public int getWidth() {
        return image == null ? 1 : image.getWidth();
    }
}
