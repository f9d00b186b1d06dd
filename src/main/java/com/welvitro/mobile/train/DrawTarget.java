package com.welvitro.mobile.train;

/**
 * Base for a drawing back end. Every operation does nothing unless a
 * subclass overrides it.
 */
public abstract class DrawTarget {
  /**
   * The mode to place this render context in.
   */
  protected int mode = MODE_NORMAL;

  /**
   * Normal mode
   */
  public static int MODE_NORMAL = 1;

  /**
   * Eraser mode
   */
  public static int MODE_ERASE = 2;

  /**
   * Draw mode
   */
  public static int MODE_DRAW = 3;

  /**
   * No tool
   */
  public static int TOOL_NONE = 0;

  /**
   * Pen tool
   */
  public static int TOOL_PEN= 1;

  /**
   * The current line width to use in the context
   */
  protected int lineWidth=1;
  /**
   * An underlying image to draw on, if any.
   */
  protected Sprite2 canvas = null;

/**
 * sets the image this context draws on.
 * @param newCanvas
 */
public void setCanvas(Sprite2 newCanvas) {
    // Stored as given; this base class never reads it.
    canvas = newCanvas;
  }

/**
 * draw the given image at the given location
 * @param img the image to draw
 * @param px the x position to plot the image
 * @param py the y position to plot the image
 */
public void drawImageAt(Sprite2 img,int px,int py){}

/**
 * draw a region of the given image at the given location
 * @param img the image to draw
 * @param px the x position to plot the image
 * @param py the y position to plot the image
 * @param sx the starting x coordinate of the region of the image to
 * draw
 * @param sy the starting y coordinate of the region of the image to
 * draw
 */
public void drawImageRegion(Sprite2 img,int px,int py,int sx,int sy){
}

/**
 * draw a region of the given image into a destination region
 * @param img the image to draw
 * @param sx the x of the source region
 * @param sy the y of the source region
 * @param sw the width of the source region
 * @param sh the height of the source region
 * @param dx the x of the destination region
 * @param dy the y of the destination region
 * @param dw the width of the destination region
 * @param dh the height of the destination region
 */
public void drawImageScaled(Sprite2 img,int sx,int sy,int sw,int sh,int dx,int dy,int dw,int dh){
}

/**
 * draw a polygon through the given points
 * @param xPoints the x coordinates
 * @param yPoints the y coordinates
 * @param count the number of points
 */
public void drawPolygon(final int[] xPoints,final int[] yPoints, int count){}

/**
 * draw a string at the given location
 * @param text the string to draw
 * @param x the x position
 * @param y the y position
 */
public void drawString(String text,int x,int y){}

/**
   * Sets the current colour.
   *
   * @param fontColor the colour to set
   */
public void setFont(final Colour fontColor){
  } 

/**
 * Sets the current colour, as setFont(Colour) does.
 */
public void setColour(final Colour colour){
  setFont(colour);
}

/**
 * Sets the current colour, as setFont(Colour) does.
 */
public void setPalette(final Colour colour){
  setFont(colour);
}

/**
 * Sets the style, as setPalette(FontStyle) does.
 */
public void setFont(FontStyle style){
  setPalette(style);
}

/**
 * Draws nothing unless overridden.
 */
public void drawPanel(final Colour bgColor,final Colour borderPaint,int x,int y,int width,int height,boolean mouseOver,boolean pressed) {
  }

public boolean drawItem(final RChart item,final FontStyle tabStyle,final Colour color, final String string,int xPos,int yPos, int width,final boolean selected) {
  // Callers get false unless a subclass overrides this.
  return false;
}

/**
   * Sets the style used by this context.
   * @param style The style to use in this context.
   */
public void setPalette(FontStyle style){
  }

/**
   * Get a snapshot of the current context.
   * @return the snapshot, null if not supported
   */
  public Object getSnapshot(){
  // null means snapshots are not supported.
  return null;
}
/**
 * measure the width of the given string in pixels, using the current font
 * @param concat the string to measure
 * @return the width in pixels
 */
public int measureString(String concat){
	// A null string is measured as empty, with no style.
	return measureText(null,concat==null?"":concat);
}

/**
 * get the current colour this context is using
 * @return the colour, null if not supported
 */
public Colour getFont(){
  // null means colours are not tracked.
  return null;
}

/**
 * get the current (last set) style
 * @return the style, null if not supported
 */
public FontStyle getPalette(){
  return null;
}
  
  /**
   * Tell the rendering context to measure the string and return it's value in
   * pixels.
   * @param string The string to measure
   * @return The width of the string in pixels
   */
  public int measureText(FontStyle style,String string){
    // Every string measures 0 here, so measureString and layout on the base class see zero widths.
    return 0;
  }

public int measureWidth(FontStyle style) {
  // 0 unless overridden; getDefaultWidth relies on this.
  return 0;
}

/**
 * The font height of the given style, as measureWidth gives it.
 */
public int fontHeight(FontStyle style) {
  return measureWidth(style);
}

/**
 * The font height without a style, as getDefaultWidth gives it.
 */
public int getDefaultHeight(){
  return getDefaultWidth();
}

/**
 * handle any deferred rendering operations (commit all commands issued so far)
 */
public void flush(){
 }

/**
 * set the canvas or graphics or other target we are drawing to.
 * @param alt the object
 */
public void setTarget(Object alt){}

/**
   * Scale all drawing by the given factor.
   *
   * @param scaleFactor the factor by which to scale all drawing
   */
public void setScale(float scaleFactor) {
}

/**
   * Render an arc.
   *
   * @param x the x coordinate of the arc bounds
   * @param y the y coordinate of the arc bounds
   * @param width the width of the arc in pixels
   * @param height the height of the arc in pixels
   * @param start the starting angle
   * @param degrees the length of the arc
   */
public void drawArc(int x, int y, int width, int height, int start,
                    int degrees){
}

/**
   * Render a straight line between the two given points
   *
   * @param x the x coordinate of the first point
   * @param y the y coordinate of the first point
   * @param x2 the x coordinate of the second point
   * @param y2 the y coordinate of the second point
   */
public void drawLine(int x, int y, int x2, int y2) {
}

/**
 * draw a rectangle
 * @param x the x coordinate of the upper-left corner of the rectangle
 * @param y the y coordinate of the upper-left corner of the rectangle
 * @param width the width of the rectangle
 * @param height the height of the rectangle
 */
public void drawRect(int x, int y, int width, int height) {
	// The outline is built from four drawLine calls, so a subclass that only overrides drawLine
	// still gets rectangles. It spans x..x+width and y..y+height, and the corners are drawn twice.
	drawLine(x,y,x,y+height);
	drawLine(x,y,x+width,y);
	drawLine(x,y+height,x+width,y+height);
	drawLine(x+width,y,x+width,y+height);
}

/**
 * frame a rectangle
 * @param x the x coordinate of the upper-left corner of the rectangle
 * @param y the y coordinate of the upper-left corner of the rectangle
 * @param width the width of the rectangle
 * @param height the height of the rectangle
 */
public void frameRect(int x, int y, int width, int height) {
  // Same as drawRect unless overridden.
  drawRect(x,y,width,height);
}

/**
   * fill an area in the current color.
   *
   * @param x the x coordinate of the upper-left corner of the rectangle
   * @param y the y coordinate of the upper-left corner of the rectangle
   * @param width the width of the rectangle
   * @param height the height of the rectangle
   */  
 public void fillArea(int x, int y, int width, int height){
   //forward to fillRect()
    fillRect(x,y,width,height);
   }

/**
   * fill an arc in the current color
   *
   * @param x the x coordinate of the arc bounds
   * @param y the y coordinate of the arc bounds
   * @param width the width of the arc in pixels
   * @param height the height of the arc in pixels
   * @param start the starting angle
   * @param degrees the length of the arc
   */
public void fillArc(int x, int y, int width, int height, int start,
                    int degrees) {
}

/**
 * fill a rectangle in the current color
 * @param x the x coordinate of the upper-left corner of the rectangle
 * @param y the y coordinate of the upper-left corner of the rectangle
 * @param width the width of the rectangle
 * @param height the height of the rectangle
 */
public void fillRect(int x, int y, int width, int height){}

/**
 * return the default width in pixels, measured without a style.
 * @return the default width.
 */
public int getDefaultWidth(){
  // Measured with a null style; 0 unless measureWidth is overridden.
  return measureWidth(null);
}

/**
 * set the rendering mode of this target.
 * @param mode_ the mode, such as MODE_NORMAL
 */
public void setMode(int mode_) {
  // Any int is accepted; no check against the MODE_ values.
  this.mode=mode_;
}
  
public void setLineWidth(int i) {
  // Only stored; nothing in this class draws with it.
  lineWidth=i;
}
}
