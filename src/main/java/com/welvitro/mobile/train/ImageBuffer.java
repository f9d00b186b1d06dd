/*
 * Sprite backed by one MIDP Image: the size constructors create a blank mutable image, and the
 * Object constructor loads from a path String or an InputStream or takes an Image as is. Any other
 * argument leaves image null, and then width and height report 1 and getBounds returns null;
 * otherwise getBounds wraps the image's Graphics, which MIDP allows only for mutable images.
 */
package com.welvitro.mobile.train;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ImageBuffer extends Sprite2 {

   private Image image = null;

   public ImageBuffer(int width, int height) {
       image = Image.createImage(width,height);
   }

   public ImageBuffer(int width, int height, Colour bg) {
       image = Image.createImage(width,height);
   }

   public ImageBuffer(Object image) {
       if (image instanceof String) {
           this.image = ImageLoader.loadImage((String)image);
       } else if (image instanceof InputStream) {
           this.image = ImageLoader.readImage((InputStream)image);
       } else if (image instanceof Image) {
           this.image = (Image)image;
       }
   }

   @Override
   public DrawTarget getBounds() {
       return image == null ? null : new ImageCanvas(image.getGraphics());
   }

   @Override
   public int getHeight() {
       return image == null ? 1 : image.getHeight();
   }

   public Image getImage() {
       return image;
   }

   @Override
   public int getWidth() {
       return image == null ? 1 : image.getWidth();
   }
}
