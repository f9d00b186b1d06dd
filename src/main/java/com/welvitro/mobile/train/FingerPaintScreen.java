/*
 * Colouring-book screen: a page outline is scaled onto a square offscreen canvas, analysed into
 * regions, and coloured either by region fill on tap (tool 1) or by a stamped brush while dragging
 * (tool 2). start() rebuilds the page, canvas and region map from saved settings. The touch
 * handlers draw into the canvas under canvasLock, and drawContent copies it centred to the screen
 * under the same lock. After each fill or brush stroke the outline is drawn again so it stays on
 * top. Colour buttons along the bottom pick the colour and set minY, the lower edge of the fill
 * area.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.TFile;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FingerPaintScreen extends BaseScreen {
  /**
   * Base names of the outline images, loaded as themePath/<name>.png; pageIndex selects one.
   */
  public static String[] pageNames = new String[] {
    "wp1c",
    "wp2c",
    "wp3c",
    "wp4c",
    "wp5c",
    "wp6c",
    "wp7c",
    "wp8c",
    "wp9c",
    "wp10c"
  };
  /**
   * Number of colour buttons per row when the screen is taller than wide.
   */
  public static int portraitDivisor = 4;
  public static String backgroundFile = "wood.jpg";
  private Image paintImage;
  private Image ballImage;
  private int[] ballPixels;
  private Image cursorImage;
  /**
   * Top of the highest colour button, set in layoutContent; fill taps at or below it are ignored.
   */
  int minY;
  /**
   * Side of the square canvas in pixels, computed in start().
   */
  private int canvasWidth;
  private int canvasHeight;
  public Image canvas;
  private Thread loopThread = null;
  FrameTimer repaintTask = new FrameTimer("repaint()");
  /**
   * Colour the current cursorImage was tinted with; null forces a rebuild on the next brush drag.
   */
  private Integer lastBallColor = null;
  private int strokeCount = 0;
  /**
   * Last drawn position for each touch stage, so each drag continues its own stroke.
   */
  private Point[] touchPoints = new Point[256];
  public int pageIndex = 3;
  /**
   * Guards canvas and the images drawn into it against concurrent drawing and replacement.
   */
  ThreadLock canvasLock = new ThreadLock();
  /**
   * Region map of the current canvas, built in start() and queried by fill taps.
   */
  private ZoneLabeler surface = new ZoneLabeler();
  private String currentPageName = null;
  private Hashtable regions = null;
  int[] ballColors = null;
  int ballSlots = 2;
  /**
   * 1 fills a region on tap, 2 paints with the brush while dragging.
   */
  int tool = 1;

  public FingerPaintScreen() {
    setName("finger");
    recordingEvents = true;
    timers.addElement(repaintTask);

    ballColors = yPositions;
    ballSlots = 4;

    // One radio button per colour, all sharing the buttons vector as their group.
    for(int i=0; i<ballColors.length; i++) {
      buttons.addElement(new RadioButton(1, 1, null, 1, 1, ballColors[i]).setItems(buttons).setIndex(i));
      RadioButton button = (RadioButton)buttons.elementAt(buttons.size()-1);
      button.active = false;
      button.accentColor = 0x00;
    }
    ((RadioButton)buttons.elementAt(ballColors.length/2)).isClickable();

    // Loads the page and builds the canvas right away.
    start();
  }

  // Fills the region under (x, y) with the selected color, one row segment at a time,
  // then draws the page outline over it again.
  private void paintSpot(int x, int y) {
    // The region containing the point, with its bounding box and its row runs.
    ItemGroup hits2 = surface.getArea(x, y);

    int selected = RadioButton.findSelectedIndex(buttons);
    int ballColor = ballColors[selected];
    Image pixel = null;
    try {
      canvasLock.lock();
      int width = (hits2.screenState.right-hits2.screenState.left);
      int height = (hits2.screenState.bottom-hits2.screenState.top);
      if(width > 0) {
        // A one-row strip of the colour, twice the box width, from which each run copies its span;
        // a zero-width box paints nothing.
        int[] pixels = new int[width*2];
        for(int i1=0; i1<pixels.length; i1++) {
          pixels[i1] = ballColor;
        }
        pixel  = Image.createRGBImage(pixels, width*2, 1, true);
        for(int i1=0; i1<hits2.items.size(); i1++) {
          RunSegment peek = (RunSegment)hits2.items.elementAt(i1);
          int w2 = peek.endX-peek.startX;
          // A run with negative width is treated as the whole canvas row, and a start left of the
          // canvas is clamped to 0; e.g. startX -3, endX 10 gives w2 13 drawn from x 0.
          if(w2<0) {
            w2 = canvas.getWidth();
          }
          int x2 = peek.startX;
          if(x2<0) {
            x2 = 0;
          }
          try {
            Graphics g = canvas.getGraphics();
            // Trim runs that would pass the right edge of the canvas.
            if(x2+w2 > canvas.getWidth()) {
              w2 = canvas.getWidth()-x2;
            }
            g.drawRegion(pixel, 0, 0, w2, 1, 0, x2, peek.row, Graphics.TOP|Graphics.LEFT);
          } catch(Exception e) {
            e.printStackTrace();
          }
        }
        // Redraw the outline centred over the whole canvas so the fill stays behind it.
        canvas.getGraphics().drawImage(paintImage, canvas.getWidth()/2, canvas.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
      }
    } catch(Exception e) {
      e.printStackTrace();
    } finally {
      // Unlock first, then release the strip, which happens even when drawing failed.
      canvasLock.unlock();
      if(pixel != null) {
        releaseImage(pixel);
      }
    }
  }

  /**
   * Stamps the cursor centred at (x, y) and grows bounds to cover it; here width and height hold
   * the right and bottom edges, not sizes, e.g. a 20-pixel cursor at x 100 lowers left to 90 and
   * raises width to 110.
   */
  private void extendBounds(Rect3 bounds, int x, int y) {
    canvas.getGraphics().drawImage(cursorImage, x, y, Graphics.HCENTER|Graphics.VCENTER);
    bounds.left = Math.min(x-cursorImage.getWidth()/2, bounds.left);
    bounds.top = Math.min(y-cursorImage.getHeight()/2, bounds.top);
    bounds.width = Math.max(cursorImage.getWidth()/2+x, bounds.width);
    bounds.height = Math.max(cursorImage.getHeight()/2+y, bounds.height);
  }
  
  protected void touchPressed(int stage, int x1, int y1) {
    // The sound plays at most once per 3000 ms of touches.
    if((Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey) && TFile.nanoTimeMs() - lastTouchTime2 > 3000L) {
      new SoundService().play(soundFolder+"/fingerpaint"+oggExtension, soundFolder+"/fingerpaint"+oggExtension, false);

      lastTouchTime2 = TFile.nanoTimeMs();
    }
    // The canvas is centred on the screen, so screen coordinates shift by half the size
    // difference: a 586 canvas on a 480 wide screen gives offset 53, and a touch at 100 maps to
    // canvas x 153.
    int leftOffset = (canvasWidth-getWidth())/2;
    int topOffset = (canvasHeight-getHeight())/2;
    int x = leftOffset+x1;
    int y = topOffset+y1;
    // Remember where this stage started so a later drag draws from here.
    touchPoints[stage] = new Point(x, y);
    if(tool == 1 && y1 < minY) { // in drawable area
      if(regions != null && currentPageName != null) {
        // Label of the region under the touch, or -1 if none.
        int label = surface.getAreaAt(x, y);
        FillerParams params = (FillerParams)regions.get(currentPageName);
        if(params != null) {
          if(label > -1) {
            // also fill the regions grouped with the touched one
            Enumeration fillers = params.items.elements();
            while(fillers.hasMoreElements()) {
              FillerGroup filler = (FillerGroup)fillers.nextElement();
              theloop:  
                for(int i=0; i<filler.sizes.length; i++) {
                  // A group whose sizes contain the label has each seed point filled, the points
                  // being fractions scaled by the region map's columns and rows; the search stops
                  // at the first match.
                  if(filler.sizes[i] == label) {
                    for(int k=0; k<filler.fillers[0].length; k++) {
                      paintSpot((int)(filler.fillers[0][k] * surface.cols), (int)(filler.fillers[1][k] * surface.rows));
                    }
                    break theloop;
                  }
                }
            }
          }
        }
      }
      // The touched region itself is filled last, after any group fills.
      paintSpot(x, y);
    }
  }

  protected void touchMoved(int stage, int x1, int y1) {
    int leftOffset = (canvasWidth-getWidth())/2;
    int topOffset = (canvasHeight-getHeight())/2;
    int x = leftOffset+x1;
    int y = topOffset+y1;
  }

  protected void touchDragged(int stage, int x1, int y1, int deltaX, int deltaY) {
    int leftOffset = (canvasWidth-getWidth())/2;
    int topOffset = (canvasHeight-getHeight())/2;
    int x = leftOffset+x1;
    int y = topOffset+y1;
    // Drags outside the canvas are ignored, as are drags with the fill tool.
    if(x > 0 && y > 0 && x < canvasWidth && y < canvasHeight) {
      if(tool == 2) {
        int selected = RadioButton.findSelectedIndex(buttons);
        int ballColor = ballColors[selected];
        // was not color matched
        if(lastBallColor == null || lastBallColor.intValue() != ballColor) {
          // Brush pixels keep the ball image's per-pixel alpha and take red, green and blue from
          // the chosen colour.
          int[] components = Colors.toComponents(ballColor);
          int[] brushPixels = new int[ballPixels.length];
          for(int i=0; i<brushPixels.length; i++) {
            brushPixels[i] = Colors.fromComponents(new int[] {ballPixels[i], components[1], components[2], components[3]});
          }
          if(cursorImage != null) {
            releaseImage(cursorImage);
          }
          cursorImage = Image.createRGBImage(brushPixels, ballImage.getWidth(), ballImage.getHeight(), true);
          DeviceMetrics metrics = TFile.getMetrics();
          // Brush side is a quarter of the resource length, plus a fifth on screens over 6 inches:
          // 80 gives 20, then 24.
          int widthTmp1 = ((Integer)Resources.table.get(10400002)).intValue()/4;
          if(metrics.inches>6) {
            widthTmp1 += widthTmp1 / 5;
          }
          TFile.scale(cursorImage, widthTmp1, widthTmp1);
          lastBallColor = new Integer(ballColor);
        }
        if(touchPoints[stage] == null) {
          touchPoints[stage] = new Point(x, y);
        }
        // Moves under 5 pixels on both axes are skipped and the old point is kept, so small moves
        // add up until one reaches 5.
        if(Math.abs(touchPoints[stage].posX-x) >= 5 || Math.abs(touchPoints[stage].posY-y) >= 5) {
          LineWalker lg = new LineWalker();
          lg.setLine(touchPoints[stage].posX, touchPoints[stage].posY, x, y);
          lg.advance();
          int x2 = lg.getX();
          int y2 = lg.getY();
          Rect3 bounds = null;
          try {
            canvasLock.lock();
            bounds = new  Rect3(x2, y2, x2, y2);
            extendBounds(bounds, x2, y2);
            if(Math.abs(touchPoints[stage].posX-x)+Math.abs(touchPoints[stage].posY-y) < 40) {
              // Each pass calls advance three times and stamps once, so a stamp lands on every
              // third step of the line; the last point reached is stamped after the loop.
              while(lg.advance() && lg.advance() && lg.advance()) {
                extendBounds(bounds, lg.getX(), lg.getY());
              }
            } else {
              while(lg.advance() && lg.advance() && lg.advance()) {
                extendBounds(bounds, lg.getX(), lg.getY());
              }
            }
            extendBounds(bounds, lg.getX(), lg.getY());
            // redraw the page outline over the stroke's bounding box
            Rect3 bounds2 = new Rect3 (bounds.left, bounds.top, bounds.width-bounds.left, bounds.height-bounds.top);
            // The same box shifted into the outline image's coordinates, since that image sits
            // centred in the canvas.
            Rect3 bounds3 = new Rect3 (
                bounds.left-(canvas.getWidth()-paintImage.getWidth())/2,
                bounds.top-(canvas.getHeight()-paintImage.getHeight())/2,
                bounds.width-bounds.left,
                bounds.height-bounds.top);
            Rect3 rect3 = new Rect3(0,0,paintImage.getWidth(),paintImage.getHeight());
            // Redraw only when the box's top-left or bottom-right corner lies inside the outline
            // image; the box is then clipped to it, moving the canvas destination by the same
            // amount on the left and top.
            if(rect3.contains(bounds3.left, bounds3.top) || rect3.contains(bounds3.left+bounds3.width, bounds3.top+bounds3.height)) {
                if(bounds3.left<0) {
                  bounds2.left -= bounds3.left;
                  bounds3.left = 0;
                }
                if(bounds3.top<0) {
                  bounds2.top -= bounds3.top;
                  bounds3.top = 0;
                }
                if(bounds3.left+bounds3.width > paintImage.getWidth()) {
                  bounds3.width = paintImage.getWidth()-bounds3.left;
                }
                if(bounds3.top+bounds3.height > paintImage.getHeight()) {
                  bounds3.height = paintImage.getHeight()-bounds3.top;
                }
                canvas.getGraphics().drawRegion(paintImage, 
                    bounds3.left, bounds3.top,
                    bounds3.width, bounds3.height, javax.microedition.lcdui.game.Sprite.TRANS_NONE,
                    bounds2.left, bounds2.top,
                    Graphics.TOP|Graphics.LEFT);
            }
          } catch(Exception e) {
            e.printStackTrace();
          } finally {
            try {
              canvas.getGraphics().setClip(0, 0, canvas.getWidth(), canvas.getHeight());
            } catch(Exception e) {
            }
            canvasLock.unlock();
          }
          // The reached point becomes the start of the next segment.
          touchPoints[stage].posX = x;
          touchPoints[stage].posY = y;
          strokeCount++;
          // The achievement is bumped once, when the 200th segment since the last start() is
          // drawn.
          if(strokeCount == 200) {
            BaseScreen.incrementAchievement((String)BaseScreen.defaultValues.get("fingerI"), 1, 10);
          }
        }
      }
    } 
  }
  
  @Override
  protected void drawContent(ClippedGraphics g) {
      g.setClipRegion(new Rect3(0,0,getWidth(),getHeight()));
      g.setClip(0, 0, getWidth(), getHeight());
      if(needsRedraw) {
        drawFullImage(frameImage, g); 
        needsRedraw = true;
      }
      try {
        // Lock so the canvas is not drawn while a touch handler changes it or start() replaces it.
        canvasLock.lock();
        g.drawImage(canvas, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
      } finally {
        canvasLock.unlock();
      }
  }
  
  @Override
  public void layoutContent() {
    int spacing = ((Integer)Resources.table.get(10400002)).intValue();
    int baseLength = ((Integer)Resources.table.get(10400001)).intValue();
    int len = Math.max(spacing, baseLength)+10;
    // row2 is the index of the last button row: eight buttons per row when landscape,
    // portraitDivisor per row when portrait.
    int row2 = ballColors.length/8-1;
    if(getWidth() < getHeight()) {
      row2 = ballColors.length/portraitDivisor-1;
    }
    // Buttons are 2/3 of the base length with exactly eight colours and half of it otherwise,
    // shrunk further if a row would not fit between margins of len on each side.
    int eLen = ballColors.length==8?baseLength*2/3:baseLength/2;
    int maxSize = ballColors.length/(row2+1);
    int availSize = Math.min((getWidth()-len*2)/maxSize, eLen);
    // Rows are centred; e.g. 8 colours portrait, base length 90, spacing 80, width 480: row2 1,
    // four per row, eLen 60, (480-200)/4 = 70, so size 60 and left pad 120.
    int leftPad = (getWidth()-availSize*maxSize)/2;
    minY = getHeight();
    for(int j=0; j<=row2; j++) {
      for(int i=0; i<=maxSize; i++) {
        if(j*maxSize+i < buttons.size()) {
          RadioButton btn = (RadioButton)buttons.elementAt(j*maxSize+i);
          btn.left = i*availSize+leftPad;
          int top = j*availSize+availSize;
          // Row 0 is the bottom row and each row sits availSize higher, with a gap of
          // availSize/((row2+1)*3): 60/6 = 10, so row 0 starts at height-70 and row 1 at
          // height-130.
          btn.top = getHeight()-(top+availSize/((row2+1)*3));
          minY = Math.min(minY, btn.top);
          btn.width = availSize;
          btn.height = availSize;
          btn.active = false;
        }
      }
    }
  }
  
  @Override
  public void prepareShow() {
    // Tools without an icon show their number as the label.
    penLabel = ""+tool;
    if(tool == 1) {
      penLabel = "resource:/finger-paint-fill.png";
    } else if(tool == 2) {
      penLabel = "resource:/finger-paint-brush.png";
    }
  }

  @Override
  public void onSizeChanged(int width, int height) {
    super.onSizeChanged(width, height);
    needsRedraw = true;
  }

  @Override
  public void onCommand(String command) {
    // Restarting makes a new blank canvas, so this erases the painting.
    if("clear".equals(command)) {
      start();
    } else if("more".equals(command)) {
      // The new index is saved first, then start() reads it back and wraps it into the allowed
      // range.
      pageIndex++;
      GameSettings2.instance.setValue("fingerpaint", new Integer(pageIndex));
      start();
    } else if("less".equals(command)) {
      pageIndex--;
      GameSettings2.instance.setValue("fingerpaint", new Integer(pageIndex));
      start();
    } else if("camera".equals(command)) {
      saveScreenshot(canvas, "FingerPaint");
    } else if("stars".equals(command)) {
      // Cycles 1, 2, 1; start() reads the saved value and rebuilds the canvas, so switching tools
      // clears the picture.
      tool++;
      if(tool > 2) {
        tool = 1;
      }
      GameSettings2.instance.setValue(GameSettings2.fingerPaintKey, new Integer(tool));
      prepareShow();
      start();
    }
  }

  @Override
  protected boolean pointerClickedAt(int stage, int y) {
    // Taps outside the buttons are treated as a zero-length drag; the tap is always reported as
    // handled.
    if(!super.pointerClickedAt(stage, y)) { // not in a button
        pointerDragged(stage, y, 0, 0);
    }
    return true;
  }

  @Override
  protected void pointerDragDropped(int stage, int y, int deltaX, int deltaY) {
    super.pointerDragDropped(stage, y, deltaX, deltaY);
  }
  
  @Override
  public void onShow() {
    super.onShow();
    // Stop the render loop and drop the images; start() loads them again.
    onPauseHook();
    try {
      canvasLock.lock();
      releaseImage(canvas);
      canvas = null;
      releaseImage(ballImage);
      ballImage = null;
      releaseImage(cursorImage);
      cursorImage = null;
      // Forces the brush cursor to be rebuilt on the next drag.
      lastBallColor = null;
    } finally {
      canvasLock.unlock();
    }
    if(frameImage != null) {
      try {
        releaseImage(frameImage);
      } catch(Exception e) {
        logLine("BS "+e);
      } finally {
        frameImage = null;
      }
    }
  }
  
  @Override
  public void refresh() {
    super.refresh();
    if(frameImage == null) {
      try {
        // The background frame is loaded only when onShow has released it or none exists.
        frameImage = loadImage2(getMaxKey()+themePath+"/"+backgroundFile);
      } catch(Exception e) {
          logLine("BS "+e);
      }
    }
    needsRedraw = true;
    onSizeChanged(getWidth(), getHeight());
    // Each refresh moves to the next page and runs start().
    onCommand("more");
    nextEnabled = true;
    showAddButton = true;
    showSubButton = true;
    showEraser = true;
    showExtra = true;
    starsEnabled = true;
    // The camera button is enabled only above paid level 5.
    if(BaseScreen.paidLevel>5) {
      hasCamera = true;
    }
    onReadyHook();
    BaseScreen.unlock((String)BaseScreen.defaultValues.get("finger"));
  }
  
  @Override
  public void onPauseHook() {
    running = false;
  }

  @Override
  public void onReadyHook() {
    // running is set before the thread starts; onPauseHook clears it.
    running = true;
    loopThread = new RenderThread3(this);
    loopThread.setPriority(Thread.MAX_PRIORITY);
    loopThread.start();
  }
  
  @Override
  public void start() {
      try {
        strokeCount = 0;
        
        // Tool and page come from saved settings, so values set by onCommand survive the rebuild.
        tool = ((Integer)GameSettings2.instance.getValue(GameSettings2.fingerPaintKey)).intValue();
        prepareShow();
        
        Integer newId = (Integer)GameSettings2.instance.getValue("fingerpaint");
        if(newId!=null) {
          pageIndex = newId.intValue();
        }
        // Below paid level 5 only pages 0 to 3 are used and a trial lock forces page 0; otherwise
        // indexes past the end wrap to 0. Negative indexes wrap to the last allowed page, e.g. -1
        // becomes 3 below level 5.
        if(BaseScreen.paidLevel<5) {
          if(pageIndex > 3) {
            pageIndex = 0;
          }
          
          if(isTrialLocked()) {
            pageIndex = 0;
          }
        } else {
          if(pageIndex >= pageNames.length) {
            pageIndex = 0;
          }
        }
        if(pageIndex < 0) {
          pageIndex = pageNames.length-1;
          if(BaseScreen.paidLevel<5) {
            pageIndex = 3;
          }
        }
        
        ((Integer)Resources.table.get(10400002)).intValue();
        ((Integer)Resources.table.get(10400001)).intValue();
        int lenTmp;
        DeviceMetrics metrics = TFile.getMetrics();
        // The canvas is the short side on screens over 7 inches, otherwise the short side plus a
        // third of the difference, e.g. 480x800 gives 480+106 = 586, wider than the screen.
        if(metrics.inches>7) {
          lenTmp = Math.min(getWidth(), getHeight());
          formatSizeKey(lenTmp, lenTmp);
        } else {
          lenTmp = Math.min(getWidth(), getHeight())+Math.abs(getWidth()-getHeight())/3;
          formatSizeKey(lenTmp, lenTmp);
        }
        
        try {
          canvasWidth = lenTmp;
          canvasHeight = lenTmp;
        } catch(Exception e) {
          e.printStackTrace();
        }
        
      try {
        canvasLock.lock();
        {
          if(paintImage != null) {
            releaseImage(paintImage);
          }
          currentPageName = pageNames[pageIndex];
          // The outline is scaled to 90% of the smallest of the canvas and screen sides, e.g. 432
          // for 480.
          paintImage = loadImage2(themePath+"/"+pageNames[pageIndex]+".png");
          int lenTmp2 = Math.min(Math.min(lenTmp, getWidth()),getHeight());
          TFile.scale(paintImage, lenTmp2*9/10, lenTmp2*9/10);
          if(ballImage != null) {
            releaseImage(ballImage);
          }
          ballImage = loadImage2("/fingerpaintball.png");
          // Only the alpha channel of the ball image is kept; the colour is applied when the brush
          // is built.
          ballPixels = new int[ballImage.getWidth()*ballImage.getHeight()];
          
          int[] argb = new int[ballImage.getWidth()*ballImage.getHeight()];
          ballImage.getRGB(argb, 0, ballImage.getWidth(), 0, 0, ballImage.getWidth(), ballImage.getHeight());
          for(int i=0; i<argb.length; i++) {
            int[] components = Colors.toComponents(argb[i]);
            ballPixels[i] = components[0];
          }
          // A new blank canvas is made either way, discarding any painting.
          if(canvas == null) {
            canvas = Image.createImage(canvasWidth, canvasHeight);
          } else {
            releaseImage(canvas);
            canvas = Image.createImage(canvasWidth, canvasHeight);
          }
          
          for(int i=0; i<3; i++) {
            canvas.getGraphics().drawImage(paintImage, canvas.getWidth()/2, canvas.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
          }
          long ms = TFile.nanoTimeMs();
          int[] argb2 = new int[canvas.getWidth()*canvas.getHeight()];
          // The canvas pixels are analysed into regions, with light gray passed as both fill and
          // border colour.
          canvas.getRGB(argb2, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
          int fillColor = Colors.fromComponents(new int[] {0xff, 230, 230, 230});
          int borderColor = Colors.fromComponents(new int[] {0xff, 230, 230, 230});
          surface.analyze(argb2, canvas.getWidth(), canvas.getHeight(), fillColor, borderColor);
          ms = TFile.nanoTimeMs();
        }
        } catch(Exception e) {
          e.printStackTrace();
        } finally {
          canvasLock.unlock();
        }
      // Clear stroke starts so the first drag on the new page does not join an old point.
      for(int i=0; i<touchPoints.length; i++) {
        touchPoints[i] = null;
      }
    }
    catch (Exception ex) { ex.printStackTrace(); }
  }
}
