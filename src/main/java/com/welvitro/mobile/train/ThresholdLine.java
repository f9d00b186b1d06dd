/*
 * Describes a band on a chart's index axis between two bounds, each absolute or a percentage of
 * the axis range, with optional bound lines, fill and label. parse builds one from a
 * semicolon-separated spec of min, max, line style, fill and label; draw turns the bounds into
 * pixels, fills the band from the axis position to the label level, draws the bound lines and
 * places the label.
 */
package com.welvitro.mobile.train;

public class ThresholdLine {
  /**
   * -1 marks an unset bound, so a bound given as exactly -1 acts as unset.
   */
  protected static int UNSET_VALUE = -1;
  public int minIsPercent = 0;
  public int maxIsPercent = 0;
  public double minValue = UNSET_VALUE;
  public Border pathRenderer;
  public LineStyle boundStyle = null;
  public double maxValue = UNSET_VALUE;
  public String label = "";
  /**
   * Font source handed to MarkupLabel.prepare; null by default.
   */
  protected RChart font = null;
  public ThresholdLine(double minValue, double maxValue, int minIsPercent, int maxIsPercent) {
      this.minIsPercent = minIsPercent;
      this.maxIsPercent = maxIsPercent;
      this.minValue = minValue;
      this.maxValue = maxValue;
  }
  /**
   * Example: "20%;80" gives min 20 as a percent and max 80 absolute, with no style, fill or label.
   * An empty string, or a bound that fails to parse, yields null.
   */
  public static ThresholdLine parse(String xml) {
    ThresholdLine t;
    if (xml.length() == 0) {
        t = null;
    } else {
      String[] attributes = ParseUtil.split(xml, ";");
      double minValue = UNSET_VALUE;
      double maxValue = UNSET_VALUE;
      int minIsPercent = 0;
      int maxIsPercent = 0;
      try {
        if (attributes.length > 0)
          if (attributes[0].endsWith("%")) {
            minValue = Double.parseDouble(attributes[0].substring(0, attributes[0].length() - 1));
            minIsPercent = 1;
          } else {
            minValue = Double.parseDouble(attributes[0]);
          }  
        if (attributes.length > 1)
          if (attributes[1].endsWith("%")) {
            maxValue = Double.parseDouble(attributes[1].substring(0, attributes[1].length() - 1));
            maxIsPercent = 1;
          } else {
            maxValue = Double.parseDouble(attributes[1]);
          }  
      } catch (Exception ex) {
        ex.printStackTrace();
        return null;
      } 
      t = new ThresholdLine(minValue, maxValue, minIsPercent, maxIsPercent);
      if (attributes.length > 2)
          t.boundStyle = ParseUtil.parseLineStyle(attributes[2]); 
      if (attributes.length > 3)
          t.pathRenderer = ParseUtil.parseFill(attributes[3]); 
      if (attributes.length > 4)
          t.label = attributes[4]; 
    } 
    return t;
  }
  
  protected void draw(DrawTarget canvas, ChartAxis indexRenderer, ChartAxis valueRenderer, int axisPosition) {
    boolean vertical = (indexRenderer.orientation == 1);
    MarkupLabel t = null;
    // An unset bound keeps pixel 0, which still passes the >= 0 checks below.
    int minPixel = 0;
    int maxPixel = 0;
    if (minValue != UNSET_VALUE)
      if (minIsPercent == 1) {
        // A share of the range width from its start: range 20..120 at 50% gives the value 70.
        double value = indexRenderer.valueRange.min + (indexRenderer.valueRange.max - indexRenderer.valueRange.min) * minValue / 100.0;
        minPixel = indexRenderer.valueRange.toPixel(value);
      } else {
        // Clamping writes back to the field, so later draws start from the clamped value.
        if (minValue < indexRenderer.valueRange.min)
            minValue = indexRenderer.valueRange.min; 
        if (minValue > indexRenderer.valueRange.max)
            minValue = indexRenderer.valueRange.max; 
        minPixel = indexRenderer.valueRange.toPixel(minValue);
      }  
    if (maxValue != UNSET_VALUE)
      if (maxIsPercent == 1) {
        double value = indexRenderer.valueRange.min + (indexRenderer.valueRange.max - indexRenderer.valueRange.min) * maxValue / 100.0;
        maxPixel = indexRenderer.valueRange.toPixel(value);
        // 100% or more reaches the axis end: left plus extent horizontally, top vertically.
        if (maxValue >= 100.0 && indexRenderer.orientation == 0)
            maxPixel = indexRenderer.left + indexRenderer.extent; 
        if (maxValue >= 100.0 && indexRenderer.orientation == 1)
            maxPixel = indexRenderer.top; 
      } else {
        if (maxValue < indexRenderer.valueRange.min)
            maxValue = indexRenderer.valueRange.min; 
        if (maxValue > indexRenderer.valueRange.max)
            maxValue = indexRenderer.valueRange.max; 
        maxPixel = indexRenderer.valueRange.toPixel(maxValue);
      }  
    if (!vertical) {
      // Either end of the band can be the larger coordinate, so both axes are sorted before
      // filling; e.g. bound pixels 80 and 30 fill x from 30 to 80.
      int labelLevel = axisPosition + indexRenderer.labelGap;
      if (pathRenderer != null && maxPixel >= 0) {
        int y1 = labelLevel, y2 = axisPosition;
        if (labelLevel < axisPosition) {
          y1 = axisPosition;
          y2 = labelLevel;
        } 
        int x1 = minPixel, x2 = maxPixel;
        if (maxPixel < minPixel) {
          x1 = maxPixel;
          x2 = minPixel;
        }
        pathRenderer.fillRect(canvas, x1, y2, x2, y1);
      } 
      // Each bound gets a line across the band when its pixel is not negative.
      if (boundStyle != null && minPixel >= 0)
          boundStyle.drawLine(canvas, minPixel, axisPosition, minPixel, labelLevel); 
      if (boundStyle != null && maxPixel >= 0)
          boundStyle.drawLine(canvas, maxPixel, axisPosition, maxPixel, labelLevel); 
      if (label.length() > 0) {
          // The prefix fixes black Arial at size 10; the label starts at the min bound, at
          // labelLevel or, on an inverted axis, its own height above axisPosition.
          String labelT = "@COLOR value='BLACK'@@FONT value='Arial|NORMAL|10'@" + this.label;
          t = new MarkupLabel(labelT, "", false, false);
          t.prepare(canvas, font);
          if (!indexRenderer.inverted) {
            t.draw(canvas, minPixel, labelLevel, -1, -1);
          } else {
            t.draw(canvas, minPixel, axisPosition - t.height, -1, -1);
          } 
      } 
    } else {
      // Mirrors the horizontal case: the band runs in x from the axis position to labelLevel and
      // in y between the bound pixels.
      int labelLevel = axisPosition + indexRenderer.labelGap;
      if (pathRenderer != null && maxPixel >= 0) {
        int x1 = labelLevel, x2 = axisPosition;
        if (labelLevel < axisPosition) {
          x2 = labelLevel;
          x1 = axisPosition;
        } 
        int y1 = minPixel, y2 = maxPixel;
        if (maxPixel < minPixel) {
          y2 = minPixel;
          y1 = maxPixel;
        } 
        pathRenderer.fillRect(canvas, x2, y1, x1, y2);
      } 
      if (boundStyle != null && minPixel >= 0)
          boundStyle.drawLine(canvas, axisPosition, minPixel, labelLevel, minPixel); 
      if (boundStyle != null && maxPixel >= 0)
          boundStyle.drawLine(canvas, axisPosition, maxPixel, labelLevel, maxPixel); 
      if (label.length() > 0) {
          // An unrotated, top-left anchored label at the max bound, left of the axis by its
          // rotated width, or at labelLevel when reversed; this layout tests reversed, the
          // horizontal one inverted.
          String labelT = "@rotation value='0' center='LEFTTOP'@@COLOR value='BLACK'@@FONT value='Arial|NORMAL|10'@" + this.label;
          t = new MarkupLabel(labelT, "", false, false);
          t.prepare(canvas, font);
          if (!indexRenderer.reversed) {
            t.draw(canvas, axisPosition - t.getRotatedWidth(), maxPixel, -1, -1);
          } else {
            t.draw(canvas, labelLevel, maxPixel, -1, -1);
          } 
      } 
    } 
  }
}
