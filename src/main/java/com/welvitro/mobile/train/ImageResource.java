/*
 * Pairs a resource path with an Image field that the constructor leaves null.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Image;

public class ImageResource {

  public Image image;
  public String path;

  public ImageResource(String path) {
    this.path = path;
  }

}
