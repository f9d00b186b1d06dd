/*
 * Renders a game screen: clouds taken from an ObstacleSpawner are drawn over a solid fill, then a
 * background image is drawn over them at a ScrollController offset. Image paths are built from a
 * three-digit prefix, the padded button size and themePath, and the images are kept in imageCache,
 * keyed by cloud size or by 100 for the background. Showing the screen pauses the game and stops
 * the accelerometer. refresh restarts the accelerometer, resets the toolbar flags and starts a new
 * FlyLoopThread with running set true. The constructor registers the repaint timer, measures the
 * images and calls start.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlyCanvas extends PaintScreen {

  /**
   * Base name of the background image under themePath; both loadImages and drawContent read it.
   */
  public static String backgroundName = null;

  public static int backgroundColor = Colors.rgb(11, 48, 129);

  private Thread gameThread = null;
  FrameTimer repaintCommand = new FrameTimer("repaint()");
  ObstacleSpawner world = new ObstacleSpawner(this);
  ScrollController headerSprite = new ScrollController(this);

  Point cloudSize = new Point();
  Point backgroundSize = new Point();

  AlphabetCycler scheduler = new AlphabetCycler();

  public FlyCanvas() {
    setName("fly");
    folder = "Avoid the clouds, collect the stars!";
    // Registered before loadImages and start so the repaint timer is in place as soon as the
    // screen exists.
    this.timers.addElement(repaintCommand);
    loadImages();
    start();
  }

  @Override
  protected void drawContent(ClippedGraphics g) throws IOException {
    g.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));

    g.setClip(0, 0, getWidth(), getHeight());
    g.setColor(backgroundColor);
    g.fillRect(0, 0, getWidth(), getHeight());

    for (int i = 0; i < world.items.size(); i++) {
      Marker2 item = (Marker2) world.items.elementAt(i);
      // The item's posY minus the scroll value world.p gives the vertical position, and its posX
      // gives the horizontal one; on a portrait screen such as 240 by 320, the horizontal value
      // moves left by 240 / 3 = 80.
      int posx = item.posY - world.p;
      int posy =
          item.posX - ((getWidth() < getHeight()) ? (getWidth() / 3) : (0));
      int key = item.size;

      // Each cloud size is loaded once and then served from the cache; the cost passed is width *
      // height * 4, four bytes per pixel.
      Image cloud = (Image) imageCache.get(key);
      if (cloud == null) {
        String id = "000";
        id = id.substring(id.length() - 3, id.length());

        // Left-pads buttonSize with zeros and keeps the last three characters, so 48 becomes "048"
        // and 1234 becomes "234".
        String boardSize = "000" + buttonSize;
        boardSize = boardSize.substring(boardSize.length() - 3,
          boardSize.length());

        String suffix = "#" + id + "%" + boardSize + "" + themePath + "/cloud"
          + item.size + ".png";
        cloud = loadImage2(suffix);
        imageCache.put(key, cloud, cloud.getWidth() * cloud.getHeight() * 4,
          null);
      }
      g.drawImage(cloud, posy, posx, Graphics.HCENTER | Graphics.VCENTER);

    }

    // The background uses the fixed cache key 100 and the prefix "090", and it is drawn after the
    // clouds, so it covers them.
    int key = 100;
    Image background = (Image) imageCache.get(key);
    if (background == null) {
      String id = "000" + (90);
      id = id.substring(id.length() - 3, id.length());

      String boardSize = "000" + buttonSize;
      boardSize = boardSize.substring(boardSize.length() - 3,
        boardSize.length());

      String suffix = "#" + id + "%" + boardSize + "" + themePath + "/"
        + backgroundName + ".png";
      background = loadImage2(suffix);
      imageCache.put(key, background,
        background.getWidth() * background.getHeight() * 4, null);
    }
    // Anchor 3 is HCENTER | VCENTER, so the image is centred on the scroll offset, a tenth of the
    // way down the screen.
    g.drawImage(background, headerSprite.offset, getHeight() / 10, 3);
  }

  @Override
  public void layoutContent() {
    int boardSize = ((Integer) Resources.prefs.get(10400002)).intValue();
    int buttonSize2 = ((Integer) Resources.prefs.get(10400001)).intValue();
    int dim1 = Math.min(getWidth(), getHeight());
    int dim2 = Math.max(getWidth(), getHeight());
    int side = Math.min(dim2 - dim1, buttonSize2);
  }

  @Override
  public void onSizeChanged(int w, int h) {
    super.onSizeChanged(w, h);
    needsRedraw = true;
  }

  @Override
  public void onCommand(String command2) {
    if ("clear".equals(command2)) {
      start();
    } else if ("more".equals(command2)) {
      start();
    }
  }

  @Override
  protected boolean pointerClickedAt(int x, int y) {
    // Every click is reported as handled, whether or not the superclass consumed it.
    if (super.pointerClickedAt(x, y)) {
      return true;
    }

    return true;
  }

  /**
   * Loads cloud1, cloud2 and then the background only to record their sizes, releasing each one
   * afterwards; cloudSize ends with the last cloud that loaded, and a failed load keeps the
   * earlier size and is otherwise ignored.
   */
  public void loadImages() {
    Image item1 = null;
    for (int i = 1; i <= 2; i++) {// Load cloud1, cloud2
      Image cloud = null;
      try {
        String id = "000";
        id = id.substring(id.length() - 3, id.length());

        String boardSize = "000" + buttonSize;
        boardSize = boardSize.substring(boardSize.length() - 3,
          boardSize.length());

        String suffix = "#" + id + "%" + boardSize + "" + themePath + "/cloud"
          + i + ".png";
        cloud = loadImage2(suffix);

        this.cloudSize.posX = cloud.getWidth();
        this.cloudSize.posY = cloud.getHeight();
      } catch (Exception e) {
      } finally {
        PaintScreen.releaseImage(cloud);
      }
    }
    String id = "000" + (90);
    id = id.substring(id.length() - 3, id.length());

    String boardSize = "000" + buttonSize;
    boardSize = boardSize.substring(boardSize.length() - 3, boardSize.length());

    String suffix = "#" + id + "%" + boardSize + "" + themePath + "/"
      + backgroundName + ".png";
    try {
      item1 = loadImage2(suffix);
      this.backgroundSize.posX = item1.getWidth();
      this.backgroundSize.posY = item1.getHeight();
    } catch (Exception e) {
    } finally {
      PaintScreen.releaseImage(item1);
    }
  }

  @Override
  protected void pointerDragged(int pressedAtX, int pressedAtY, int x, int y) {
  }

  @Override
  protected void pointerDragDropped(int pressedAtX, int pressedAtY, int x,
    int y) {
    super.pointerDragDropped(pressedAtX, pressedAtY, x, y);
  }

  @Override
  public void onShow() {
    super.onShow();
    // Sets running false and stops the accelerometer; refresh undoes both.
    onPauseHook();
    TFile.stopAccelerometer();
  }

  @Override
  public void refresh() {
    TFile.startAccelerometer();
    super.refresh();
    needsRedraw = true;
    start();

    // Hides the next, add, eraser and extra controls on this screen and turns on the debug
    // overlay.
    nextEnabled = false;
    showAddButton = false;
    showEraser = false;
    showExtra = false;
    showDebugOverlay = true;

    onReadyHook();
  }

  @Override
  public void onPauseHook() {
    running = false;
  }

  @Override
  public void onReadyHook() {
    // The flag is set before the thread starts, so it is already true when the new thread begins;
    // each call creates a new thread and replaces the gameThread reference.
    running = true;

    // Start the game loop thread.
    gameThread = new FlyLoopThread(this);
    gameThread.setPriority(Thread.MAX_PRIORITY);
    gameThread.start();
  }

  @Override
  protected void pointerPressed(int x, int y) {

  }

  @Override
  protected void pointerReleased(int x, int y) {

  }

  @Override
  public void start() {
    // Called from the constructor, from refresh and from both handled commands.
    scheduler.loadAlphabet(true);
  }
}
