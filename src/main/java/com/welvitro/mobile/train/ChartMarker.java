/*
 * Holds a band or line marker on a chart: a start and an end value on one axis, painted as a
 * filled band between them, a line at each end and an optional label. parse builds one from
 * semicolon-separated text giving start, end, line style, fill, label, vertical flag and visible
 * flag, and every field past the first may be left out. paint picks the axis by the vertical flag,
 * turns each set value into a pixel, then draws with whichever line and fill painters are set.
 */
package com.welvitro.mobile.train;

/** A marker in a rectangular area.  
  */
public class ChartMarker {
   /**
    * Marks a start or end as absent; paint leaves the pixel of an absent end at 0, and a stored -1
    * reads the same as absent.
    */
   public static int unsetValue = -1;
   /**
    * 1 means the matching value is a percentage of the axis range; any other number means an axis
    * value.
    */
   public int startUnit = 0;
   public int endUnit = 0;
   public double startValue = unsetValue;
   public LineStyle linePainter = null;
   public Border fillPainter;
   public double endValue = unsetValue;
   public String label = "";
   /**
    * When true, values map through the first axis and lines span the second axis's height;
    * otherwise values map through the second axis and lines span the first axis's width.
    */
   public boolean vertical = false;
   public boolean visible = true;
   
   protected RChart surface = null;
   /**
    * Pixel shift added to every drawn x and subtracted from every drawn y; it starts at 0 and no
    * code here changes it.
    */
   protected int inset = 0;
   
   public ChartMarker(double startValue,double endValue,int startUnit,int endUnit) 
   { 
      this.startUnit = startUnit;
      this.endUnit = endUnit;
      this.startValue = startValue; 
      this.endValue = endValue; 
   }
   /**
    * Example: "25%;80" gives a start at 25 percent of the range and an end at the axis value 80;
    * empty text returns null.
    */
   public static ChartMarker parse(String text) {
      ChartMarker ret = null;
      if(text.length()==0)
         return null;
      //Parse:
      String[] items = ParseUtil.split(text, ";");
      double startValue = unsetValue;
      double endValue = unsetValue;
      int startUnit = 0;
      int endUnit = 0;
      try {
         if(items.length > 0) 
         {
            // A malformed percentage reaches the outer handler, which returns null, while a
            // malformed plain number is swallowed and leaves that value unset.
            if(items[0].endsWith("%")) {
               startUnit = 1;
               startValue = (double) Double.parseDouble(items[0].substring(0, items[0].length() - 1));
              }
              else
              try 
              {
                 startValue = (double) Double.parseDouble(items[0]);
              } 
              catch(Exception e) {  }
         }
         if(items.length > 1) 
         {
            if(items[1].endsWith("%")) {
               endUnit = 1;                                                              
               endValue = (double) Double.parseDouble(items[1].substring(0, items[1].length() - 1));
             }
            else
             try 
             {
                endValue = (double) Double.parseDouble(items[1]);
             } 
             catch(Exception e) {  }
         }
      } 
      catch(Exception e) 
      {
         e.printStackTrace();
         return null;
      }
      // Later fields are read only when present, so shorter text keeps the defaults: no painters,
      // an empty label, horizontal and visible.
      ret = new ChartMarker(startValue,endValue,startUnit,endUnit);
      if(items.length > 2)
         ret.linePainter = ParseUtil.parseLineStyle(items[2]);
      if(items.length > 3)
         ret.fillPainter = ParseUtil.parseBorder(items[3]);
      if(items.length > 4)
         ret.label = items[4];
      if(items.length > 5)
         ret.vertical = ParseUtil.parseBoolean(items[5], false);
      if(items.length > 6)
         ret.visible = ParseUtil.parseBoolean(items[6], true);
      return ret;
   }
   /**
    * Percentages are placed even outside 0..100, while plain values are clamped to the axis range
    * before conversion.
    */
   protected void paint(DrawTarget output, ChartAxis r1, ChartAxis r2) 
   {
      ChartAxis r = vertical ? r1 : r2;
      int p1 = 0;
      if(startValue != unsetValue) {
         if(this.startUnit == 1) {
            // Share of the range span from the minimum, e.g. 25% of a 0..200 range gives 50, which
            // is then mapped to a pixel.
            double offset = (double)(r.valueRange.min + (r.valueRange.max - r.valueRange.min) * startValue / 100.0);
            p1 = r.valueRange.toPixel(offset);
         }    
         else
         {
            // Clamps a copy to the axis range, so the field keeps its value for later paints.
            double start = startValue;
            if(start < r.valueRange.min)
               start = r.valueRange.min;
             if(start > r.valueRange.max)
               start = r.valueRange.max;
            p1 = r.valueRange.toPixel(start);
         }
      }
      int p2 = 0;
      if(endValue != unsetValue) {
         if(this.endUnit == 1) {
            double offset = (double)(r.valueRange.min + (r.valueRange.max - r.valueRange.min) * endValue / 100.0);
            p2 = r.valueRange.toPixel(offset);
         }    
         else 
         {
            double end = endValue;
            if(end < r.valueRange.min)
               end = r.valueRange.min;
             if(end > r.valueRange.max)
               end = r.valueRange.max;
            p2 = r.valueRange.toPixel(end);
         }
      }
      if(vertical) {
         int axis = r2.top;
         int segment = r2.height;
         // The band needs an end pixel; each pair is sorted so fillRect gets the smaller
         // coordinate first in both directions.
         if(fillPainter!=null && p2>= 0) {
            int s1 = axis + segment;
            int s2 = axis;
            if(s1 < s2) {
               int s = s2;
               s2 = s1;
               s1 = s;
            }
            int v1,v2;
            if(p2 < p1) {
               v1 = p1;
               v2 = p2;
            }
            else
            {
               v1 = p2;
               v2 = p1;
            }
            fillPainter.fillRect(output,v2+inset,s2-inset,v1+inset,s1-inset);
         }
         if(linePainter != null && p1>=0) 
         {
            linePainter.drawLine(output,p1+inset,axis-inset, p1+inset,axis+segment-inset);
         }
         if(linePainter != null && p2>=0) 
         {
            linePainter.drawLine(output,p2+inset,axis-inset, p2+inset,axis+segment-inset);
         }
         // The label is parsed by prepare before draw and is placed at the start pixel, at the
         // bottom end of the segment.
         if(label.length()>0) 
         {
            MarkupLabel ml = new MarkupLabel(" "+label, "", false, false);
            ml.prepare(output, surface);
            ml.draw(output,p1+inset, axis+segment-inset, -1, -1);
         }
      } 
      else 
      {
         // Horizontal case: the pixels are heights, and lines run across the first axis's width.
         int axis = r1.left;
         int segment = r1.width;
         if(fillPainter!=null && p2>= 0) {
            int s2 = axis + segment;
            int s1 = axis;
            if(s1 < s2) {
               int s = s2;
               s2 = s1;
               s1 = s;
            }
            int v1,v2;
            if(p2 < p1) {
               v1 = p1;
               v2 = p2;
            }
            else
            {
               v1 = p2;
               v2 = p1;
            }
            fillPainter.fillRect(output,s2+inset,v2-inset,s1+inset,v1-inset);
         }
         if(linePainter != null && p1>=0) 
         {
            linePainter.drawLine(output,axis+inset,p1-inset, axis+segment+inset,p1-inset);
         }
         if(linePainter != null && p2>=0) 
         {
            linePainter.drawLine(output,axis+inset,p2-inset, axis+segment+inset,p2-inset);
         }
         if(label.length()>0) 
         {
            MarkupLabel ml = new MarkupLabel(" "+label, "", false, false);
            ml.prepare(output, surface);
            // The label sits at the right end of the start line.
            ml.draw(output,axis+segment+inset, p1-inset, -1, -1);
         }
      }
   }
}
