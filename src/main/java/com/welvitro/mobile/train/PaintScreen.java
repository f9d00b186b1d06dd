/*
 * A shared touchscreen base screen that paints to a back buffer, turns corner taps into named
 * actions, and keeps settings-backed achievement and trial counters. paint2 times renderFrame,
 * which runs frameScene, calls the subclass hooks layoutContent, drawContent and drawOverlay
 * around the buttons, watermark, corner shortcuts, debug overlay, HUD and score, and then copies
 * the buffer to the screen. pointerClickedAt finds the corner region hit by a tap and posts a
 * TrackPainter scene through postCommand, while raw presses, drags and releases are queued only
 * while recording, and drainPointers and sortEvents take them out again. refresh loads the icons
 * and watermark that renderFrame draws, and onShow releases them again, so refresh must run before
 * frames are painted with imageNames set. Static helpers load, scale, crop, rotate and tint
 * images, and build the zero-padded size keys that prefix resource paths.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.CollectionSkin;
import com.welvitro.mobile.train.customize.CollectionStore;
import com.welvitro.mobile.train.customize.DeviceMetrics;
import com.welvitro.mobile.train.customize.SingleImageSkin;
import com.welvitro.mobile.train.customize.Skin;
import com.welvitro.mobile.train.customize.TFile;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PaintScreen extends ScreenContainer
{
  static Class sceneClass, fallbackClass;
  public static int minZoom=1;
  public static boolean debugEnabled=false;
  public static int fillMode=0;
  public static boolean cameraFeatureOn=false;
  static boolean showDebugOverlay=false;
  /**
   * Last lines passed to logLine, capped at five and painted by the debug overlay.
   */
  private static final Vector logLines=new Vector();
  /**
   * The constructor argument is the size budget; drawCachedImage charges each entry four bytes per
   * pixel, so an 80x80 icon costs 25600.
   */
  static ImageCache2 imageCache = new ImageCache2(8*1024*1024);
  /**
   * Trial checks only apply while this is below 5, so with the default 9 the trial counters and
   * watermark stay inactive.
   */
  public static int paidLevel=9;
  /**
   * Only PAID_ONLY_TAG is searched for, in licenseFlags, by the trial methods below.
   */
  public static String PAID_PAID_TAG="PAID_PAID", PAID_ONLY_TAG="PAID_ONLY", PAID_EXCL_TAG="PAID_EXCL";
  public static int MODE_NONE=0, MODE_ONE=1, MODE_TWO=2;
  public static String themePath = null;
  public static String[] buttonNames=null, toolNames=null, labelNames = null;
  public static int[] labelWidths=null, labelHeights=null, labelOffsets=null;
  public static String[][] frameNames = null;
  public static int[][] frameSizes = null;
  public static int[] xPositions = null, yPositions = null, zOrders = null;
  public static Point defaultSize = null;
  public static Point[] sizeTable = null;
  public static int[] spacingTable = null;
  public static Point[] rectTable = null;
  public static Point[][] rectGrid = null;
    /**
     * Colour passed to the HUD title when each screen instance is built.
     */
    static int accentColor = Colors.rgb(0x33, 0x79, 0xbd);
  public static String themeRoot = "/theme", soundFolder = "sound", oggExtension = ".ogg";
  public static String progressImageName = "progress.jpg";
  static Image splashImage = null;
  public static String track = null;
  public static String paidImageName = null;
  static Image trackImage = null;
  static Image paidImage = null;
  /**
   * Replaced in the constructor by a density-derived size; loadSprites uses it as a percentage of
   * each sprite height.
   */
  public static int buttonSize=80;
  public static float scaleFactor=1.0F;
  public static boolean showScore=false;
  /**
   * Filled from the saved level setting in the constructor when one exists.
   */
  public static int savedIndex=0;
  public static int score=0;
  public static String[] imageNames=null;
  public static boolean useDoubleBuffer=true;
  public static String imagesFolderName="TooTooNi";
  /**
   * Shared by all screens; renderFrame recreates it whenever its size differs from the current
   * screen.
   */
  public static Image backBuffer=null;
  /**
   * Run at the start of every frame, and used once to build layout2 from the extra labels.
   */
  public static AnimationRunner frameScene=new AnimationRunner();
  public static boolean useAltIcons=false;
  public static int iconPadding=16;
  public static int iconStep=1;
  /**
   * Started before each renderFrame and handed to callSerially after it.
   */
  public static FrameTimer paintTimer=new FrameTimer("paint()");
  public static Vector pendingTasks=new Vector();
  public static Hashtable tempValues=new Hashtable();
  public static Hashtable defaultValues=new SettingsTable();
  /**
   * Starts at 1 and is incremented before use, so the first id handed out is 2.
   */
  private static int idCounter=1;
  /**
   * Added to every tinted grey value in tintPixel; the default 180 puts all tinted pixels at 196
   * or brighter.
   */
  public static int tintOffset = 180;

  /**
   * Prefixes a resource path with "+", then width and height each padded to their last four
   * digits: 80 and 60 give "+00800060", while 12345 keeps only "2345". drawCachedImage and refresh
   * use this to pick a pre-sized resource.
   */
  public static String formatSizeKey( int iWidth, int iHeight )
  {
    String s2="000"+iWidth;
    String sd=s2.substring(s2.length()-4,s2.length());
    String s22="000"+iHeight;
    String sdd=s22.substring(s22.length()-4,s22.length());
    return "+"+sd+sdd;
  }

  /**
   * Stays null until renderFrame builds it from getExtraLabels; after that, label positions come
   * from it.
   */
  public ItemRegistry layout2;
  int currentPage=1;
  int touchMode2=0;
  long repeatDelay=1000;
  long pressStart=0;
  /**
   * With toggleMode on, a shortcut fires only when the same action is tapped twice within
   * toggleWindow milliseconds; lastToggleAction and lastToggleTime record the first tap.
   */
  boolean toggleMode=false;
  long toggleWindow=1000;
  long lastToggleTime=0;
  String lastToggleAction=null;
  boolean active=false;
  /**
   * Set by renderFrame after 8 seconds without interaction; while set, only the top-right shortcut
   * is painted and tested, and in menu mode tapping it clears the lock.
   */
  boolean locked=false;
  boolean showAddOne=false;
  boolean nextEnabled=true;
  boolean prevEnabled=true;
  boolean showAddButton=false;
  boolean showSubButton=false;
  boolean hasCamera=false;

  /**
   * Registers the back command, computes a density-based size that is stored under three Resources
   * keys, and reads the saved level.
   */
  public PaintScreen()
  {
    GameCanvas2.instance.addCommand( new Command( "back", Command.BACK, 1) );
    GameCanvas2.instance.setCommandListener( new BackCommandListener(this) );

    DeviceMetrics dm = TFile.getMetrics();
    int base;
    if(getWidth()*getHeight()<=409920)
    {
      base=dm.densityDpi*1/12;
    }
    if(getWidth()*getHeight()>409920 && getWidth()*getHeight()<1440000)
      base=dm.densityDpi*2/12;
    else
      base=dm.densityDpi*4/12;
    // The stored base is one third of the density: 240 dpi gives 80, and on screens over 6 inches
    // half again is added, giving 120.
    base=dm.densityDpi*1/3;
    if( dm.inches>6 )
      base+=base/2;
    // Keys 10400001 and 10400002 are read later with intValue, so this constructor must run before
    // any hit test or frame.
    Resources.store.put(1000001, new Integer(base));
    buttonSize = 70;
    if(getWidth()*getHeight()<=96000)
    {
      buttonSize=40;
    }
    else if(getWidth()*getHeight()<=307200)
    {
      buttonSize=55;
    }
    else if(getWidth()*getHeight()<=409920)
    {
      buttonSize=70;
    }
    else if(getWidth()*getHeight()<=1440000)
    {
      buttonSize=85;
    }
    // At 240 dpi this gives 80 and at 480 dpi 160; over 6 inches a fifth is added (160 to 192),
    // then the result is divided by scaleFactor.
    buttonSize=dm.densityDpi*80/240;
    if( dm.inches>6 )
      buttonSize+=buttonSize/5;
    buttonSize=(int)(buttonSize/scaleFactor);
    // Both keys get the same value; pointerClickedAt reads 10400002 as the width and 10400001 as
    // the height of each corner hit area, so the areas are square.
    Resources.store.put(10400002, new Integer(base));
    Resources.store.put(10400001, new Integer(base));
    // A missing level setting leaves savedIndex at its previous value.
    Integer bi = (Integer)GameSettings2.instance.getValue(GameSettings2.levelKey);
    if( bi!=null )
    {
      savedIndex=bi.intValue();
    }
  }

  /**
   * Scales by one factor on both axes, so 200x100 at 0.5 asks TFile.scale for 100x50; the object
   * loaded here is the one returned.
   */
  public static Image loadScaledImage(String sFile, float margin ) throws IOException
  {
    Image src=loadImage2(sFile);
    int w=(int)(src.getWidth()*margin), h=(int)(src.getHeight()*margin);
    TFile.scale(src, w, h);
    return src;
  }

  /**
   * Produces a square thumbnail of size pReturnSquare from a centred crop of the source, unless
   * rSource gives the offset.
   */
  public static Image loadSquareImage(String sFile, Rect3 rSource, Point pReturnSquare )
  {
    Image src=null;
    int iSqaure=Math.max( pReturnSquare.posX, pReturnSquare.posY );
    // A leading "!" marks a bundled resource whose name follows the mark; other paths go to
    // TFile.loadSize at the larger requested side.
    if(sFile.startsWith("!"))
    {
      try
      {
        src=loadImage2(sFile.substring(1));
      }
      catch(Exception e)
      {
      }
    }
    else
    {
      src = TFile.loadSize(TFile.fromPath(sFile), iSqaure, iSqaure);
    }
    // The crop side is the shorter edge: a 300x200 source gives 200, with a default offset of 50
    // from the left and 0 from the top.
    int w=src.getWidth(), h=src.getHeight();
    int iSmall=Math.min(w, h);
    if( rSource==null )
      rSource=new Rect3((w-iSmall)/2, (h-iSmall)/2, w, h);
    // Drawing the source at minus the crop offset puts exactly the crop window into this square
    // buffer.
    Image a=Image.createImage(iSmall, iSmall);
    a.getGraphics().drawImage(src, -rSource.left, -rSource.top, Graphics.TOP|Graphics.LEFT);
    // The source is released once copied; only the cropped square is scaled and returned.
    releaseImage(src);

    int iWidthDistPixelsX=pReturnSquare.posX;
    int iWidthDistPixelsY=pReturnSquare.posY;
    iWidthDistPixelsX=iSmall-iWidthDistPixelsX;
    iWidthDistPixelsY=iSmall-iWidthDistPixelsY;
    TFile.scale(a, pReturnSquare.posX, pReturnSquare.posY);
    return a;
  }

   /**
    * Rotates the whole image; the four-argument form holds the rules.
    */
   public static Image rotateImage(Image a, double angle)
  {
    return rotateImage( a, a.getWidth(), a.getHeight(), angle );
  }

  /**
   * Rotates by angle degrees with 8-bit fixed point into a square of side max(longer edge, 0.75
   * times width plus height): 100x60 gives max(100, 120) = 120, so corners fit without clipping.
   */
  public static Image rotateImage(Image src, int width, int height, double angle)
  {
    int backGround = 0x88ff88;
    int comps[] = Colors.toComponents( backGround );
    // Background colour reduced to the same quarter form as the source samples, so it can stand in
    // for a transparent sample in the four-sample sum.
    int di = (((comps[1] << 16) + (comps[2] << 8) + comps[3]) >> 2) & 0x3f3f3f3f;
    int maxWidthHeight = (int) Math.max( Math.max( width, height ), 0.75*(width+height) );

    // Read source
    int srcPixels[] = new int[width*height];
    // The pixels are copied out first because the source is passed to releaseImage right after.
    src.getRGB( srcPixels, 0, width, 0, 0, width, height );
    releaseImage(src);

    // Process
    int dstPixels[] = new int[maxWidthHeight*maxWidthHeight];
    // Degrees become radians; sine and cosine are scaled by 256, so 90 degrees gives sinfi8 256
    // and cosfi8 0.
    double fi = Math.PI*angle/180.0;
    float sinfi = (float) Math.sin( fi );
    float cosfi = (float) Math.cos( fi );
    int sinfi8 = (int) (sinfi*256);
    int cosfi8 = (int) (cosfi*256);
    // Each destination row starts from the source point that maps to its left edge; x0 and y0 are
    // source coordinates in 1/256 pixel units, rotated about both image centres.
    for (int y = 0, yd = -(maxWidthHeight>>1); y < maxWidthHeight; y++, yd++)
    {
      int x = 0;
      // The offset of half the source size times 256 moves the rotation centre to the middle of
      // the source.
      int x0 = yd*sinfi8 - (maxWidthHeight>>1)*cosfi8 + ((width>>1)<<8);
      int y0 = yd*cosfi8 + (maxWidthHeight>>1)*sinfi8 + ((height>>1)<<8);
      int dstOffs = y*maxWidthHeight;
      for (int xFinal = maxWidthHeight; x < xFinal; x++)
      {
        /*
         * The destination pixel is the sum of four neighbouring source pixels, each scaled down to a quarter.
         */

        // Nearest pixels to (x0, y0) in source
        int xLeft = x0 >> 8;
        // Left and top samples use the floor position; right and bottom samples round half up, so
        // the two differ only when the fraction is at least one half.
        int yLeft = y0 >> 8;
        int xRight = (x0 + (1<<8)/2) >> 8;
        int yRight = (y0 + (1<<8)/2) >> 8;

        // Leaving this block with break skips the write, so the pixel keeps its initial 0 and
        // stays fully transparent.
        scope:
        {
          // Skip pixels that fall outside the source image
          if (xLeft < 0 || xLeft >= width)
          {
            // When one sample of a pair falls outside the source, the other is used twice; only
            // when both are outside is the pixel skipped.
            if (xRight < 0 || xRight >= width)
            {
              break scope;
            }
            else
            {
              xLeft = xRight;
            }
          }
          if (yLeft < 0 || yLeft >= height)
          {
            if (yRight < 0 || yRight >= height)
            {
              break scope;
            }
            else
            {
              yLeft = yRight;
            }
          }
          if (xRight < 0 || xRight >= width)
          {
            if (xLeft < 0 || xLeft >= width)
            {
              break scope;
            }
            else
            {
              xRight = xLeft;
            }
          }
          if (yRight < 0 || yRight >= height)
          {
            if (yLeft < 0 || yLeft >= height)
            {
              break scope;
            }
            else
            {
              yRight = yLeft;
            }
          }

          // Four quarter values
          int dr0 = (srcPixels[xLeft + yLeft*width]>>2)&0x3f3f3f3f;
          int dr1 = (srcPixels[xRight + yLeft*width]>>2)&0x3f3f3f3f;
          int dr2 = (srcPixels[xLeft + yRight*width]>>2)&0x3f3f3f3f;
          int dr3 = (srcPixels[xRight + yRight*width]>>2)&0x3f3f3f3f;
          // Transparent pixels take the background colour
          if(dr0<=0xffffff)dr0=di;if(dr1<=0xffffff)dr1=di;if(dr2<=0xffffff)dr2=di;if(dr3<=0xffffff)dr3=di;
          // Each channel was shifted right by 2 and masked to 0x3f, so four samples add without
          // carrying into the next byte: four full channels sum to 0xfc. A sample whose quarter
          // alpha is 0 (source alpha below 4) was replaced by the background value above.
          int pixel=dr0+dr1+dr2+dr3;
          int alpha=(pixel>>24)&0xff;
          // Four fully opaque samples give alpha 252 and two give 126; a summed alpha of 96 or
          // less makes the pixel fully transparent, otherwise it is forced opaque.
          dstPixels[dstOffs] = alpha > 96 ? pixel|0xff000000 : 0;
        }
        // One destination pixel to the right moves the source point by cos along x and minus sin
        // along y.
        y0 -= sinfi8;
        x0 += cosfi8;
        dstOffs++;
      }
    }

    int borderPixel = dstPixels[0];
    Rect3 finalArrangement = new Rect3();
    for (int y = 0; y < maxWidthHeight; y++)
    {
      int firstNotAligned = 0;
      int lastNotAligned = 0;
      for (int x = 0, offs = y*maxWidthHeight + x; x < maxWidthHeight && dstPixels[offs] == borderPixel; x++, offs++)
        firstNotAligned = x;
      for (int x = maxWidthHeight - 1, offs = y*maxWidthHeight + x; x >= 0 && dstPixels[offs] == borderPixel; x--, offs--)
        lastNotAligned = x;
      if (lastNotAligned != 0 || finalArrangement.left==0)
        if(finalArrangement.left==0)
        {
          finalArrangement.left = firstNotAligned;
          finalArrangement.width = lastNotAligned;
        }
        else
        {
          finalArrangement.left = Math.min( finalArrangement.left, firstNotAligned );
          finalArrangement.width = Math.max( finalArrangement.width, lastNotAligned );
        }
    }
    for (int y = 0; y < maxWidthHeight; y++)
    {
      int lastNotAligned = 0;
      for (int x = maxWidthHeight - 1; x >= 0 && dstPixels[y*maxWidthHeight + x] == borderPixel; x--)
        lastNotAligned = x;
      if (lastNotAligned != 0)
        break;
      else
        finalArrangement.top = y;
    }
    for (int y = maxWidthHeight - 1; y >= 0; y--)
    {
      int lastNotAligned = 0;
      for (int x = maxWidthHeight - 1; x >= 0 && dstPixels[y*maxWidthHeight + x] == borderPixel; x--)
        lastNotAligned = x;
      if (lastNotAligned != 0)
        break;
      else
        finalArrangement.height = y;
    }

    int iRowWidthArea=(finalArrangement.height-finalArrangement.top)*(finalArrangement.width-finalArrangement.left);
    // The whole square is returned with alpha; destination pixels never written remain fully
    // transparent.
    return Image.createRGBImage( dstPixels, maxWidthHeight, maxWidthHeight, true );
  }

  /**
   * Appends under the vector's own monitor, so any thread that reads or drains pendingEffects has
   * to lock the same object.
   */
  public static void postCommand( Scene ae )
  {
    synchronized( GameCanvas2.instance.pendingEffects )
    {
      GameCanvas2.instance.pendingEffects.addElement(ae);
    }
  }

  /**
   * Draws a resource, optionally scaled; scaling happens only when both sizes are positive, and
   * load or draw errors are printed instead of thrown.
   */
  public static void drawScaledImage(String sImage, Graphics g, int iPosX, int iPosY, int grFlags, int iWidth, int iHeight )
  {
    Image src=null;
    try
    {
      src=loadImage2(sImage);
      if(iWidth>0 && iHeight>0)
        TFile.scale(src, iWidth, iHeight);
      g.drawImage(src, iPosX, iPosY, grFlags);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // The loaded image is released even when drawing failed.
      if(src!=null)releaseImage(src);
    }
  }

  /**
   * Turns a pixel into a light grey: each channel divided by 3 and summed, halved, then raised by
   * tintOffset plus 16 and capped at 255. Black gives 196, so 0xf0c4c4c4; 0xff8040c0 gives
   * 42+21+64=127, 63, then 259 capped to 255.
   */
  private static int tintPixel( int pixel )
  {
    int comps[] = { (pixel&0xff000000)>>>24, (pixel&0xff0000)>>>16, (pixel&0xff00)>>>8, pixel&0xff };
    int val=(comps[1]/3+comps[2]/3+comps[3]/3)/2+tintOffset+16;
    if( val>255) val = 255;
    comps[1]=val;
    comps[2]=val;
    comps[3]=val;
    // The alpha byte is set to 0xf0 whatever the source alpha was.
    int target=0xf0000000|(comps[1]<<16)|(comps[2]<<8)|(comps[3]<<0);
    return target;
  }

  /**
   * Image.createImage(String) loads a bundled resource by absolute name and throws IOException
   * when it cannot be read.
   */
  public static Image loadImage2(String sResource) throws IOException
  {
    Image temp;
    temp=Image.createImage(sResource);
    return temp;
  }

  /**
   * Synchronized on the class so concurrent callers get distinct values.
   */
  private static synchronized int nextId()
  {
    ++idCounter;
    return idCounter;
  }

  /**
   * Increments the achievement count.
   *
   * If the achievement count is already above the max value, does nothing.
   *
   * @param sAchievement Name of the achievement
   */
  public static void incrementAchievement( String sAchievement, int iMaxDefault, int iMax )
  {
      {
        // Counters live in the settings under "achievements_" plus the name; a missing counter
        // counts as 0.
        Integer ibool=(Integer)GameSettings2.instance.getValue("achievements_"+sAchievement);
        if( ibool==null ) ibool=new Integer(0);
        // The test is at most iMax, so the counter can reach iMax+1: with iMax 3 the values run 1,
        // 2, 3, 4 and then stop. Each increment is saved at once.
        if( ibool<=iMax )
        {
          ibool=new Integer(ibool.intValue()+1);
          GameSettings2.instance.setValue("achievements_"+sAchievement, ibool);
          GameSettings2.instance.save2();
        }
      }
  }

  /**
   * Builds a new RGB image from the tinted pixels; the source image is only read.
   */
  public static Image tintImage(Image image)
  {
    int pixelData[] = new int[image.getWidth()*image.getHeight()];
    image.getRGB( pixelData, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight() );
    for( int i=0;i<image.getWidth()*image.getHeight();i++ )
      pixelData[i] = tintPixel( pixelData[i] );
    return Image.createRGBImage( pixelData, image.getWidth(), image.getHeight(), true );
  }

  public static void releaseImage(Image a)
  {
    if(a!=null)a.getRGB(null, 0, 0, 0, 0, 0, 0);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error carrying the same message, so
   * callers need no try block.
   */
  static Class classForName( String sClass )
  {
    try
    {
      return Class.forName( sClass );
    }
    catch( ClassNotFoundException ex )
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
  
  /**
   * Started from pointerClickedAt when the add-one shortcut is tapped, without posting an action.
   */
  private void startTaskThread()
  {
    new TaskThread(this).start();
  }

  /**
   * @return Returns a new unique id
   */
  static int allocateId() {
    // Goes through the synchronized nextId so concurrent callers cannot get the same id.
    return nextId();
  }

  /**
   * Sets an achievement counter to 1 only if none is stored; an existing count is left alone and
   * nothing is saved.
   */
  public static void unlock( String sAchievement )
  {
    Integer ibool=(Integer)GameSettings2.instance.getValue("achievements_"+sAchievement);
    if( ibool==null )
    {
      ibool=new Integer(1);
      GameSettings2.instance.setValue("achievements_"+sAchievement, ibool);
      GameSettings2.instance.save2();
    }
  }

  /**
   * @return Saved file.
   */
  public TFile saveScreenshot( Image snapshot, String sPrefix )
  {
    // Builds prefix_YYYYMMDD_HHMMSS.jpg from the current local time, with every part but the year
    // padded to two digits by pad2.
    TFile primeFile = TFile.getWelvitroImagesDirectory(imagesFolderName);
    java.util.Calendar calendar = Calendar.getInstance();
    // Calendar months start at 0, hence the plus one.
    int month = 1+calendar.get(calendar.MONTH);
    String sd = sPrefix+"_"+calendar.get(calendar.YEAR)+pad2( month )+pad2( calendar.get(calendar.DAY_OF_MONTH) )
      +"_"+pad2( calendar.get(calendar.HOUR_OF_DAY) )+pad2( calendar.get(calendar.MINUTE) )+pad2( calendar.get(calendar.SECOND) );
    sd+=".jpg";
    TFile file = new TFile( primeFile, sd );

    try
    {
      file.writeToFile( snapshot );
    }
    catch( Exception e )
    {
      e.printStackTrace();
      // On a write failure the method returns null and no SaveThread is started.
      return null;
    }
    new SaveThread(this).start();

    return file;
  }

  /**
   * Locks the queue itself, matching drainEvents and clearQueues, which take the same lock.
   */
  protected void addEvent(IndexedValue event) {
    synchronized (eventQueue) {
      eventQueue.addElement(event);
    }
  }

  /**
   * Fills the first array.length entries of ditto.sprites, which must already exist; sizeArray must
   * be at least as long. marginRight stacks the images scaled by buttonSize percent, with a 5 px gap
   * from the third item on. Example: heights 50, 50, 50 at buttonSize 80 give offsets 0, 40, 85.
   */
  public void loadSprites( RouteAnimation ditto, String sPrefix, String []array, int []sizeArray, int iOffsetX ) throws IOException
  {
    ditto.activeCount=array.length;
    int y=0;
    for( int i=0; i<ditto.activeCount; i++ ) 
    {
      // Each image is loaded only to read its size and released at the end of the pass.
      Image temp=PaintScreen.loadImage2(sPrefix+array[i]+".png");
      ditto.sprites[i].name=array[i];
      ditto.sprites[i].height=sizeArray[i];
      // Every sprite gets the same iOffsetX in its width field; the image width and height go into
      // the margin fields.
      ditto.sprites[i].width=iOffsetX;
      ditto.sprites[i].enabled=false;
      ditto.sprites[i].marginLeft=temp.getWidth();
      ditto.sprites[i].marginTop=temp.getHeight();
      ditto.sprites[i].marginBottom=temp.getHeight()+5;
      ditto.sprites[i].marginRight=y;
      y+=(i==0?0:5)+PaintScreen.buttonSize*ditto.sprites[i].marginTop/100;
      PaintScreen.releaseImage(temp);
    }
  }

  /**
   * The timer is posted in finally so timing is reported even when rendering throws.
   */
  @Override
  public final void paint2(ClippedGraphics worldGraphics)
  {
    try
    {
      paintTimer.start();
      renderFrame( worldGraphics );
    }
    finally
    {
      GameCanvas2.display.callSerially(paintTimer);
    }
  }

  /**
   * Draws a resource sized by a formatSizeKey prefix, using imageCache; the cache key comes from
   * the name alone, so later calls with other sizes get the image cached first.
   */
  protected void drawCachedImage( ClippedGraphics g, String sImage, int iPosX, int iPosY, int iWidth, int iHeight )
  {
    int id = imageCache.hashString(sImage);
    try
    {
      Image i=(Image)imageCache.get(id);
      if(i==null)
      {
        // The resource is requested at 90% of the box and drawn inset by 5% on each side: an 80x80
        // box loads "+00720072" plus the name and draws it 4 pixels in.
        String sResource = PaintScreen.formatSizeKey(iWidth-iWidth/10, iHeight-iHeight/10)+sImage;
        i=PaintScreen.loadImage2(sResource);
        imageCache.put( id, i, i.getWidth()*i.getHeight()*4, null);
      }
      g.drawImage(i, iPosX+iWidth/20, iPosY+iHeight/20, Graphics.TOP|Graphics.LEFT);
    }
    catch( Exception e )
    {
      e.printStackTrace();
      try
      {
        // Fall back to the full size resource
        String sResource = PaintScreen.formatSizeKey(iWidth, iHeight)+sImage;
        // The full-size resource is only cached here, not drawn; the next call finds it under the
        // same key and draws it with the 5% inset.
        Image i=PaintScreen.loadImage2(sResource);
        imageCache.put( id, i, i.getWidth()*i.getHeight()*4, null);
      }
      catch( Exception ex )
      {
        ex.printStackTrace();
      }
    }
  }

  public void drawOutlinedText( ClippedGraphics g, Font f, String s, int x, int y )
  {
    drawOutlinedText(g, f, s, x, y, Graphics.HCENTER );
  }

  /**
   * Draws text with a one-pixel black outline and a near-white fill; TOP is always added to the
   * anchor flags.
   */
  public void drawOutlinedText( ClippedGraphics g, Font f, String s, int x, int y, int flags )
  {
    Font o=g.getFont();
    int c=g.getColor();
    // The clip is widened to the full screen and not restored, while font and colour are restored
    // at the end.
    g.setClip(0, 0, getWidth(), getHeight());
    g.setFont(f);
    g.setColor(0);
    // Four black copies offset diagonally by one pixel form the outline before the fill is drawn
    // on top.
    g.drawString(s, x-1, y-1, flags|Graphics.TOP);
    g.drawString(s, x+1, y+1, flags|Graphics.TOP);
    g.drawString(s, x-1, y+1, flags|Graphics.TOP);
    g.drawString(s, x+1, y-1, flags|Graphics.TOP);
    g.setColor(0xfefefe);
    g.drawString(s, x, y, flags|Graphics.TOP);
    g.setFont(o);
    g.setColor(c);
  }

  void drawFullImage(Image w2, ClippedGraphics g )
  {
    g.drawImage(w2, 0, 0, Graphics.TOP|Graphics.LEFT);
  }

  /**
   * Groups nodes by id from 0 to the largest id and thins drags: within each id, all non-drag
   * nodes stay, but of the drags (type 1) only the first and last are kept. Example: press, drag
   * a, drag b, drag c, release becomes press, a, c, release.
   */
  protected Node[] sortEvents(Node[] nodes, int capacity ) {
    Vector grouped=new Vector(nodes.length);
    int maxId=0;
    for( int i=0; i<nodes.length; i++ )
    {
      maxId=Math.max(nodes[i].id, maxId);
    }
    // When every id is 0 or less, the input is returned unthinned.
    if(maxId==0)
      return nodes;
    // Only ids 0 to maxId are visited, so nodes with a negative id are not copied when thinning
    // runs.
    for( int i=0; i<=maxId; i++ )
    {
      Vector simultaneous=new Vector();
      for( int j=0; j<nodes.length; j++ )
      {
        if( nodes[j].id==i ) simultaneous.addElement(nodes[j]);
      }
      // tap keeps the first drag; end is overwritten by each later drag, so it ends as the last
      // one.
      Node tap=null;
      Node end=null;
      // Find the first and the last drag (type 1)
      int k=0;
      while( k<simultaneous.size() )
      {
        Node n=(Node)simultaneous.elementAt(k);
        if( n.type==1 && tap==null )
        {
          tap=n;
        }
        else if( n.type==1 )
        {
          end=n;
        }
        k++;
      }
      // Keep all other events and only the first and the last drag
      for( k=0; k<simultaneous.size(); k++ )
      {
        // The second pass keeps the original order within the id, so the kept drags stay in place
        // among the presses and releases.
        Node n=(Node)simultaneous.elementAt(k);
        if( n.type!=1 )
        {
          grouped.addElement(n);
        }
        else if( n==tap )
        {
          grouped.addElement(tap);
        }
        else if( n==end )
        {
          grouped.addElement(end);
        }
      }
    }
    nodes=new Node[grouped.size()];
    grouped.copyInto(nodes);
    return nodes;
  }

  /**
   * Builds a size key for the area left after an inset on every side, plus three times the base on
   * the longer axis. Example: 800x480, inset 10, base 80 gives widths 800-250 and 480-10, so
   * "+05500470"; a square screen gets no extra.
   */
  public String getScreenKey( int inset )
  {
    int base=((Integer)Resources.store.get(10400001)).intValue();
    int insetX=inset;
    int insetY=inset;
    if(getWidth()>getHeight())
     insetX+=base*3;
    if(getWidth()<getHeight())
     insetY+=base*3;
    String s2="000"+(getWidth()-insetX);
    String sd=s2.substring(s2.length()-4,s2.length());
    String s22="000"+(getHeight()-insetY);
    String sdd=s22.substring(s22.length()-4,s22.length());
    return "+"+sd+sdd;
  }

  /**
   * Keeps at most five lines: once more than four are held, the oldest is dropped before the new
   * one is added.
   */
  public static synchronized void logLine(String sLine)
  {
    if( logLines.size()>4 )
      logLines.removeElementAt(0);
    logLines.addElement(sLine);
  }

  /**
   * Inserts the whole filler string each time, so a filler longer than one character can
   * overshoot: padLeft(7, 4, "ab") gives "abab7". A null or empty filler, or a number already long
   * enough, returns the plain number.
   */
  public String padLeft( int iNumber, int iLength, String sLeadingDigits )
  {
    StringBuffer sb = new StringBuffer(String.valueOf(iNumber));
    if( sLeadingDigits!=null && sLeadingDigits.length()>0 )
      while( sb.length()<iLength ) sb.insert(0, sLeadingDigits);
    return sb.toString();
  }

  public String pad2( int i )
  {
    return padLeft(i, 2, "0");
  }

  /**
   * Gives 40% of the longer side, rounded down to a multiple of denominator: 800 gives 320, and
   * with denominator 50 the result is 300.
   */
  public int computeGridStep(int denominator )
  {
    int maxSize=Math.max( getWidth(), getHeight() )/2*4/5;
    return maxSize-maxSize%denominator;
  }

  /**
   * Same step as computeGridStep, repeated as a square key: 300 gives "+03000300".
   */
  public String getGridKey(int denominator )
  {
    int maxSize=Math.max( getWidth(), getHeight() )/2*4/5;
    int iStep=maxSize-maxSize%denominator;
    String s2="000"+iStep;
    String sd=s2.substring(s2.length()-4,s2.length());
    return "+"+sd+sd;
  }

  /**
   * Same insets as getScreenKey, returned as a size instead of a key.
   */
  public Point getBoardSize( int inset )
  {
    int base=((Integer)Resources.store.get(10400001)).intValue();
    int insetX=inset;
    int insetY=inset;
    if(getWidth()>getHeight())
     insetX+=base*3;
    if(getWidth()<getHeight())
      insetY+=base*3;
    return new Point( getWidth()-insetX, getHeight()-insetY );
  }

  /**
   * Called once per frame from renderFrame with the back buffer graphics; exceptions are logged
   * with "PNT" and the rest of the frame still draws.
   */
  protected void drawContent( ClippedGraphics worldGraphics ) throws IOException
  {
  }

  /**
   * Called each frame just before drawContent; exceptions are logged with "LAY".
   */
  public void layoutContent()
  {
  }

  /**
   * Called from refresh after the watermark is shown and before the icons are loaded.
   */
  public void prepareShow()
  {
  }

  /**
   * Labels returned here are drawn as round buttons for a short time after showing, and only when
   * stars are enabled.
   */
  public String []getExtraLabels()
  {
    return new String[0];
  }

  /**
   * Updates TFile and the stored size, requests a redraw and queues event code 5 with the new size
   * as a Point.
   */
  @Override
  public void onSizeChanged(int w, int h)
  {
    TFile.update(w, h);
    setWidth(w);
    setHeight(h);
    needsRedraw = true;
    // 5: view size changed
    addEvent( new IndexedValue(0, new Integer(5), new Point(w, h)) );
  }

  public void onCommand( String sCommand )
  {
  }

  /**
   * formatSizeKey with a caller-chosen prefix in place of "+".
   */
  public String buildKey( String sPrefix, int iWidth, int iHeight )
  {
    String s2="000"+iWidth;
    String sd=s2.substring(s2.length()-4,s2.length());
    String s22="000"+iHeight;
    String sdd=s22.substring(s22.length()-4,s22.length());
    return sPrefix+sd+sdd;
  }

  /**
   * Tests the corner hit areas in sequence; later matches overwrite earlier ones, so the last
   * matching test decides the action. The menu type setting must be stored, as it is unboxed
   * without a null check.
   */
  @Override
  protected boolean pointerClickedAt(int paramInt1, int paramInt2)
  {
    int sizeShortcut=((Integer)Resources.store.get(10400002)).intValue();
    int baseShortcut=((Integer)Resources.store.get(10400001)).intValue();
    // A tap cancels any press timing started earlier.
    pressStart = 0;
    String sAction=null;
    Button2 buttonPressed = null;
    int iMode=((Integer)GameSettings2.instance.getValue(GameSettings2.menuType2Key)).intValue();
    // Menu type 0 has previous top-left and next top-right; any other type has one top-right
    // button that unlocks if locked, or else opens the menu.
    if(iMode==0)
    {
      if( paramInt1<sizeShortcut && paramInt2<baseShortcut && prevEnabled )
      {
        lastInteractionTime=System.currentTimeMillis();
        sAction = "previous";
        buttonPressed = previousAction;
      }
      if( paramInt1>getWidth()-sizeShortcut && paramInt2<baseShortcut && nextEnabled )
      {
        lastInteractionTime=System.currentTimeMillis();
        sAction = "next";
        buttonPressed = nextAction;
      }
    }
    else
    {
      if( paramInt1>getWidth()-sizeShortcut && paramInt2<baseShortcut && nextEnabled )
      {
        lastInteractionTime=System.currentTimeMillis();
        if( locked )
        {
          locked=false;
        }
        else
        {
          sAction = "menu";
          buttonPressed = new Button2("menu", "menu", null);
        }
      }
    }
    // While locked, only the top-right test above can match; the other shortcuts are ignored.
    if( !locked )
    {
      if( paramInt1<sizeShortcut && paramInt2>getHeight()-baseShortcut && showEraser )
      {
        lastInteractionTime=System.currentTimeMillis();
        sAction = "clear";
        buttonPressed = clearAction;
      }
      // More sits in the bottom-right cell and less directly above it, one base height higher.
      if( paramInt1>getWidth()-sizeShortcut && paramInt2>getHeight()-baseShortcut && showAddButton )
      {
        lastInteractionTime=System.currentTimeMillis();
        sAction = "more";
        buttonPressed = moreAction;
      }
      if( paramInt1>getWidth()-sizeShortcut && paramInt2>getHeight()-baseShortcut*2 && paramInt2<getHeight()-baseShortcut && showSubButton )
      {
        lastInteractionTime=System.currentTimeMillis();
        sAction = "less";
        buttonPressed = lessAction;
      }
      // The camera region is only considered when screenshots are enabled in settings, the camera
      // feature applies to this screen, or canUseCamera is set.
      if((GameSettings2.instance.getBoolean(GameSettings2.screenshotKey)
        || (cameraFeatureOn && Navigator.hasScreen(getName())))
        || canUseCamera )
      {
      if(iMode==0)
      {
      if( paramInt1<sizeShortcut && paramInt2>baseShortcut && paramInt2<baseShortcut*2
          && (canUseCamera || hasCamera || (cameraFeatureOn && Navigator.hasScreen(getName()))) )
      {
        lastInteractionTime=System.currentTimeMillis();
        sAction = "camera";
        buttonPressed = cameraAction;
      }
      }
      else
      {
        // In the single-button menu, the camera takes the top-left cell, or the second cell of the
        // top row when stars are enabled.
        if( !starsEnabled && paramInt1<sizeShortcut && paramInt2<baseShortcut
          && (canUseCamera || hasCamera || (cameraFeatureOn && Navigator.hasScreen(getName()))) )
        {
          lastInteractionTime=System.currentTimeMillis();
          sAction = "camera";
          buttonPressed = cameraAction;
        }
        if( starsEnabled && paramInt1>sizeShortcut && paramInt1<sizeShortcut*2 && paramInt2<baseShortcut
          && (canUseCamera || hasCamera || (cameraFeatureOn && Navigator.hasScreen(getName()))) )
        {
          lastInteractionTime=System.currentTimeMillis();
          sAction = "camera";
          buttonPressed = cameraAction;
        }
      }
      }
      // The stars position depends on the camera: in menu type 0 it takes the second cell of the
      // second row when a camera is available, otherwise the first; in the other menu it is
      // top-left in both cases.
      if( starsEnabled )
      {
        if(canUseCamera
          || (hasCamera && GameSettings2.instance.getBoolean(GameSettings2.screenshotKey))
          || (cameraFeatureOn && Navigator.hasScreen(getName())) )
        {
      if(iMode==0)
      {
      if( paramInt1>sizeShortcut && paramInt1<sizeShortcut*2 && paramInt2>baseShortcut && paramInt2<baseShortcut*2)
      {
        lastInteractionTime=System.currentTimeMillis();
        sAction = "stars";
        buttonPressed = starsAction;
      }
      }
      else
      {
        if( paramInt1<sizeShortcut && paramInt2<baseShortcut)
        {
          lastInteractionTime=System.currentTimeMillis();
          sAction = "stars";
          buttonPressed = starsAction;
        }
      }
        }
        else
        {
      if(iMode==0)
      {
      if( paramInt1<sizeShortcut && paramInt2>baseShortcut && paramInt2<baseShortcut*2)
      {
        lastInteractionTime=System.currentTimeMillis();
        sAction = "stars";
        buttonPressed = starsAction;
      }
      }
      else
      {
        if( paramInt1<sizeShortcut && paramInt2<baseShortcut)
        {
          lastInteractionTime=System.currentTimeMillis();
          sAction = "stars";
          buttonPressed = starsAction;
        }
      }
        }
      }
      // Add-one starts the task thread directly; it sets no action, so the tap then goes on to the
      // button tests below.
      if( showAddOne )
      {
        if( starsEnabled )
        {
        if( paramInt1>sizeShortcut && paramInt1<sizeShortcut*2 && paramInt2<baseShortcut )
        {
          lastInteractionTime=System.currentTimeMillis();
          startTaskThread();
        }
        }
        else
        {
        if( paramInt1<sizeShortcut && paramInt2<baseShortcut )
        {
          lastInteractionTime=System.currentTimeMillis();
          startTaskThread();
        }
        }
      }
    }
    boolean wasPressed;
    // Without toggle mode any matched shortcut posts a TrackPainter and the tap counts as handled.
    if(toggleMode==false && sAction!=null)
    {
      postCommand(new TrackPainter(this, buttonPressed, 3) );
      wasPressed = true;
    }
    else
    {
      if( toggleMode==true && sAction!=null )
      {
        boolean doubleTap = lastToggleAction!=null && lastToggleAction.equals(sAction);
        // doubleTap already needs equal actions, so this is only the time test: with a 1000 ms
        // window, taps 600 ms apart fire and taps 1200 ms apart only record the second tap.
        boolean doubleTapInTime = doubleTap &&
          (!lastToggleAction.equals(sAction) || TFile.nanoTimeMs()-lastToggleTime<=toggleWindow);
        if( doubleTapInTime )
        {
          lastToggleAction=null;
          postCommand(new TrackPainter(this, buttonPressed, 3));
          return true;
        }
        else
        {
          lastToggleAction = sAction;
          lastToggleTime = TFile.nanoTimeMs();
        }
      }
      // With input blocked every tap not taken by a shortcut is reported as handled, and the
      // buttons are not consulted.
      if( inputBlocked )
      {
        wasPressed = true;
      }
      else
      {
        Button3 button = Button3.findAt(buttons, paramInt1, paramInt2);
        // A button handles the tap only if it is enabled and accepts the exact point.
        wasPressed = button != null && button.enabled && button.acceptsPress(paramInt1, paramInt2);
      }
    }
    return wasPressed;
  }

  @Override
  protected void pointerDragDropped(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    Button3 button = Button3.findBetween(buttons, paramInt1, paramInt2, paramInt3, paramInt4);
    if( button != null && button.isVisible() )
    {
    }
  }

  protected void drawOverlay(ClippedGraphics worldGraphics) {
  }

  /**
   * Text is looked up under "descriptions." followed by the screen name.
   */
  public String getDescription() {
    return AppGlobals.dataCache.getText("descriptions."+getName());
  }

  /**
   * The longer screen side as a square key: 800x480 gives "+08000800".
   */
  public String getMaxKey()
  {
    int max = Math.max( getWidth(), getHeight() );
    String s2="000"+max;
    String sd=s2.substring(s2.length()-4,s2.length());
    return "+"+sd+sd;
  }

  public String getDefaultKey()
  {
    return getScreenKey( 0 );
  }

  /**
   * True only when all three hold: unpaid level, trial marked expired by getTrialTries, and the
   * PAID_ONLY tag in licenseFlags.
   */
  public boolean isTrialLocked()
  {
    return paidLevel<5 && trialExpired &&
      licenseFlags!=null &&  licenseFlags.indexOf(PAID_ONLY_TAG)>-1;
  }

  /**
   * Shows the watermark and spends one trial use; the counter is stored under "d31-" plus the
   * screen name.
   */
  public void consumeTrial()
  {
    watermarkVisible = true;
    watermarkShownAt = TFile.nanoTimeMs();
    Integer steps1000=(Integer)GameSettings2.instance.getValue("d31-"+getName());
    if( licenseFlags!=null &&  licenseFlags.indexOf(PAID_ONLY_TAG)>-1 && paidLevel<5 )
    {
      // A first use stores 4, one below the default of 5 assumed by getTrialTries.
      Integer newSteps = steps1000==null ? new Integer(4) : new Integer(steps1000.intValue()-1);
      GameSettings2.instance.setValue("d31-"+getName(), newSteps);
      GameSettings2.instance.save2();
      // Called to refresh trialExpired once the counter drops below zero.
      getTrialTries();
    }
  }

  /**
   * Returns 0 when the screen is not trial-limited, 1 once the counter is negative, otherwise the
   * counter plus 10; renderFrame takes 10 off to show the tries left. A stored 3 gives 13 and
   * shows 3.
   */
  public int getTrialTries()
  {
    Integer steps1000=(Integer)GameSettings2.instance.getValue("d31-"+getName());
    int tries1 = 0;
    if( licenseFlags!=null &&  licenseFlags.indexOf(PAID_ONLY_TAG)>-1 && paidLevel<5 )
    {
      // The value 1 marks expiry; it cannot clash with live counts, which are 10 or more.
      if( steps1000!=null && steps1000.intValue() < 0 )
      {
        trialExpired = true;
        tries1 = 1;
      }
      else
      {
        tries1 = (steps1000==null ? 5 : steps1000.intValue())+10;
      }
    }
    return tries1;
  }

  /**
   * Adjusted each frame from the measured rate of the "repaint()" timer.
   */
  protected long frameIntervalMs=20;
  protected long frameStepMs=200;
  protected boolean running=true;
  protected boolean inputBlocked=false;
  protected boolean trialExpired=false;
  protected String folder=null;

  /**
   * Copy and clear happen under one lock, so an event added meanwhile waits for the next drain
   * rather than being lost.
   */
  protected IndexedValue[] drainEvents()
  {
    synchronized (eventQueue)
    {
      IndexedValue[] events = new IndexedValue[eventQueue.size()];
      eventQueue.copyInto(events);
      eventQueue.removeAllElements();
      return events;
    }
  }

  /**
   * Each queue is locked on its own, so the two are not cleared atomically together.
   */
  protected void clearQueues() {
    synchronized (pointerQueue) {
      pointerQueue.removeAllElements();
    }
    synchronized (eventQueue) {
      eventQueue.removeAllElements();
    }
  }

  /**
   * Same copy-and-clear pattern as drainEvents, for pointer nodes.
   */
  protected Node[] drainPointers() {
    synchronized (pointerQueue) {
      Node[] nodes = new Node[pointerQueue.size()];
      pointerQueue.copyInto(nodes);
      pointerQueue.removeAllElements();
      return nodes;
    }
  }

  /**
   * Button3 instances painted in order every frame and hit-tested by pointerClickedAt.
   */
  final Vector buttons=new Vector();
  int[] pointerIds = new int[0];
  int purpleColor=Colors.rgb(0x9c, 0x44, 0x99);
  int redColor=Colors.rgb(0xff, 0x37, 0x38);
  int brownColor=Colors.rgb(0xa1, 0x77, 0x26);
  long lastTouchTime2=0;
  /**
   * Painted after the shortcuts every frame; refresh sets its key prefix and label and resets it.
   */
  AnimatedTitle hud=new AnimatedTitle( this, 1, 1, "", 1, 1, accentColor );
  int lightBlueColor=Colors.rgb(0xde, 0xf1, 0xff);
  int skyBlueColor=Colors.rgb(0x80, 0xc8, 0xff);
  Image frameImage=null;
  public boolean needsRedraw=false;
  protected boolean suspendedDraw=false;
  protected int mode=MODE_NONE;
  long frameCount=0;
  /**
   * Empty by default, so the trial logic stays off unless PAID_ONLY is present.
   */
  String licenseFlags="";
  Image watermarkImage=null;
  public boolean watermarkVisible=false;
  public long watermarkShownAt=0;
  public boolean customizeEnabled=false;
  public Skin[] customizeItems=null;
  /**
   * Loaded by refresh in imageNames order, one entry per name, left null when loading fails. With
   * useAltIcons, renderFrame reads indices up to 10, so imageNames then needs at least eleven
   * names.
   */
  private Image[] icons=null;

  @Override
  public void onShow() {
    if(InitFree.analytics!=null && getName()!=null)
    {
      InitFree.analytics.setScreenNotifyHide(getName());
    }
    active = false;
    watermarkVisible=false;
    recordingEvents = false;
    clearQueues();
    if( watermarkImage!=null )
    try
    {
      PaintScreen.releaseImage(watermarkImage);
      watermarkImage = null;
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
    hud.hide();
    visible2=false;
    running=false;
    // Relies on refresh having allocated icons whenever imageNames is set.
    if(imageNames!=null)
    {
      for( int i=0; i<icons.length; i++ )
      {
        PaintScreen.releaseImage(icons[i]);
      }
      icons=null;
    }
    // The cache is static, so this also drops images other screens put there.
    imageCache.clear();
  }
  long lastInteractionTime=0;
  long shownAt=0;

  /**
   * Makes the screen active, loads the watermark and icons, and reads the page and toggle
   * settings.
   */
  @Override
  public void refresh() {
    if(InitFree.analytics!=null && getName()!=null)
    {
      InitFree.analytics.setScreenNotifyShow(getName());
    }
    active = true;
    shownAt=System.currentTimeMillis();
    // Interaction time is set 2 seconds ahead, so the 8-second auto-lock in renderFrame first
    // fires 10 seconds after showing.
    lastInteractionTime=System.currentTimeMillis()+2000;
    locked=false;
    frameCount=0;
    if (Navigator.hasScreen(getName()))
    {
      Navigator.showInfo("auto-hide-tag", "", "finger-paint-security.png", true, new AutoHideListener(this));
    }
    watermarkVisible=true;
    watermarkShownAt=TFile.nanoTimeMs();
    prepareShow();
    // A load failure is only printed; with no watermark, the trial notices are skipped.
    if(watermarkImage==null)
    {
      try
      {
        watermarkImage=Image.createImage(themePath+"/dw1.png");
      }
      catch( Exception e )
      {
        e.printStackTrace();
      }
    }
    // Records this screen as the last one played.
    GameSettings2.instance.setValue(GameSettings2.lastScreenPlayedKey, getName());
    Integer backClicks = (Integer) GameSettings2.instance.getValue(GameSettings2.backClicksKey);
    if (backClicks != null) {
      currentPage = backClicks.intValue();
    }
    // A missing setting keeps the current toggle mode.
    Boolean toggleMode1 = (Boolean) GameSettings2.instance.getValue(GameSettings2.doubleClickKey);
    if (toggleMode1 != null) {
      toggleMode = toggleMode1.booleanValue();
    }
    needsRedraw = true;
    visible2 = true;
    hud.keyPrefix = getName();
    hud.label = folder;
    hud.reset();
    // Icons are sized from the two stored base values, key 10400002 as width and 10400001 as
    // height.
    Integer bi=(Integer)Resources.store.get(10400002);
    Integer bi1=(Integer)Resources.store.get(10400001);
    if(imageNames!=null)
    {
      icons=new Image[imageNames.length];
      for( int i=0; i < imageNames.length; i++ )
      {
        // An "s:" prefix loads a two-thirds size variant without the prefix: base 80 asks for
        // "+00530053" plus the theme path and name.
        if(imageNames[i].startsWith("s:"))
        {
          try
          {
            icons[i]=Image.createImage(formatSizeKey(bi.intValue()*2/3, bi1.intValue()*2/3)+themePath+"/"+imageNames[i].substring(2));
          }
          catch( Exception e )
          {
            e.printStackTrace();
          }
        }
        else
        {
          try
          {
            icons[i]=Image.createImage(formatSizeKey(bi.intValue(), bi1.intValue())+themePath+"/"+imageNames[i]);
          }
          catch( Exception e )
          {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Drag points are queued as type 1 only while recording; sortEvents later keeps just the first
   * and last drag per id.
   */
  @Override
  protected void pointerDragged(int paramInt1, int paramInt2, int paramInt3,
      int paramInt4) {
    if( recordingEvents )
    synchronized( pointerQueue )
    {
      // 1: dragged
      pointerQueue.addElement(new Node( order, 1, paramInt1, paramInt2 ));
    }
  }

  /**
   * These flags choose which corner shortcuts renderFrame paints and pointerClickedAt tests.
   */
  boolean canUseCamera=false;
  boolean starsEnabled=false;
  boolean showEraser=true;
  boolean showExtra=false;
  boolean showHint=true;
  public boolean visible2=true;
  /**
   * Passed to TrackPainter when their shortcut is tapped.
   */
  Button2 snapAction=new Button2("snap", "snap", null);
  Button2 nextAction=new Button2("next", "next", null);
  Button2 previousAction=new Button2("previous", "previous", null);
  Button2 unlockAction=new Button2("unlock", "unlock", null);
  Button2 clearAction=new Button2("clear", "clear", null);
  Button2 moreAction=new Button2("more", "more", null);
  Button2 lessAction=new Button2("less", "less", null);
  Button2 cameraAction=new Button2("camera", "camera", null);
  Button2 starsAction=new Button2("stars", "stars", null);
  /**
   * Drawn as centred text on the stars shortcut; a "resource:" prefix makes it an image path, and
   * with alt icons "brush" or "fill" picks a different icon.
   */
  public String penLabel="2";
  /**
   * Only works when customizeEnabled is set: it fills customizeItems from the local collection for
   * sPath, or shows a prompt and falls back to one sample photo skin.
   */
  public void loadCustomizeItems( String sPath )
  {
    if( customizeEnabled )
    {
      CollectionSkin coll1 = CollectionStore.instance.getLocalCollection().findOrCreateSkin(sPath);
      if( coll1.getSkins().size()==0 )
      {
        // customizeEnabled is cleared while the prompt is requested and set back right after.
        customizeEnabled = false;
        Navigator.showInfo("go-to-customize-show", "gotocustomize.text", "question.png", false, null);
        customizeEnabled = true;
        customizeItems = new Skin[1];
        customizeItems[0] = new SingleImageSkin(new TFile("sample-photo", "!/sample-photo.jpg", false, false, 0, 1),
          0xfefefe, null);
      }
      else
      {
        // Skins are copied in collection order.
        customizeItems = new Skin[coll1.getSkins().size()];
        for( int i=0; i<coll1.getSkins().size(); i++ )
        {
          Skin sk = (Skin)coll1.getSkins().elementAt(i);
          customizeItems[i]=sk;
        }
      }
    }
  }

  /**
   * FrameTimer list: the "repaint()" entry drives frameIntervalMs, and all entries are listed in
   * the debug overlay.
   */
  Vector timers=new Vector();
  Rect3 boundingBox=new Rect3();
  /**
   * Limits the cache statistics text to one update per second.
   */
  private long lastStatsUpdate=0;
  private String statsText="";
  public void onPauseHook(){}
  public void onReadyHook(){}
  
  public void start()
  {
  }
  
  /**
   * The steps run in this order on every frame; each subclass hook has its own try, so one failing
   * hook does not stop the rest of the frame.
   */
  public final void renderFrame( ClippedGraphics worldGraphics )
  {
    try
    {
      // Errors from the animation runner are printed and the frame continues.
      frameScene.run();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
    // The shared buffer is created when missing, and replaced when its size no longer matches; the
    // old one is released first.
    if( backBuffer == null )
    {
      backBuffer=Image.createImage(getWidth(), getHeight());
    }
    else
    try
    {
      if( backBuffer.getWidth()!=getWidth() || backBuffer.getHeight()!=getHeight() )
      {
        PaintScreen.releaseImage(backBuffer);
        backBuffer = Image.createImage(getWidth(), getHeight());
      }
    }
    catch( Exception ex )
    {
      backBuffer = Image.createImage(getWidth(), getHeight());
    }

    long currentTime=System.currentTimeMillis();
    // Locks after 8000 ms without interaction; taps on shortcuts move lastInteractionTime forward.
    if( active && !locked && currentTime>lastInteractionTime+8000 )
    {
      locked=true;
    }
    ClippedGraphics paramGraphics1 = new ClippedGraphics(backBuffer.getGraphics());
    for( int i=0; i<timers.size(); i++ )
    {
      // The interval is set from the fps and clamped to 30..60: 45 fps gives 45, 20 gives 30, and
      // 90 gives 60.
      FrameTimer ft = (FrameTimer) timers.elementAt(i);
      // Adapt the frame interval to the measured fps
      if("repaint()".equals(ft.name))
      {
        TFile.setFPS((int)ft.framesPerSecond);
        if( ft.framesPerSecond>=30 && ft.framesPerSecond<=60 )
          frameIntervalMs=ft.framesPerSecond;
        else if( ft.framesPerSecond<30 )
          frameIntervalMs=30;
        else
          frameIntervalMs=60;
      }
    }
    frameCount++;
    // With drawing suspended, content, buttons and watermark are skipped and only the colour is
    // reset.
    if(!suspendedDraw)
    {
      try
      {
        layoutContent();
      }
      catch( Exception ex )
      {
        logLine("LAY "+ex);
        ex.printStackTrace();
      }
      try
      {
        paramGraphics1.setStrokeStyle( Graphics.SOLID );
        drawContent(paramGraphics1);
      }
      catch( Exception ex )
      {
        logLine("PNT "+ex);
        ex.printStackTrace();
      }
      // An exception stops painting of the remaining buttons for this frame and is logged with
      // "BTT".
      int i=0;
      try
      {
        for( ; i<buttons.size(); i++ )
        {
          Button3 button=(Button3)buttons.elementAt(i);
          button.paint(paramGraphics1);
        }
      }
      catch( Exception ex )
      {
        logLine("BTT "+ex);
      }
      // Draw watermark and trial notice
      int triesLeft=getTrialTries();
      // A hidden watermark comes back 30 seconds after it was last shown.
      if( triesLeft>0 && watermarkImage!=null && !watermarkVisible
        && TFile.nanoTimeMs()-watermarkShownAt>30000 )
      {
        watermarkVisible = true;
        watermarkShownAt = TFile.nanoTimeMs();
      }
      if( triesLeft>0 && watermarkImage!=null && watermarkVisible )
      {
        // Hide the watermark after its display time
        if( triesLeft==1 && TFile.nanoTimeMs()-watermarkShownAt>15000 ) watermarkVisible=false;
        // Once expired (value 1) it stays up 15 seconds; while tries remain it stays up 5 seconds.
        if( triesLeft!=1 && TFile.nanoTimeMs()-watermarkShownAt>5000 ) watermarkVisible=false;
        try
        {
          // The elapsed value is computed but the layout below does not read it.
          long elapsed1 = (TFile.nanoTimeMs()-watermarkShownAt)/1000;
          int yoff=((Integer)Resources.store.get(10400001)).intValue();
          int height = Fonts.proportionalBoldLarge.getHeight();
          if( triesLeft==1 )
          {
            // The expired banner sits two and a half text lines below the stored top offset in
            // portrait, and at two and a half lines from the top in landscape.
            int paidTo = yoff+height*5/2;
            if(getWidth()>getHeight())
              paidTo=height*5/2;
            int starty = paidTo-height*2;
            // The strip starts at three tiles and grows a tile at a time to at least four text
            // lines: 20-pixel tiles with a 30-pixel font go 60, 80, 100, 120.
            int stopy = watermarkImage.getHeight()*3;
            while(stopy<height*4) stopy+=watermarkImage.getHeight();
            paramGraphics1.setClip(0, starty, getWidth(), stopy);
            for( int y = starty; y<starty+stopy; y+=watermarkImage.getHeight() )
            {
              for( int x = 0; x<getWidth(); x+=watermarkImage.getWidth() )
                paramGraphics1.drawImage(watermarkImage, x, y, Graphics.TOP|Graphics.LEFT);
            }
            // Centres three lines spaced 1.5 heights apart in the strip: a 120 strip with a 30
            // font gives (120-150)/2 = -15.
            int dy = (stopy-height*5)/2;
            this.drawOutlinedText(paramGraphics1,
                Fonts.proportionalBoldLarge, AppGlobals.dataCache.getText("paidversion.text1"),
                getWidth()/2, paidTo-height*3/2+dy);
            this.drawOutlinedText(paramGraphics1,
                Fonts.proportionalBoldLarge, AppGlobals.dataCache.getText("paidversion.text2"),
                getWidth()/2, paidTo+dy);
            this.drawOutlinedText(paramGraphics1,
                Fonts.proportionalBoldLarge, AppGlobals.dataCache.getText("paidversion.text3"),
                getWidth()/2, paidTo+height*3/2+dy);
          }
          else
          {
            // The tries notice uses a tiled strip that starts two text lines above the bottom
            // edge.
            int starty = getHeight()-height*2;
            int stopy = watermarkImage.getHeight()*3;
            while(stopy<height*4) stopy+=watermarkImage.getHeight();
            paramGraphics1.setClip(0, 0, getWidth(), getHeight());
            for( int y = starty; y<starty+stopy; y+=watermarkImage.getHeight() )
            {
              for( int x = 0; x<getWidth(); x+=watermarkImage.getWidth() )
                paramGraphics1.drawImage(watermarkImage, x, y, Graphics.TOP|Graphics.LEFT);
            }
            // Shows the stored counter (value minus 10), choosing the singular text when exactly
            // one try is left.
            drawOutlinedText(paramGraphics1,
              Fonts.proportionalBoldLarge,
              AppGlobals.dataCache.getText("paidversion.triesleft1")+" "+(triesLeft-10)+
                (triesLeft-10==1
                ? " "+AppGlobals.dataCache.getText("paidversion.triesleft2")
                : " "+AppGlobals.dataCache.getText("paidversion.triesleft3")),
              getWidth()/2, getHeight()-height*3/2);
          }
        }
        catch( Exception e )
        {
          e.printStackTrace();
        }
      }
    }
    else
    {
      // With drawing suspended only the colour is reset, and the code below still paints the
      // shortcuts, HUD and overlays.
      paramGraphics1.setColor(0x000000);
    }
    Integer sizeShortcut=(Integer)Resources.store.get(10400002);
    Integer baseShortcut=(Integer)Resources.store.get(10400001);
    // Both are the base minus 2, so shortcuts sit inside a 5-pixel margin with a 3-pixel border:
    // base 80 gives 78.
    int starturn=baseShortcut.intValue()-2;
    int mainShortcut=baseShortcut.intValue()-2;
    // Shortcuts are painted only while the screen has focus.
    if(isFocused())
    {
      paramGraphics1.setClip(0, 0, getWidth(), getHeight());
      // Sizes the arrow triangles: mainShortcut 78 gives 31.
      int half=Math.max(mainShortcut*6/15-10, mainShortcut*6/15);
      int iMode=((Integer)GameSettings2.instance.getValue(GameSettings2.menuType2Key)).intValue();
      if(iMode==0)
      {
      if( prevEnabled )
      {
      int frameSize=mainShortcut+6;
        paramGraphics1.setColor(0);
        // A black rounded square 3 pixels larger on each side is drawn first as the button border.
        paramGraphics1.fillRoundRect(2, 2, frameSize, frameSize, frameSize/2, frameSize/2);
        paramGraphics1.setColor(Colors.rgb(0xeb, 0x55, 0x55));
        paramGraphics1.fillRoundRect(5,5, mainShortcut, mainShortcut, mainShortcut/2, mainShortcut/2);
        paramGraphics1.setColor(0);
        // The black triangle, offset 2 pixels, is a shadow under the white left-pointing arrow.
        paramGraphics1.fillTriangle(5+mainShortcut-half*2/3-2, half/2+5-2,
          half/2+5+2, mainShortcut/2+5+2,
          5+mainShortcut-half*2/3, 5+mainShortcut-half/2);
        paramGraphics1.setColor(0xfefefe);
        paramGraphics1.fillTriangle(5+mainShortcut-half*2/3, half/2+5,
          half/2+5, mainShortcut/2+5,
          5+mainShortcut-half*2/3, 5+mainShortcut-half/2);
      }
      if( nextEnabled )
      {
      int frameSize=mainShortcut+6;
        // The next button is placed so that its right edge is 5 pixels from the screen edge.
        int x = getWidth()-starturn-5;
        paramGraphics1.setColor(0);
        paramGraphics1.fillRoundRect(x-3, 2, frameSize, frameSize, frameSize/2, frameSize/2);
        paramGraphics1.setColor(Colors.rgb(0xeb, 0x55, 0x55));
        paramGraphics1.fillRoundRect(x,5, mainShortcut, mainShortcut, mainShortcut/2, mainShortcut/2);
        paramGraphics1.setColor(0);
        paramGraphics1.fillTriangle(half*2/3+x-1, half/2+5-1, x+mainShortcut-half/2+2, mainShortcut/2+5+2,
          half*2/3+x, 5+mainShortcut-half/2);
        paramGraphics1.setColor(0xfefefe);
        paramGraphics1.fillTriangle(half*2/3+x, half/2+5, x+mainShortcut-half/2, mainShortcut/2+5,
          half*2/3+x, 5+mainShortcut-half/2);
      }
      }
      else if( nextEnabled )
      {
        // Single-button menu: alt icons show index 0 while locked and 5 when unlocked; otherwise a
        // grey or red disc carries a lock or home image.
        int x = getWidth()-starturn-5;
        if( useAltIcons )
        {
          paramGraphics1.drawImage(icons[locked?0:5], x, 5, Graphics.TOP|Graphics.LEFT);
        }
        else
        {
        if( imageNames!=null )
          paramGraphics1.drawImage(icons[0], x, 5, Graphics.TOP|Graphics.LEFT);
        else
        {
        paramGraphics1.setColor(0);
        paramGraphics1.fillRoundRect(x-3, 2, mainShortcut+6, mainShortcut+6, (mainShortcut+6)/2, (mainShortcut+6)/2);
        if(!locked)
          paramGraphics1.setColor(Colors.rgb(0xeb, 0x55, 0x55));
        else
          paramGraphics1.setColor(0x888888);
        paramGraphics1.fillRoundRect(x,5, mainShortcut, mainShortcut, mainShortcut/2, mainShortcut/2);
        }
        if(locked)
          drawCachedImage( paramGraphics1, "/finger-paint-security.png", x, 5, sizeShortcut.intValue(), baseShortcut.intValue() );
        else
          drawCachedImage( paramGraphics1, "/finger-paint-home.png", x, 5, sizeShortcut.intValue(), baseShortcut.intValue() );
        }
      }
    // Everything else is drawn only while unlocked, matching the hit tests that pointerClickedAt
    // skips while locked.
    if( !locked )
    {
    // Same camera condition as the stars test in pointerClickedAt.
    if( canUseCamera
      || (hasCamera && GameSettings2.instance.getBoolean(GameSettings2.screenshotKey))
      || (cameraFeatureOn && Navigator.hasScreen(getName())) )
    {
    // Menu type 0 puts camera and stars on the second row; the other menu uses the top row.
    int y1;
    if(iMode==0)
      y1=starturn+5;
    else
      y1=5;
    int h2=(mainShortcut-mainShortcut*2/3)/2;
    int x1;
    // With stars enabled the camera moves one cell right, 10 pixels plus the button size.
    if( starsEnabled )
      x1=mainShortcut+10;
    else
      x1=5;
      if(useAltIcons)
      {
        paramGraphics1.drawImage(icons[2], x1, y1, Graphics.TOP|Graphics.LEFT);
      }
      else
      {
        if( imageNames!=null )
          paramGraphics1.drawImage(icons[1], x1, y1, Graphics.TOP|Graphics.LEFT);
        else
        {
          paramGraphics1.setColor(0);
          paramGraphics1.fillRoundRect(x1-3, y1-3, mainShortcut+6, mainShortcut+6, (mainShortcut+6)/2, (mainShortcut+6)/2);
          paramGraphics1.setColor(0x0000ff);
          paramGraphics1.fillRoundRect(x1, y1, mainShortcut, mainShortcut, mainShortcut/2, mainShortcut/2);
        }
        drawCachedImage( paramGraphics1, "/finger-paint-camera.png", x1, y1, sizeShortcut.intValue(), baseShortcut.intValue() );
      }
    }
    // Stars shortcut at the left edge; the extra labels below are also drawn only inside this
    // branch.
    if( starsEnabled )
    {
    if( !canUseCamera && (!hasCamera || !GameSettings2.instance.getBoolean(GameSettings2.screenshotKey))
      && cameraFeatureOn && Navigator.hasScreen(getName()) )
    {
    }
    int y1;
    if(iMode==0)
      y1=starturn+5;
    else
      y1=5;
    int h2=(mainShortcut-mainShortcut*2/3)/2;
      if(useAltIcons)
      {
        String sPen = String.valueOf(penLabel);
        // With alt icons, "brush" picks icon 1 and "fill" picks icon 4; any other label is written
        // as text over icon 6.
        if( sPen.indexOf("brush")>-1 )
          paramGraphics1.drawImage(icons[1], 5, y1, Graphics.TOP|Graphics.LEFT);
        else
        if( String.valueOf(penLabel).indexOf("fill")>-1 )
        {
          paramGraphics1.drawImage(icons[4], 5, y1, Graphics.TOP|Graphics.LEFT);
        }
        else
        {
          paramGraphics1.drawImage(icons[6], 5, y1, Graphics.TOP|Graphics.LEFT);
    Font fo = paramGraphics1.getFont();
    try
    {
      // The font comes from TFile, fitted to the label and button size; the previous font is
      // restored in finally.
      Font f = TFile.getFont(penLabel, mainShortcut, mainShortcut, 128);
      paramGraphics1.setFont(f);
      paramGraphics1.setColor(0xfefefe);
      int textWidth=f.stringWidth(penLabel);
      int iTextHeight = f.getHeight();
      paramGraphics1.setColor(0);
      // Black text, then white text one pixel to its right, gives a shadowed label.
      paramGraphics1.drawString(penLabel, mainShortcut/2+5-textWidth/2, mainShortcut/2+y1-iTextHeight/2, Graphics.TOP|Graphics.LEFT );
      paramGraphics1.setColor(0xfefefe);
      paramGraphics1.drawString(penLabel, mainShortcut/2+5-textWidth/2+1, mainShortcut/2+y1-iTextHeight/2, Graphics.TOP|Graphics.LEFT );
    }
    finally
    {
      paramGraphics1.setFont(fo);
    }
        }
      }
      else
      {
        if( imageNames!=null )
          paramGraphics1.drawImage(icons[2], 5, y1, Graphics.TOP|Graphics.LEFT);
        else
        {
          paramGraphics1.setColor(0);
          paramGraphics1.fillRoundRect(2, y1-3, mainShortcut+6, mainShortcut+6, (mainShortcut+6)/2, (mainShortcut+6)/2);
          paramGraphics1.setColor(Colors.COLOR_ORANGE);
          paramGraphics1.fillRoundRect(5, y1, mainShortcut, mainShortcut, mainShortcut/2, mainShortcut/2);
        }
        // "resource:" is 9 characters, so the rest of the label is the image path given to
        // drawCachedImage.
        if( String.valueOf(penLabel).startsWith("resource:") )
        {
          drawCachedImage( paramGraphics1, penLabel.substring(9), 5, y1, sizeShortcut.intValue(), baseShortcut.intValue() );
        }
        else
        {
          Font f1 = paramGraphics1.getFont();
          try
          {
            Font f = TFile.getFont(penLabel, mainShortcut, mainShortcut, 128);
            paramGraphics1.setFont(f);
            paramGraphics1.setColor(0xfefefe);
            int textWidth=f.stringWidth(penLabel);
            int iTextHeight = f.getHeight();
            paramGraphics1.setColor(0);
            paramGraphics1.drawString(penLabel, mainShortcut/2+5-textWidth/2, mainShortcut/2+y1-iTextHeight/2, Graphics.TOP|Graphics.LEFT );
            paramGraphics1.setColor(0xfefefe);
            paramGraphics1.drawString(penLabel, mainShortcut/2+5-textWidth/2+1, mainShortcut/2+y1-iTextHeight/2, Graphics.TOP|Graphics.LEFT );
          }
          finally
          {
            paramGraphics1.setFont(f1);
          }
        }
      }
    // Extra labels show during the first 1400 ms after showing, or for the first five frames,
    // whichever lasts longer.
    if( active && ((System.currentTimeMillis()-shownAt<1400) || frameCount<5) )
    {
      String []labels=getExtraLabels();
      if(labels.length>0)
      {
        Vector boxes=new Vector();
        try
        {
          paramGraphics1.getDisplayColor(0x88E);
          int y = y1+(mainShortcut+5);
          int x = 5;
          // Without stored positions, labels run in a row in landscape and a column in portrait,
          // spaced by the button size plus 5 and starting below the stars button.
          for( int z=0; z<labels.length; z++ )
          {
          if(z>0)
          {
            if( getWidth()>getHeight() )
              x+=mainShortcut+5;
            else
              y+=mainShortcut+5;
          }
          SpriteState equals;
          // Once layout2 exists, the position stored for a label overrides the computed one.
          if(layout2 == null)
            equals=null;
          else
            equals=layout2.findByName(labels[z]);
          if( equals!=null )
          {
            x=(int)equals.posX;
            y=(int)equals.posY;
          }
          else
          {
            boxes.addElement( new Rect3(0, 0, x-3, y-3) );
          }
          if(useAltIcons)
          {
            paramGraphics1.drawImage(icons[6], x, y, Graphics.TOP|Graphics.LEFT);
          Font fo = paramGraphics1.getFont();
          try
          {
            Font f = TFile.getFont(labels[z], mainShortcut, mainShortcut, 128);
            paramGraphics1.setFont(f);
            paramGraphics1.setColor(0xfefefe);
            int textWidth=f.stringWidth(labels[z]);
            int iTextHeight = f.getHeight();
            paramGraphics1.setColor(0);
            paramGraphics1.drawString(labels[z], mainShortcut/2+x-textWidth/2, mainShortcut/2+y-iTextHeight/2, Graphics.TOP|Graphics.LEFT );
            paramGraphics1.setColor(0xfefefe);
            paramGraphics1.drawString(labels[z], mainShortcut/2+x-textWidth/2+1, mainShortcut/2+y-iTextHeight/2, Graphics.TOP|Graphics.LEFT );
          }
          finally
          {
            paramGraphics1.setFont(fo);
          }
          }
          else
          {
          paramGraphics1.setColor(0);
          paramGraphics1.fillRoundRect(x-3, y-3, mainShortcut+6, mainShortcut+6, (mainShortcut+6)/2, (mainShortcut+6)/2);
          paramGraphics1.setColor(Colors.COLOR_ORANGE);
          paramGraphics1.fillRoundRect(x, y, mainShortcut, mainShortcut, mainShortcut/2, mainShortcut/2);
          Font f1 = paramGraphics1.getFont();
          try
          {
            Font f = TFile.getFont(labels[z], mainShortcut, mainShortcut, 128);
            paramGraphics1.setFont(f);
            paramGraphics1.setColor(0xfefefe);
            int textWidth=f.stringWidth(labels[z]);
            int iTextHeight = f.getHeight();
            paramGraphics1.setColor(0);
            paramGraphics1.drawString(labels[z], mainShortcut/2+x-textWidth/2, mainShortcut/2+y-iTextHeight/2, Graphics.TOP|Graphics.LEFT );
            paramGraphics1.setColor(0xfefefe);
            paramGraphics1.drawString(labels[z], mainShortcut/2+x-textWidth/2+1, mainShortcut/2+y-iTextHeight/2, Graphics.TOP|Graphics.LEFT );
          }
          finally
          {
            paramGraphics1.setFont(f1);
          }
          }
          }
        }
        finally
        {
          paramGraphics1.getDisplayColor(0x8CF);
        }
        // On the pass that builds layout2 no label is found, so there is one box per label, in
        // label order.
        if(layout2==null)
        {
          Rect3[] boxArray=new Rect3[boxes.size()];
          Enumeration e=boxes.elements();
          int idx=0;
          while(e.hasMoreElements())
          {
            boxArray[idx++]=(Rect3)e.nextElement();
          }
      layout2 = frameScene.createAnimation( labels, boxArray );
        }
      }
    }
    }
    // Add-one moves right one cell (button size plus 10) for each of camera and stars: with 78,
    // both give x 181.
    if(showAddOne)
    {
    int x1=5;
    if( canUseCamera 
      || (hasCamera && GameSettings2.instance.getBoolean(GameSettings2.screenshotKey))
      || (cameraFeatureOn && Navigator.hasScreen(getName())) )
    {
      x1+= mainShortcut+10;
    }
    if( starsEnabled )
      x1+= mainShortcut+10;
    int h1=5;
    if(iMode==0)
    {
      h1=starturn+5;
    }
    int h2=(mainShortcut-mainShortcut*2/3)/2;
    if(imageNames!=null)
      paramGraphics1.drawImage(icons[1], x1, h1, Graphics.TOP|Graphics.LEFT);
    else
    {
      paramGraphics1.setColor(0);
      paramGraphics1.fillRoundRect(x1-3, h1-3, mainShortcut+6, mainShortcut+6, (mainShortcut+6)/2, (mainShortcut+6)/2);
      paramGraphics1.setColor(0x0000ff);
      paramGraphics1.fillRoundRect(x1, h1, mainShortcut, mainShortcut, mainShortcut/2, mainShortcut/2);
    }
    drawCachedImage( paramGraphics1, "/finger-paint-add-1.png",
      x1, h1, sizeShortcut.intValue(), baseShortcut.intValue() );
    }
    if(showAddButton)
    {
      int x1 = getWidth()-starturn-5;
      int y1 = getHeight()-starturn-5;
      int frameSize;
      // With both add and less shown, each shrinks to two-thirds and moves into the corner: 78
      // gives 52, shifted by 52/3+5 = 22.
      if(showAddButton && showSubButton)
      {
        frameSize=mainShortcut*2/3;
        int ff=half*2/3;
        x1 += frameSize*1/3+5;
        y1 += frameSize*1/3+5;
      }
      else
      {
        frameSize = mainShortcut;
      }
      if( useAltIcons )
      {
        if(showAddButton && showSubButton)
        {
          paramGraphics1.drawImage( icons[9], x1, y1, Graphics.TOP|Graphics.LEFT);
        }
        else
        {
          paramGraphics1.drawImage( icons[7], x1, y1, Graphics.TOP|Graphics.LEFT);
        }
      }
      else
      {
        paramGraphics1.setColor(0);
        paramGraphics1.fillRoundRect(x1-3, y1-3, frameSize+6, frameSize+6, (frameSize+6)/2, (frameSize+6)/2);
        paramGraphics1.setColor(173, 217, 38);
        paramGraphics1.fillRoundRect(x1, y1, frameSize, frameSize, frameSize/2, frameSize/2);
        drawCachedImage( paramGraphics1, "/finger-paint-add.png", x1, y1, frameSize, frameSize );
      }
    }
    if(showSubButton)
    {
      int x1 = getWidth()-starturn-5;
      // Less sits one shortcut height above add; when both are shown it moves down by two-thirds
      // of its size plus 5.
      int y1 = getHeight()-starturn*2-5;
      int frameSize;
      if(showAddButton && showSubButton)
      {
        frameSize=mainShortcut*2/3;
        int ff=half*2/3;
        x1 += frameSize*1/3+5;
        y1 += frameSize*2/3+5;
      }
      else
      {
        frameSize = mainShortcut;
      }
      if( useAltIcons )
      {
        if(showAddButton && showSubButton)
        {
          paramGraphics1.drawImage( icons[10], x1, y1, Graphics.TOP|Graphics.LEFT);
        }
        else
        {
          paramGraphics1.drawImage( icons[8], x1, y1, Graphics.TOP|Graphics.LEFT);
        }
      }
      else
      {
        paramGraphics1.setColor(0);
        paramGraphics1.fillRoundRect(x1-3, y1-3, frameSize+6, frameSize+6, (frameSize+6)/2, (frameSize+6)/2);
        paramGraphics1.setColor(173, 217, 38);
        paramGraphics1.fillRoundRect(x1, y1, frameSize, frameSize, frameSize/2, frameSize/2);
        drawCachedImage( paramGraphics1, "/finger-paint-sub.png", x1, y1, frameSize, frameSize );
      }
    }
    if(showEraser)
    {
    // The eraser sits in the bottom-left cell, matching the clear hit test.
    int y1 = getHeight()-starturn-5;
    if( useAltIcons )
    {
      paramGraphics1.drawImage(icons[3], 5, y1, Graphics.TOP|Graphics.LEFT);
    }
    else
    {
      if(imageNames!=null)
      {
        paramGraphics1.drawImage(icons[4], 5, y1, Graphics.TOP|Graphics.LEFT);
      }
      else
      {
        paramGraphics1.setColor(0);
        paramGraphics1.fillRoundRect(2, y1-3, mainShortcut+6, mainShortcut+6, (mainShortcut+6)/2, (mainShortcut+6)/2);
        paramGraphics1.setColor(241, 219, 32);
        paramGraphics1.fillRoundRect(5, y1, mainShortcut, mainShortcut, mainShortcut/2, mainShortcut/2);
      }
      drawCachedImage( paramGraphics1, "/finger-paint-eraser.png", 5, y1, sizeShortcut.intValue(), baseShortcut.intValue() );
    }
    }
    }
    }
    // The debug lines are anchored at their bottom edge, starting a quarter of the screen height
    // down: timers first, then cache statistics, then the log.
    if( showDebugOverlay )
    {
    paramGraphics1.setColor( 0 );
    paramGraphics1.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    int snapX = getHeight()/4;
    for( int i=0; i<timers.size(); i++ )
    {
      FrameTimer ft = (FrameTimer) timers.elementAt(i);
      paramGraphics1.drawString("RT "+ft.name+" max "+ft.maxFrameNanos+", avg "+ft.averageNanos+", fps "+ft.framesPerSecond, 0, snapX, Graphics.BOTTOM|Graphics.LEFT);
      snapX+=paramGraphics1.getFont().getHeight();
    }
    // The cache statistics text is rebuilt at most once a second to limit string work.
    if( TFile.nanoTimeMs()-lastStatsUpdate>1000 )
    {
      statsText="     "+imageCache.describe();
      lastStatsUpdate=TFile.nanoTimeMs();
    }
    paramGraphics1.drawString(statsText, 0, snapX, Graphics.BOTTOM|Graphics.LEFT);
      snapX+=paramGraphics1.getFont().getHeight();
    // Locks the vector itself while reading; logLine is synchronized on the class.
    synchronized(logLines)
    {
    for( int i=0; i<logLines.size(); i++ )
    {
      String line = (String) logLines.elementAt(i);
      paramGraphics1.drawString("      "+line, 0, snapX, Graphics.BOTTOM|Graphics.LEFT);
      snapX+=paramGraphics1.getFont().getHeight();
    }
    }
    }
    // The HUD is painted whether or not the screen has focus.
    hud.paint3(paramGraphics1);
    // The label goes at (10,10); the score is padded to four digits (7 gives "0007", 12345 gives
    // "2345") and right-aligned one line lower, at the label's right edge.
    if( showScore )
    {
      int d = 10;
      drawOutlinedText(paramGraphics1, Fonts.proportionalBoldLarge,
        AppGlobals.dataCache.getText("score.text")+":",
        d, d, Graphics.LEFT );
      int w=Fonts.proportionalBoldLarge.stringWidth(AppGlobals.dataCache.getText("score.text")+":")+d;
      String sNum = "0000"+score;
      sNum=sNum.substring(sNum.length()-4,sNum.length());
      drawOutlinedText(paramGraphics1, Fonts.proportionalBoldLarge, sNum, w, d+Fonts.proportionalBoldLarge.getHeight(), Graphics.RIGHT );
    }
    try
    {
      paramGraphics1.setStrokeStyle( Graphics.SOLID );
      // drawOverlay runs last, so subclass overlays sit above the HUD and score.
      drawOverlay(paramGraphics1);
    }
    catch( Exception ex )
    {
      logLine("PNTE "+ex);
      ex.printStackTrace();
    }
    // The finished frame reaches the screen in one draw, so partial frames are not shown.
    worldGraphics.drawImage(backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);
  }
  /**
   * Each step has its own try, so a failing hook cannot stop the sound suspension or the cache
   * clearing.
   */
  public void pause() {
    try
    {
      onPauseHook();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
    try
    {
      SoundService.suspend();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
    try
    {
      imageCache.clear();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }

  /**
   * While false, pressed, dragged and released events are dropped; onShow sets it false.
   */
  protected boolean recordingEvents=false;
  protected final Vector pointerQueue = new Vector();
  protected final Vector eventQueue = new Vector();

  @Override
  protected void pointerPressed(int paramInt1, int paramInt2) {
    if( recordingEvents )
    synchronized( pointerQueue )
    {
      // 0: pressed
      pointerQueue.addElement(new Node( order, 0, paramInt1, paramInt2 ));
    }
  }

  @Override
  protected void pointerReleased(int paramInt1, int paramInt2) {
    if( recordingEvents )
    synchronized( pointerQueue )
    {
      // 2: released
      pointerQueue.addElement(new Node( order, 2, paramInt1, paramInt2 ));
    }
  }

  /**
   * When set, pointerClickedAt treats every tap not matched by a shortcut as handled.
   */
  public void setInputBlocked(boolean paramBoolean) {
    this.inputBlocked = paramBoolean;
  }

  public void resume()
  {
    active = true;
    shownAt = System.currentTimeMillis();
    // Same two-second grace as refresh, so auto-lock first fires 10 seconds after resuming; icons
    // and watermark are not reloaded here.
    lastInteractionTime = System.currentTimeMillis() + 2000;
    locked = false;
    frameCount = 0;
    onReadyHook();
  }
}
