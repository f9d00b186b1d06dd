package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The main menu */
public class SplashMenu extends BaseScreen 
{
  public static String adPaidKey = "ad.paid";
  public static int splashMode = 1;
  public static String userTag = "";
  public static String userNote = "";
  /**
   * Picks the paid drawing branch, hides the lock button, limits the buy button and lets a click
   * that no button handled open the shop page.
   */
  public static boolean paidVersion = false;
  public static boolean demoMode = false;
  /**
   * Joined with themePath under a folder from formatSizeKey, so each screen size can have its own
   * copy.
   */
  public static String splashFileName = "splash_800.jpg";
  public static String backgroundFileName = "wood.jpg";
  /**
   * Null means no overlay; it also lets layoutItems drop the splash and background on a size
   * change.
   */
  public static String overlayFileName = null;
  public static boolean customizeEnabled2 = true;
  public static boolean optionsEnabled = true;
  public static boolean musicEnabled = false;
  public static String copyrightOwner = "Example Studio";
  /**
   * Holds ImageResource entries. In the alt-icons layout, whichever entry elements() yields first
   * sets every button's size, so it needs at least one entry there, as nextElement on an empty
   * enumeration throws NoSuchElementException; a non-empty table also changes the standard
   * layout's gap and column position.
   */
  public static Hashtable adImages = new Hashtable();
  public static boolean debugFlag = false;
  /**
   * Replaced by each onReadyHook call; volatile so other threads read the latest thread reference.
   */
  volatile Thread refreshThread = null;
  FrameTimer repaintTask = new FrameTimer("repaint()");
  /**
   * Button width is multiplied by layoutScale / 1.2, so the default of 1 gives about 83% of the
   * widest label width.
   */
  public static float layoutScale = 1f;
  /**
   * A null value marks that drawContent must run its image loading pass.
   */
  Image splashImage2 = null;
  Image logoTextImage = null;
  Image backgroundImage = null;
  Image overlayImage = null;
  Image adImage1 = null;
  Image adImage2 = null;
  Image adImage3 = null;
  Font menuFont = Fonts.proportionalLarge;
  long startTimeMs = 0;
  public static boolean buyEnabled = true;
  public static boolean lockEnabled = true;
  boolean menuReady = true;
  boolean pausedFlag = false;
  public static boolean fullVersion = false;
  ImageTile focusedItem = null;
  /**
   * Bound to this screen; the constructor passes it the stored language, if there is one.
   */
  private final LanguageSelector menuController = new LanguageSelector(this);

  public SplashMenu()
  {
    setName("splash");
    // Only a stored "language" value is applied; when it is absent, the selector keeps its own
    // default.
    String lang = (String) GameSettings2.instance.getValue("language");
    if (lang != null)
      menuController.selectLanguage(lang);
    // hide menu "hot keys"
    showScore = false;
    nextEnabled = false;
    prevEnabled = false;
    showAddButton = false;
    showEraser = false;
    showExtra = false;
    menuReady = true;

    // Without alt icons, the plain start button is hidden only when both paidVersion and
    // fullVersion are set; with alt icons, it shows only when debug is off.
    if ((!useAltIcons && (!paidVersion || !fullVersion)) || (useAltIcons && !debugEnabled))
      buttons.addElement(new StartMenuScreen(this, 1, 1, AppGlobals.dataCache.getText("startmenu.start"), 1,
          1, Colors.rgb(0x70, 0xb0, 0x01), "startmenu.start"));

    // The full-version start button adds " Full" to its label except in alt-icons mode.
    if (fullVersion)
      buttons.addElement(new StartButton(this, 1, 1, AppGlobals.dataCache.getText("startmenu.start")
          + ((useAltIcons) ? "" : " Full"), 1, 1, Colors.rgb(0x70, 0xb0, 0x01), "startmenu.start",
          ((useAltIcons) ? "" : " Full")));

    if (optionsEnabled)
      buttons.addElement(new OpenPreferencesButton(this, 1, 1, AppGlobals.dataCache.getText("startmenu.options"), 1, 1,
          Colors.rgb(0x9c, 0x44, 0x99), "startmenu.options"));

    if (!paidVersion && lockEnabled)
    {
      ToddlerLockButton anyButton = new ToddlerLockButton(this, 1, 1, "Lock", 1, 1, 0x444444,
          "startmenu.lock");
      // The label shows the lock state at construction time; updateItemStates keeps this button
      // enabled through its "startmenu.lock" key.
      anyButton.label = ((TFile.toddlerIsLocked()) ? "Unlock" : "Lock");
      buttons.addElement(anyButton);
    }
    if (!useAltIcons)
    {
      // Customize needs paidLevel above 5 together with customizeEnabled2, or fullVersion, and is
      // never added in alt-icons mode.
      if ((paidLevel > 5 && customizeEnabled2) || fullVersion)
        buttons.addElement(new OpenFileCategoryButton(this, 1, 1, AppGlobals.dataCache.getText("startmenu.customize"), 1,
            1, Colors.COLOR_BROWN, "startmenu.customize"));

    }

    ImageTile buttonAnyButton2 = new LanguageButton(this, 1, 1, AppGlobals.dataCache.getText("language"), 1, 1,
        Colors.COLOR_DARK_ORANGE, "language");
    buttonAnyButton2.stretched = true;
    buttons.addElement(buttonAnyButton2);
    if (musicEnabled)
      buttons.addElement(new MusicToggleButton(this, 1, 1, AppGlobals.dataCache.getText("menu.music"), 1, 1, Colors.rgb(0x9c,
          0x44, 0x99), "startmenu.music"));

    // Buy appears in alt-icons debug mode or for an unpaid build with paidLevel below 5; at
    // paidLevel exactly 5, neither buy nor customize is added unless fullVersion holds.
    if ((useAltIcons && debugEnabled) || (!paidVersion && paidLevel < 5))
      buttons.addElement(new BuyButton(this, 1, 1, AppGlobals.dataCache.getText("startmenu.buy"), 1, 1, Colors.rgb(201, 177,
          14), "startmenu.buy"));

    // Exit is added unconditionally and last, so it sits at the bottom of the column.
    buttons.addElement(new ExitButton(this, 1, 1, AppGlobals.dataCache.getText("startmenu.quit"), 1, 1, Colors.rgb(255, 55,
        56), "startmenu.quit"));

    // Run once all buttons exist, so a locked state disables them before the first paint.
    updateItemStates();

    startTimeMs = TFile.nanoTimeMs();
  }

  /**
   * Layout the menu items.
   */
  public void layoutItems(int forWidth, int forHeight, boolean forImage)
  {      
    // Starts at zero and rises by one for each selectable button, so it ends up as the number of
    // buttons that are selectable. updateState() runs first so each selectable flag
    // is current before it is counted.
    int selectableItemCount = 0;

    for (int i = 0; i < buttons.size(); i++)
    {
      ImageTile buttonAnyButton = (ImageTile) buttons.elementAt(i);
      buttonAnyButton.updateState();
      if (buttonAnyButton.selectable)
        selectableItemCount++;
    }

    // Used by both branches as the running y position; in the alt-icons branch it starts as the
    // top margin.
    int top = 0;
    setWidth(forWidth);
    setHeight(forHeight);

    // On a size change (forImage true) with no overlay, the splash and background are dropped so
    // the next drawContent reloads them for the new size; with an overlay they are kept.
    if (forImage && splashImage2 != null && overlayFileName == null)
    {
      Image testImage = splashImage2;
      Image testImage3 = backgroundImage;
      splashImage2 = null;
      backgroundImage = null;
      releaseImage(testImage);
      releaseImage(testImage3);
    }
    if (!useAltIcons)
    {
      Integer itemButtonPadding = (Integer) Resources.valueTable.lookup(10400002);
      int rowHeight = menuFont.getHeight();

      int neededWidth = 0;
      for (int i = 0; i < buttons.size(); i++)
      {
        Button3 currentitem = (Button3) buttons.elementAt(i);
        // Every button gets the width of the widest label plus padding, e.g. a 200 px label with
        // 40 px padding gives 240 before scaling.
        neededWidth = Math.max(menuFont.stringWidth(currentitem.label) + itemButtonPadding.intValue(),
            neededWidth);
      }

      // With layoutScale 1, 240 * (1 / 1.2) gives 200.
      neededWidth = (int) (neededWidth * (layoutScale / 1.2f));
      // Each row is twice the font height, e.g. a 30 px font gives 60 px rows.
      int neededHeight = rowHeight * 2;

      // somewhat arbitrary limit to avoid choppiness
      int listScrollThreshold = getHeight() / 3;
      if (listScrollThreshold - (selectableItemCount * neededHeight) > menuFont.getHeight())
        listScrollThreshold -= menuFont.getHeight();

      // The gap between rows grows with screen density, e.g. 240 dpi gives 4 px.
      int delta = TFile.getMetrics().densityDpi / 50;
      int bottom = (getHeight() / 2) - (((neededHeight + delta) * selectableItemCount) + neededHeight);
      if (bottom < 0)
      {
        bottom = (neededHeight / 2) + delta;
      }
      // Centers the column, e.g. a 480 px width and a 200 px column give left 140.
      int left = (forWidth - neededWidth) / 2;

      // With promotional images present, the gap becomes two thirds of a row. In landscape, the
      // column's right edge moves to 600/1024 of the width, e.g. 1024 - 200 width gives left 400.
      if (adImages.size() > 0)
      {
        delta = neededHeight * 2 / 3;
        if (forHeight > forWidth)
        {
          bottom = (forHeight - (adImages.size() * neededHeight)) / 2;
          bottom -= neededHeight;
        }
        else
        {
          bottom = (forHeight - (adImages.size() * neededHeight)) / 2;
          left = (forWidth * 600 / 1024) - neededWidth;
        }
      }

      // When the rows do not fit, each row gets an equal share of the height with no gap, e.g. 300
      // px and 7 buttons give 42 px rows.
      if (getHeight() < (neededHeight * selectableItemCount))
      {
        neededHeight = getHeight() / selectableItemCount;
        delta = 0;
      }

      if (paidVersion && splashImage2 != null)
      {
        if (getWidth() > getHeight())
        {
          bottom = (getHeight() - ((neededHeight * selectableItemCount) + (delta * (selectableItemCount - 1))));
          if (bottom / 2 < 0)
          {
          }

        }
        else
        {
          bottom = (getHeight() - ((neededHeight * selectableItemCount) + (delta * (selectableItemCount - 1)))
              - splashImage2.getHeight());
          if (bottom / 2 < 0)
          {
          }
        }
      }

      // beside the splash image only for the paid version in landscape
      int itemLeft = (splashImage2 != null) ? ((getWidth() - splashImage2.getWidth()) - neededWidth) / 2 : delta;
      // The position beside the splash is kept only for paid landscape; everywhere else the
      // centered left is used.
      if (!paidVersion || getWidth() <= getHeight())
        itemLeft = left;

      // ii counts only placed buttons, so hidden ones leave no gaps and row n starts at n * (row
      // height + gap), the first at 0.
      for (int i = 0, ii = 0; i < buttons.size(); i++)
      {
        ImageTile buttonAnyButton = (ImageTile) buttons.elementAt(i);
        if (buttonAnyButton.selectable)
        {
          buttonAnyButton.left = itemLeft;
          top = ii * (neededHeight + delta);
          buttonAnyButton.top = top;
          buttonAnyButton.width = neededWidth;
          buttonAnyButton.height = neededHeight;
          ii++;
        }
        else
        {
          // use SECRET LOCATION
          buttonAnyButton.left = neededWidth * -2;
          // Negative coordinates twice the button size put it outside the visible area.
          buttonAnyButton.top = neededHeight * -2;
        }
      }
    }

    else
    {
      // Alt-icons layout: the first promotional image is a template for every button. It is loaded
      // once and scaled to twice the font height, e.g. a 20 px font and a 100 px image give a
      // scale of 0.4.
      ImageResource ir = (ImageResource) adImages.elements().nextElement();
      if (ir.image == null)
        try
        {
          ir.image = loadImage2(themePath + "/" + ir.path);
          float opAdScale = menuFont.getHeight() * 2 / (float) ir.image.getHeight();
          TFile.scale(ir.image, (int) (ir.image.getWidth() * opAdScale), (int) (ir.image.getHeight() * opAdScale));
        }
        catch (Exception e)
        {
          // If loading or scaling fails, the image is released and nulled, and the buttons keep
          // their previous positions.
          releaseImage(ir.image);
          ir.image = null;
        }
      if (ir.image != null)
      {
        // Top margin and gap are each one twentieth of the image height plus 1, e.g. 40 px gives
        // 3.
        top = ir.image.getHeight() / 20 + 1;
        int delta = top;
        for (int i = 0; i < buttons.size(); i++)
        {
          ImageTile buttonAnyButton = (ImageTile) buttons.elementAt(i);
          if (buttonAnyButton.selectable)
          {
            buttonAnyButton.left = getWidth() / 2 - ir.image.getWidth() / 2;
            buttonAnyButton.top = top;
            buttonAnyButton.width = ir.image.getWidth();
            buttonAnyButton.height = ir.image.getHeight();
            top += buttonAnyButton.height + delta;
          }
          else
          {
            buttonAnyButton.left = ir.image.getWidth() * -2;
            buttonAnyButton.top = ir.image.getHeight() * -2;
          }
        }
      }
    }
  }

  static LanguageSelector getMenuController(SplashMenu menu)
  {
    return menu.menuController;
  }

  static Class imageClass;
  static Class menuIconClass;
  static Class canvasClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
   * message, so callers need no catch.
   */
  static Class classForName(String type)
  {
    try
    {
      return Class.forName(type);
    }
    catch (ClassNotFoundException err)
    {
      NoClassDefFoundError newError = new NoClassDefFoundError(err.getMessage());
      throw newError;
    }
  }

  protected void drawContent(ClippedGraphics g) throws IOException
  {
    // Laying out first keeps button rectangles in step with the current size before anything is
    // drawn.
    layoutItems(getWidth(), getHeight(), false);

    g.setClipRegion(new Rect3(0, 0, getWidth(), getHeight()));
    g.setClip(0, 0, getWidth(), getHeight());

    g.setColor(0x000000);
    g.fillRect(0, 0, getWidth(), getHeight());
    // draw the menu
    g.setFont(menuFont);

    // This loading pass runs only while the splash is null; once loaded, images persist until
    // onShow or layoutItems drops them.
    if (splashImage2 == null)
    {
      // images from an earlier load are released before they are loaded again
      releaseIfLoaded(logoTextImage);
      releaseIfLoaded(overlayImage);
      releaseIfLoaded(adImage1);
      releaseIfLoaded(adImage2);
      releaseIfLoaded(adImage3);
      logoTextImage = overlayImage = adImage1 = adImage2 = adImage3 = null;
      // simple progress feedback, maybe should be bigger
      // draw company logo here since it is so quick
      Image logo = null;
      try
      {
        // The logo comes from the folder for the smaller screen side, is drawn bottom-center and
        // is released right after; failures are printed and the pass continues.
        int defaultSize2 = Math.min(getWidth(), getHeight());
        logo = loadImage2(formatSizeKey(defaultSize2, defaultSize2) + "/" + "welvitro.png");
        g.drawImage(logo, getWidth() / 2, getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
      }
      catch (Exception err)
      {
        err.printStackTrace();
      }
      finally
      {
        try
        {
          releaseImage(logo);
        }
        catch (Exception ign)
        {
          ign.printStackTrace();
        }
      }

      if (BaseScreen.useAltIcons)
      {
        // Alt icons: "w" is chosen when the screen is wider than tall, and the splash is scaled to
        // fill the whole screen.
        splashImage2 = loadImage2(themePath + "/splash_"
            + ((getWidth() > getHeight()) ? "w" : "h") + ".jpg");
        // scale to fit
        TFile.scale(splashImage2, getWidth(), getHeight());

        logoTextImage = loadImage2(themePath + "/splash_logo_text.png");

        // smaller of width and height
        float size = (float) Math.min(getWidth(), getHeight());
        // constrain to self, for scale
        float scale2 = ((float) logoTextImage.getWidth()) / size;
        // Scales the text image so its width equals the smaller screen side, e.g. 600 wide on a
        // 480 side gives scale2 1.25 and a width of 480.
        TFile.scale(logoTextImage, (int) (logoTextImage.getWidth() / scale2),
            (int) (logoTextImage.getHeight() / scale2));

        // infuse ads
        if ((minZoom == 6 || minZoom == 5 || minZoom == 4) && debugEnabled)
        {
          // The promo image is a square half as wide as the first button; the constructor adds at
          // least the language and exit buttons, so index 0 exists.
          int offset = ((ImageTile) buttons.elementAt(0)).width / 2;
          
          // Seconds modulo 4 picks the image: 0 loads the first, 1 the second, 2 or 3 the third,
          // so the third shows half the time.
          int adIdx = (int)(System.currentTimeMillis() / 1000 % 4);
          
          if (adIdx == 0)
          {
          // ad button 1
          adImage1 = loadImage2(themePath + "/_ad.png");
          // scale to fit
          TFile.scale(adImage1, offset, offset);
          }
          else if (adIdx == 1)
          {
            // ad button 2
            adImage2 = loadImage2(themePath + "/_ad2.png");
            // scale to fit
            TFile.scale(adImage2, offset, offset);
          }
          else
          {
            // ad button 3
            adImage3 = loadImage2(themePath + "/_ad3.png");
            // scale to fit
            TFile.scale(adImage3, offset, offset);
          }
        }
        else if (minZoom >= 4 && debugEnabled)
        {
          int offset = ((ImageTile) buttons.elementAt(0)).width / 2;
          // ad button 1
          adImage1 = loadImage2(themePath + "/_ad.png");
          // scale to fit
          TFile.scale(adImage1, offset, offset);
        }
      }
      try
      {
        if (!BaseScreen.useAltIcons)
        {
          int defaultSize3;
          if (splashMode == 1)
            defaultSize3 = Math.min(getWidth(), getHeight());
          else
            defaultSize3 = Math.max(getWidth(), getHeight());
          splashImage2 = loadImage2(formatSizeKey(defaultSize3, defaultSize3) + themePath + "/" + splashFileName);
          backgroundImage = loadImage2(formatSizeKey(Math.max(getWidth(), getHeight()), Math.max(getWidth(),
              getHeight()))
              + themePath + "/" + backgroundFileName);
          // size overlay image

          if (overlayFileName != null)
          {
            overlayImage = loadImage2(formatSizeKey(defaultSize3, defaultSize3) + themePath + "/"
                + overlayFileName);
          }

          // Set to "ok" when a promo click opens the store; while it is still unset outside debug
          // mode, the first promo image is shown.
          String adBtnOpened = (String) GameSettings2.instance.getValue("tp_a_ad");

          if (debugEnabled)
          {
            int offset = ((ImageTile) buttons.elementAt(0)).width / 2;
            // ad button
            adImage1 = loadImage2(themePath + "/animals_button.png");
            // scale to fit
            TFile.scale(adImage1, offset, offset);

            // ad button 2
            adImage2 = loadImage2(themePath + "/adinos_button.png");
            // scale to fit
            TFile.scale(adImage2, offset, offset);

            // ad button 3
            adImage3 = loadImage2(themePath + "/aeaster_icon.png");
            // scale to fit
            TFile.scale(adImage3, offset, offset);
          }
          if (!debugEnabled && adBtnOpened == null)
          {
            int offset = ((ImageTile) buttons.elementAt(0)).width / 2;
            // ad button
            adImage1 = loadImage2(themePath + "/animals_button.png");
            // scale to fit
            TFile.scale(adImage1, offset, offset);
          }
        }

      }
      catch (Exception err)
      {
        // If the splash is still null after a failure, the next paint repeats the loading pass.
        err.printStackTrace();
      }
    }

    if (splashImage2 != null)
    {
      int x;

      if (BaseScreen.useAltIcons)
      {
        // The overlay replaces the splash only in portrait.
        if (overlayImage != null && getHeight() > getWidth())
        {
          x = (getWidth() - overlayImage.getWidth()) / 2;

          g.setColor(Colors.rgb(0x00, 0x00, 0x00));
          // Fills a strip the image's width from the top down to where the image begins.
          g.fillRect(x, 0, overlayImage.getWidth(), getHeight() - overlayImage.getHeight());
          g.drawImage(overlayImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        else
        {
          x = ((getWidth() - splashImage2.getWidth()) / 2);
          // fill the area above the image
          g.setColor(Colors.rgb(0x00, 0x00, 0x00));
          g.fillRect(x, 0, splashImage2.getWidth(), getHeight() - splashImage2.getHeight());
          g.drawImage(splashImage2, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }

        g.drawImage(logoTextImage, getWidth() / 2, getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
      }
      else if (!paidVersion)
      {
        if (overlayImage != null && getHeight() > getWidth())
        {
          x = ((getWidth() - overlayImage.getWidth()) / 2);

          // fill the area above the image
          g.setColor(Colors.rgb(0x00, 0x00, 0xac));
          g.fillRect(x, 0, overlayImage.getWidth(), getHeight() - overlayImage.getHeight());
          g.drawImage(overlayImage, getWidth() / 2, getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
        }
        else
        {
          x = ((getWidth() - splashImage2.getWidth()) / 2);

          // fill the area above the image
          g.setColor(Colors.rgb(0x00, 0x00, 0xac));
          g.fillRect(x, 0, splashImage2.getWidth(), getHeight() - splashImage2.getHeight());
          g.drawImage(splashImage2, getWidth() / 2, getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
        }
        // With splashMode 1, the text is right-aligned 10 px inside the splash edge, e.g. width
        // 480 and splash 400 give x = 240 - 10 + 200 = 430.
        g.drawString("\u00A9 " + copyrightOwner,
            (splashMode == 1) ? (getWidth() / 2 - 10 + splashImage2.getWidth() / 2)
                : getWidth() - 10, getHeight() - 10, Graphics.RIGHT | Graphics.BASELINE);
      }
      else
      {
        // FULL PAID VERSION
        g.setColor(0xfefefe);
        // Paid: a light fill the splash's width, then the background at bottom-right, then the
        // splash at bottom-right in landscape or bottom-center in portrait.
        g.fillRect(0, 0, splashImage2.getWidth(), getHeight());
        g.drawImage(backgroundImage, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
        if (getWidth() > getHeight())
        {
          g.drawImage(splashImage2, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
        }
        else
        {
          g.drawImage(splashImage2, getWidth() / 2, getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
        }
      }
    }
    else
    {
      // Shown when the loading pass produced no splash.
      g.drawString("Loading ...", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }

    // At most one promo image is drawn, in priority order first, second, third. It is lifted above
    // the logo text when minZoom is at least 4 and that text is loaded; the second and third are
    // lifted further by 1.1 and 2.2 of their own height.
    if (adImage1 != null)
      g.drawImage(adImage1, 0, getHeight() - 
          ((BaseScreen.minZoom >= 4 && logoTextImage != null) ? logoTextImage.getHeight(): 0), Graphics.BOTTOM | Graphics.LEFT);
    else if (adImage2 != null)
      g.drawImage(adImage2, 0, getHeight() - (int)(adImage2.getHeight()*1.1f)
          - ((BaseScreen.minZoom >= 4 && logoTextImage != null) ? logoTextImage.getHeight(): 0), Graphics.BOTTOM | Graphics.LEFT);
    else if (adImage3 != null)
      g.drawImage(adImage3, 0, getHeight() - (int)(adImage3.getHeight()*2.2f)
          - ((BaseScreen.minZoom >= 4 && logoTextImage != null) ? logoTextImage.getHeight(): 0), Graphics.BOTTOM | Graphics.LEFT);
  }

  private void releaseIfLoaded(Image image)
  {
    if (image != null)
      releaseImage(image);
  }

  public void onSizeChanged(int width, int height)
  {
    layoutItems(width, height, true);
  }

  /**
   * Menus are normally scrollable lists. This one can be focused via the pointing device
   */
  protected boolean pointerClickedAt(int x, int y)
  {
    // Promo hits are tested in the same priority order as drawing. A store request that succeeds
    // records "tp_a_ad" and returns true without base handling; a failed request is swallowed and
    // the click falls through to the buttons.
    boolean processed = false;
    // special case for ads
    // check for ad clicks first:
    if (adImage1 != null)
    {
      if (new Rect3(0, getHeight() - adImage1.getHeight() - 
          ((BaseScreen.minZoom >= 4 && logoTextImage != null) ? logoTextImage.getHeight(): 0), adImage1.getWidth(),
          adImage1.getHeight()).contains(x, y))
      {
        // The store target depends on debugEnabled and whether minZoom is below 4.
        if (debugEnabled && BaseScreen.minZoom < 4)
        {
          try
          {
            Init.currentMidlet
                .platformRequest("market://details?id=com.example.apps.trainfree5");
            GameSettings2.instance.setValue("tp_a_ad", "ok");
            return true;
          }
          catch (Exception e)
          {
          }
        }
        else if (debugEnabled && BaseScreen.minZoom >= 4)
        {
          try
          {
            Init.currentMidlet
                .platformRequest("market://details?id=com.example.apps.trainfree");
            GameSettings2.instance.setValue("tp_a_ad", "ok");
            return true;
          }
          catch (Exception e)
          {
          }
        }
        else if (!debugEnabled)
        {
          // start the other app
          try
          {
            Init.currentMidlet
                .platformRequest("market://details?id=com.example.apps.train5");
            GameSettings2.instance.setValue("tp_a_ad", "ok");
            return true;
          }
          catch (Exception e)
          {
          }
        }
      }
    }
    else if (adImage2 != null)
    {
      if (new Rect3(0, getHeight() - (int)(adImage2.getHeight()*2.2f)
          - ((BaseScreen.minZoom >= 4 && logoTextImage != null) ? logoTextImage.getHeight(): 0), adImage2.getWidth(),
          adImage2.getHeight()).contains(x, y))
      {
        if (debugEnabled)
        {
          try
          {
            // Later assignments override earlier ones, so minZoom 5 and 6 replace the first
            // choice.
            String pkg = BaseScreen.minZoom == 4 ? "com.example.apps.dinosaursfree"
                        : "com.example.apps.dinosaursfree";
            pkg = BaseScreen.minZoom == 5 ? "com.example.apps.easterfree"
                : pkg;
            pkg = BaseScreen.minZoom == 6 ? "com.example.apps.dinosaursfree"
                        : pkg;

            Init.currentMidlet
                .platformRequest("market://details?id=" + pkg);
            GameSettings2.instance.setValue("tp_a_ad", "ok");
            return true;
          }
          catch (Exception e)
          {
          }
        }
      }
    }
    else if (adImage3 != null)
    {
      if (new Rect3(0, getHeight() - (int)(adImage3.getHeight()*3.3f)
          - ((BaseScreen.minZoom >= 4 && logoTextImage != null) ? logoTextImage.getHeight(): 0), adImage3.getWidth(),
          adImage3.getHeight()).contains(x, y))
      {
        if (debugEnabled)
        {
          try
          {
            String pkg = BaseScreen.minZoom == 4 ? "com.example.apps.easterfree"
                : "com.example.apps.easterfree";
            pkg = BaseScreen.minZoom == 5 ? "com.example.apps.trainfree5"
                        : pkg;
            pkg = BaseScreen.minZoom == 6 ? "com.example.apps.trainfree5"
                : pkg;
                        
            Init.currentMidlet
                .platformRequest("market://details?id=" + pkg);
            GameSettings2.instance.setValue("tp_a_ad", "ok");
            return true;
          }
          catch (Exception e)
          {
          }
        }
      }
    }

    // If no button took the click and the build is paid, the shop page opens, but the method still
    // returns false.
    if (super.pointerClickedAt(x, y))
    {
      processed = true;
    }
    else
    {
      try
      {
        if (paidVersion)
          Init.currentMidlet.platformRequest("http://shop.example/shop/_exp1.html");
      }
      catch (Exception e)
      {
      }
    }
    return processed;
  }

  /**
   * While locked, only buttons keyed "startmenu.start" (both start buttons share this key) or
   * "startmenu.lock" stay enabled; once unlocked, every button is re-enabled.
   */
  public void updateItemStates()
  {
    // disable controls if locked
    for (int i = 0; i < buttons.size(); i++)
    {
      ImageTile anyButton = (ImageTile) buttons.elementAt(i);
      if (TFile.toddlerIsLocked())
      {
        // only allow start and lock buttons
        if (!"startmenu.start".equals(anyButton.key) && !"startmenu.lock".equals(anyButton.key))
          anyButton.setEnabled(false);
      }
      else
      {
        anyButton.setEnabled(true);
      }
    }
  }

  public void onShow()
  {
    // Stops the render loop first so no paint runs against images being released.
    onPauseHook();

    if (splashImage2 != null)
    {
      releaseImage(splashImage2);
      splashImage2 = null;
    }
    if (logoTextImage != null)
    {
      releaseImage(logoTextImage);
      logoTextImage = null;
    }
    if (backgroundImage != null)
    {
      releaseImage(backgroundImage);
      backgroundImage = null;
    }
    if (adImage1 != null)
    {
      releaseImage(adImage1);
      adImage1 = null;
    }
    if (adImage2 != null)
    {
      releaseImage(adImage2);
      adImage2 = null;
    }
    if (adImage3 != null)
    {
      releaseImage(adImage3);
      adImage3 = null;
    }
    if (overlayImage != null)
    {
      releaseImage(overlayImage);
      overlayImage = null;
    }

    // Template images are freed too, so the alt-icons layout reloads its template on the next
    // layout pass.
    Enumeration e = adImages.elements();
    while (e.hasMoreElements())
    {
      ImageResource ir = (ImageResource) e.nextElement();
      if (ir.image != null)
      {
        releaseImage(ir.image);
        ir.image = null;
      }
    }
  }

  public void refresh()
  {
    // Turns off ads both in the global flag and through TFile before re-laying out.
    Init.hasAds = false;
    TFile.setAdsEnabled(false);
    // Handled as a size change, so without an overlay the splash and background are dropped and
    // reloaded.
    onSizeChanged(getWidth(), getHeight());
    onReadyHook();
    
    if (minZoom == 1 && !debugEnabled && fillMode == 580000)
    {
      if (GameSettings2.instance.getValue("ASK_PAID_CUST_FOR_SUPPORT_580") == null)
      {
      }
    }
  }

  /**
   * Stop the menu
   */
  public void onPauseHook()
  {
    // Clearing running stops the render loop; so does starting another one.
    this.running = false;
  }

  /**
   * Continue the menu
   */
  public void onReadyHook()
  {
    // running must be true before the thread starts, otherwise the loop may stop at once. Every
    // call starts a new RenderLoop thread, and the one before it stops.
    running = true;
    refreshThread = new RenderLoop(this);
    // Maximum priority favors this thread's repaints over other threads.
    refreshThread.setPriority(Thread.MAX_PRIORITY);
    refreshThread.start();
  }

  /**
   * Pause the menu
   */
  public void pause()
  {
    // Pausing reuses onShow: it stops the loop and frees every image.
    onShow();
  }

  /**
   * Not used by menus
   */
  public boolean matches(Object urlOrId)
  {
    // Returns false for any argument.
    return false;
  }

  /**
   * Continue the menu
   */
  public void resume()
  {
    super.resume();
    // The base resume runs first, then refresh re-lays out and starts a new render loop.
    refresh();
  }
}
