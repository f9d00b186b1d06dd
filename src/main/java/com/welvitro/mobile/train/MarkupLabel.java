/*
 * Lays out and draws a small block of markup text. The constructor builds the markup source,
 * prepare parses it into tokens, and measure sizes each row from strings, images and font changes.
 * draw then runs arrange to settle the position and final size, and render to paint the
 * background, text, images and border. Calls must follow this order, because tokens exist only
 * after prepare and the row sizes that arrange and render read are filled in by measure. A rotated
 * label is painted into an off-screen buffer and copied rotated onto the target; an unrotated one
 * records its rectangle as hitArea and queues itself on the surface.
 */
package com.welvitro.mobile.train;

/** A text label with additional features such as background colour and rotation.
*/
public class MarkupLabel implements Marker4 {
protected static int ALIGN_LEFT = 0;
   protected static int ALIGN_CENTER = 1;
   protected static int ALIGN_RIGHT = 2;
   protected static int SHAPE_RECT = 0;
   protected static int SHAPE_ROUNDRECT = 1;
   protected static int SHAPE_OVAL = 2;
   protected Polyline hitArea = null;
   protected RChart surface = null;
  private String source = "";
  /**
   * Summed width of each row's strings and images, indexed by row; together with rowHeights this
   * allows up to 100 rows.
   */
  int[] columnWidths = new int[100];
  int[] rowHeights = new int[100];
  /**
   * Index of the last row; measure raises it at each line break, and arrange reads rows 0 through
   * it.
   */
  int rowIndex = 0;
  int width = 0;
  int height = 0;
  Attributes[] tokens = null;
  protected Border background = null;
  protected LineStyle border = null;
  protected int shape = SHAPE_RECT;
  protected String link = "";
  protected int rotation = 0;
  /**
   * Passed to drawImageRegion when a rotated label is copied out; a rotation tag carrying
   * CENTER='LEFTTOP' sets it to TOOL_PEN.
   */
  protected int anchor = DrawTarget.TOOL_NONE;
  /** The rectangular region to which the label will be applied. */
  protected int x = 0;
  protected int y = 0;
  protected int align = ALIGN_LEFT;
  /**
   * Point the underline starts from, set by an ANCHOR tag in arrange.
   */
  protected int lineX = 0;
  protected int lineY = 0;
  /**
   * Space kept inside the box on each side, so it counts twice in the width and height; a MARGIN
   * tag replaces it.
   */
  protected int paddingX = 2;
  protected int paddingY = 2;
  protected LineStyle underline = null;
  protected String name = "";
  /** Useful data to associate with this object. */
  protected String tag = "";
  /** True if the position, size and anchor settings are ignored. */
  protected boolean hidden = false;
public MarkupLabel(String label, String value, boolean rotate,boolean center) {
    if(label.length()==0)
        label = value;
    if(rotate)
        label = "@rotation value='90'@"+label;
    if(center)
        label = "@align value='CENTER'@"+label;
    int i = label.indexOf("#value#");
    if(i>=0) {
        label = label.substring(0, i) + value + label.substring(i+7);
    }
    source = label;
  }
/**
 * Returns 0 for text that is not an integer, after printing the stack trace.
 */
private int parseInt(String s)
  {
    int ret = 0;
    try
    {
      ret = Integer.parseInt(s);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Keeps the surface for unit conversions, replaces the tokens and measures them with the
   * target's current font.
   */
  public void prepare(DrawTarget output, RChart surface)
  {
    this.surface = surface;
    MarkupParser parser = new MarkupParser();
    tokens = parser.parse(source);
    measure(output);
  }

  /**
   * Reads a length: "12px" as pixels, "50%" as a share of the surface width (50% of 300 gives 150,
   * in integer maths), and anything else as an x-axis value mapped to a pixel. It gives 0 when
   * there is no x axis. Each suffix must follow at least one character, and a non-integer
   * percentage throws.
   */
  protected int toWidth(String s)
  {
    if(s.indexOf("px")>0)
    {
      return parseInt(s.substring(0, s.indexOf("px")));
    }
    else if(s.indexOf("%")>0)
    {
      int maxWidth = surface.getWidth();
      return Integer.parseInt(s.substring(0, s.indexOf("%")))*maxWidth/100;
    }
    else
    if(surface.xAxis!=null)
    {
      return surface.xAxis.valueRange.toPixel(Double.parseDouble(s));
    }
    return 0;
  }
  
  /**
   * Same rules as toWidth, but against the surface height and the y axis.
   */
  protected int toHeight(String s)
  {
    if(s.indexOf("px")>0)
    {
      return parseInt(s.substring(0, s.indexOf("px")));
    }
    else if(s.indexOf("%")>0)
    {
      int maxHeight = surface.getHeight();
      return Integer.parseInt(s.substring(0, s.indexOf("%")))*maxHeight/100;
    }
    else
      if(surface.yAxis!=null)
    {
      return surface.yAxis.valueRange.toPixel(Double.parseDouble(s));
    }
    return 0;
  }

  /**
   * Walks the tokens once to find the smallest box that fits them. For alignment, background,
   * border and rotation, a later tag replaces an earlier one.
   */
  protected void measure(DrawTarget output)
  {
    FontStyle save = output.getPalette();
    x = 0; y = 0;
    width = 1;
    height = 1;
    // A row starts as tall as the current font's default width value, and a font change can only
    // raise it.
    rowHeights[rowIndex] = output.getDefaultWidth();
    for (int i = 0; i < tokens.length; i++)
    {
      if(tokens[i].valueEquals(Attributes.TYPE, Attributes.LF))
      {
        rowIndex++;
        rowHeights[rowIndex] = output.getDefaultWidth();
        }
      if(tokens[i].valueEquals(Attributes.TYPE, Attributes.STRING))
      {
        // Each string widens the current row in the font last set on the target.
        columnWidths[rowIndex] += output.measureString(tokens[i].getValue(Attributes.VALUE));
        }
      if(tokens[i].valueEquals(Attributes.TYPE, Attributes.OBJECT))
      {
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.ALIGN))
        {
          if(tokens[i].valueEquals(Attributes.VALUE,"CENTER"))
            align = ALIGN_CENTER;
          if(tokens[i].valueEquals(Attributes.VALUE,"LEFT"))
            align = ALIGN_LEFT;
          if(tokens[i].valueEquals(Attributes.VALUE,"RIGHT"))
            align = ALIGN_RIGHT;
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.BACKGROUND))
        {
          background = ParseUtil.parseBorder(tokens[i].getValue(Attributes.VALUE));
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.BORDER))
        {
          border = ParseUtil.parseLineStyle(tokens[i].getValue(Attributes.VALUE));
          // The shape is read only from the border tag, so a label with only a background is drawn
          // as a rectangle.
          if(tokens[i].valueEquals("SHAPE","ROUNDRECT"))
          {
            shape = SHAPE_ROUNDRECT;
            }
          if(tokens[i].valueEquals("SHAPE","OVAL"))
          {
            shape = SHAPE_OVAL;
            }
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.ROTATION))
        {
          rotation = parseInt(tokens[i].getValue(Attributes.VALUE)); 
          // Any angle other than these six falls back to no rotation.
          if(rotation!=90 && rotation!=-90 && rotation!=180 && rotation!=270 && rotation!=45 && rotation!=-45)
            rotation = 0;
          if(tokens[i].valueEquals("CENTER","LEFTTOP"))
          {
            anchor = DrawTarget.TOOL_PEN;
            }                                               
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.CLICKINFO))
        {
          link = tokens[i].getValue(Attributes.VALUE);
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.TIP))
        {
          tag = tokens[i].getValue(Attributes.VALUE);            
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.POSITION))
        {
          if(tokens[i].valueEquals("IGNORE","TRUE"))
          {
            hidden = true;            
            }           
        }
        // Skipped once an earlier POSITION tag has set IGNORE=TRUE, so the order of tags matters.
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.SIZE) && !hidden)
        {
          String[] sizes = ParseUtil.split(tokens[i].getValue(Attributes.VALUE),",");
          if(sizes==null)
            sizes = new String[0];
          if(sizes.length>0)
          {
            int w = toWidth(sizes[0]);
            if(w>width)
              width = w;
          }
          if(sizes.length>1)
          {
            int h = toHeight(sizes[1]);
            if(h>height)
              height = h;
          }
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.MARGIN))
        {
          String[] sizes = ParseUtil.split(tokens[i].getValue(Attributes.VALUE),",");
          if(sizes==null)
            sizes = new String[0];
          if(sizes.length>0)
          {
            paddingX = toWidth(sizes[0]);
          }
          if(sizes.length>1)
          {
            paddingY = toHeight(sizes[1]);
          }
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.FONT))
        {
          FontStyle nf = ParseUtil.parseFont(tokens[i].getValue(Attributes.VALUE));
          if(nf!=null)
          {
            // Setting the font on the target makes later strings measure in it; the saved font is
            // restored at the end.
            output.setPalette(nf);
            if(output.getDefaultWidth()>rowHeights[rowIndex])
              rowHeights[rowIndex] = output.getDefaultWidth();
          }
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.IMAGE))
        {
          Sprite2 spr = ObjectFactory.createImage(tokens[i].getValue(Attributes.VALUE));                       
          // Images add width only; their height does not raise the row.
          columnWidths[rowIndex] += spr.getWidth();
        }
      }
    }
    // Example: rows 40 and 60 wide, each 12 high, with padding 2 give a width of 64 and a height
    // of 28, unless a SIZE tag asked for more.
    int r = 2*paddingY;
    int maxWidth = 0;
    for(int i=0;i<=rowIndex;i++)
    {
      int w = columnWidths[i]+2*paddingX;
      if(maxWidth<w)
        maxWidth = w;
      r += rowHeights[i];
    }
    if(maxWidth>width)
      width = maxWidth;
    if(r>height)
      height = r;
    output.setPalette(save);
  }
    /**
     * Draws at the x, y, width and height settled by arrange. When rotated, it draws at 0,0 into a
     * buffer the size of the box and copies it rotated to the saved position.
     */
    protected void render(DrawTarget output)
  {
    int saveX = x, saveY = y;
    // The underline runs from the anchor point to a corner: the bottom edge when the point lies
    // below the top, otherwise the top edge, and the left edge when the point is at or left of x,
    // otherwise the right edge.
    if(underline!=null && rotation==0)
    {
      if(lineY>y)
      {
        if(lineX<=x)
          underline.drawLine(output, lineX, lineY, x, y+height-1);
          else
          underline.drawLine(output, lineX, lineY, x+width, y+height-1);      
        }
        else 
        {
        if(lineX<=x)
          underline.drawLine(output, lineX, lineY, x, y);
          else
          underline.drawLine(output, lineX, lineY, x+width, y);
        }                     
      }
      DrawTarget out = output;
      Sprite2 buffer = null;
      if(rotation!=0)
      {
       Colour bg = ObjectFactory.createBuffer(1,1,1);
       buffer = ObjectFactory.createCursor(width,height, bg);
       out = buffer.getBounds();
       // The buffer gets the surface background, if there is one, and the target's font and
       // colour, so the text looks the same.
       if(surface.background!=null)
           surface.background.fillRect(out,0,0,width,height);
       out.setPalette(output.getPalette());
       out.setFont(output.getFont());
       x = 0; y = 0;
       }
      int startX = x, cy = y + paddingY;
      if(background!=null)
      {
        Colour save = out.getFont();
        if(shape==SHAPE_RECT)                           
          background.fillRect(out, x, y, x+width-1, y+height-1);
        if(shape==SHAPE_ROUNDRECT)
          background.fillRoundRect(out, x, y, x+width-1, y+height-1);
        if(shape==SHAPE_OVAL)
          background.fillArc(out, (int)(x-width*0.1), (int)(y-height*0.1), (int)(width+width*0.2-1), (int)(height+height*0.3-1), 0, 360);
        out.setFont(save);
      }
      // Only the first row sets the starting offset; later rows are aligned at each line break.
      // Example: width 100, padding 2 and a 40-wide centred row give (100-4-40)/2 = 28, and with
      // the padding text starts 30 past x.
      if(align==ALIGN_CENTER)
      {
        startX += (width-2*paddingX-columnWidths[0])/2;
      }
      if(align==ALIGN_RIGHT)
      {
        startX += (width-2*paddingX-columnWidths[0]);
      }
      startX += paddingX;
      int cx = startX;
      int r = 0;
      FontStyle savePalette = out.getPalette();
      Colour saveColour = out.getFont();
      for (int i = 0; i < tokens.length; i++)
      {
        if(tokens[i].valueEquals(Attributes.TYPE, Attributes.LF))
        {
          r++;
          // A line break moves down by the height of the row just finished and restarts at x plus
          // the padding, aligned against the new row's width.
          cx = x + paddingX;
          cy += rowHeights[r-1];
          if(align==ALIGN_CENTER)
          {
            cx += (width-2*paddingX-columnWidths[r])/2;
          }
          if(align==ALIGN_RIGHT)
          {
            cx += (width-2*paddingX-columnWidths[r]);
          }
          startX = cx;
          }
                // BACK steps left by the width of one space in the current font; CR returns to the
                // start of the current row.
                if(tokens[i].valueEquals(Attributes.TYPE, Attributes.BACK))
          {
            cx -= out.measureString(" ");
          }
        if(tokens[i].valueEquals(Attributes.TYPE, Attributes.CR))
        {
          cx = startX;
          }
        if(tokens[i].valueEquals(Attributes.TYPE, Attributes.STRING))
        {
          String s = tokens[i].getValue(Attributes.VALUE);
          // cy is the top of the row, so the text is given the row's bottom edge as its y.
          out.drawString(s, cx, cy + rowHeights[r]);
          cx += out.measureString(s);
        }
        if(tokens[i].valueEquals(Attributes.TYPE, Attributes.OBJECT))
        {
          // FONT and COLOR tags hold for the rest of the label and are undone after the loop.
          if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.FONT))
          {
            FontStyle font = ParseUtil.parseFont(tokens[i].getValue(Attributes.VALUE));
            if(font!=null)
              out.setPalette(font);
            }
            if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.COLOR))
            {
              Colour c = ParseUtil.parseColour(tokens[i].getValue(Attributes.VALUE));
                if(c!=null)
                out.setFont(c);
            }  
          if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.IMAGE))
          {
            Sprite2 spr = ObjectFactory.createImage(tokens[i].getValue(Attributes.VALUE));
            out.drawImageAt(spr, cx, cy);
            cx += spr.getWidth();
          }
        }
      }
      if(border!=null)
      {
        if(shape==SHAPE_RECT)                            
          border.drawRect(out,x,y,x+width-1,y+height-1);
        if(shape==SHAPE_ROUNDRECT)
          border.fillRect(out,x,y,x+width-1,y+height-1);   
        if(shape==SHAPE_OVAL)
          border.drawArc(out, (int)(x-width*0.1), (int)(y-height*0.1), (int)(width+width*0.2-1), (int)(height+height*0.3-1), 0, 360);
      }
      out.setPalette(savePalette);
      out.setFont(saveColour);
        // The hit rectangle is rebuilt only for unrotated labels; a rotated label is left without
        // one.
        hitArea = null;
      if(rotation!=0) {
           x = saveX; y = saveY;
            output.drawImageRegion(buffer, rotation, x, y, anchor);
           }
           else
           {
           // The four corners of the drawn box, with inclusive edges.
           hitArea = new Polyline();
           hitArea.addPoint(x,y);
           hitArea.addPoint(x,y+height-1);
           hitArea.addPoint(x+width-1,y+height-1);
           hitArea.addPoint(x+width-1,y);
            if (surface != null)
            {
              surface.pendingDraws.addElement(this);
              }
           }
    }
    /**
     * Width and height are minimums that tags and measured rows can enlarge, so -1 leaves the
     * measured size. The label is reported to the surface before it is painted.
     */
    public void draw(DrawTarget output, int x1, int y1,int width,int height)
    {
      //Compute Areas:
      arrange(output,x1,y1,width,height);
      if(surface!=null)
        surface.handleEvent(this);
        if(surface!=null)
        surface.addEvent(this);
        //Render in rect:
      render(output);
    }
/**
 * Example: with original 50, "+10px" gives 60, "-10px" gives 40 and "10px" gives 10. A leading
 * minus is always read as a shift, and empty text keeps the original.
 */
protected int resolveX(String s,int original)
    {
        int o = original;
        if(s.length()==0)
            return o;
        if(s.indexOf("+")==0)
            o += toWidth(s.substring(1));
        else if(s.indexOf("-")==0)
            o -= toWidth(s.substring(1));
        else 
            o = toWidth(s);
        return o;
    }
    /**
     * Starts from the caller's box: POSITION tags move it relative to x1 and y1, ANCHOR tags set
     * the underline style from the LINE attribute and its start point, and SIZE tags enlarge it.
     */
    protected void arrange(DrawTarget output,int x1,int y1,int width,int height)
  {
    x = x1; y = y1;
    this.width = width;
    this.height = height;
    for (int i = 0; i < tokens.length; i++)
    {
      if(tokens[i].valueEquals(Attributes.TYPE, Attributes.OBJECT))
      {
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.POSITION))
        {
          // Once set, hidden stays on and also blocks later ANCHOR and SIZE tags.
          if(tokens[i].valueEquals("IGNORE","TRUE"))
          {
            hidden = true;            
            }           
          if(!hidden)
          {
          String[] value = ParseUtil.split(tokens[i].getValue(Attributes.VALUE),",");
          if(value==null)
            value = new String[0];
          if(value.length>0)
            x = resolveX(value[0], x1);
          if(value.length>1)
            y = resolveY(value[1], y1);
          }
        }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.ANCHOR) && !hidden)
        {
          underline = ParseUtil.parseLineStyle(tokens[i].getValue("LINE"));
          String[] sizes = ParseUtil.split(tokens[i].getValue(Attributes.VALUE),",");
          if(sizes==null)
            sizes = new String[0];
          if(sizes.length>0)
          {
            lineX = toWidth(sizes[0]);
          }
          if(sizes.length>1)
          {
            lineY = toHeight(sizes[1]);
          }
       }
        if(tokens[i].valueEquals(Attributes.KEY_NAME,Attributes.SIZE) && !hidden)
        {
          String[] sizes = ParseUtil.split(tokens[i].getValue(Attributes.VALUE),",");
          if(sizes==null)
            sizes = new String[0];
          if(sizes.length>0)
          {
            int w = toWidth(sizes[0]);
            if(w>this.width)
              this.width = w;
          }
          if(sizes.length>1)
          {
            int h = toHeight(sizes[1]);
            if(h>this.height)
              this.height = h;
          }
        }
      }
    }
    // Same fit as at the end of measure, since the caller's size may be smaller than the text
    // needs.
    int r = 2*paddingY;
    int maxWidth = 0;
    for(int i=0;i<=rowIndex;i++)
    {
      int w = columnWidths[i]+2*paddingX;
      if(maxWidth<w)
        maxWidth = w;
      r += rowHeights[i];
    }
    if(maxWidth>this.width)
      this.width = maxWidth;
    if(r>this.height)
      this.height = r;                
  }
      /**
       * Box size after rotation: quarter turns swap width and height, while 180 and the 45-degree
       * angles keep them.
       */
      protected int getRotatedWidth()
  {
    if(rotation==90||rotation==-90||rotation==270)
      return height;
    return width;
  }
  protected int getRotatedHeight()
  {
    if(rotation==90||rotation==-90||rotation==270)
      return width;
    return height;
  }
  public String getTag()
  {
      return tag;
  }
  /**
   * Vertical counterpart of resolveX, using toHeight.
   */
  protected int resolveY(String s,int original)
    {
        int o = original;
        if(s.length()==0)
            return o;
        if(s.indexOf("+")==0)
            o += toHeight(s.substring(1));
        else if(s.indexOf("-")==0)
            o -= toHeight(s.substring(1));
        else 
            o = toHeight(s);
        return o;
    }
}
