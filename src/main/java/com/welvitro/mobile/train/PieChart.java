/*
 * Draws a ChartSeries2 as a pie, or with donut set as a squashed ellipse given depth by stacked
 * layers. paintItem gives each slice a start and sweep angle from its share of cs.total. It ranks
 * the slices by the sine range of their edges, then makes three passes: the upper halves are
 * filled, then the lower halves, and the last pass draws outlines, a five-point Polyline per slice
 * into series.tags, and labels. Labels are placed through drawLabel, which moves each one down
 * past any label already drawn in the same paint. placedLabels and series.tags are cleared at the
 * start of every paint. For a series that is not a ChartSeries2, the method clears them and draws
 * nothing.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class PieChart extends ChartSeries3 {
  /**
   * When non-null, each label gets a two-segment line running from the slice rim to the label.
   */
  public LineStyle leaderLine = null;
  /**
   * Fraction of the smaller of width and height used as the pie diameter.
   */
  public double scale = 1;
  public LineStyle outline = new LineStyle(.2f, ObjectFactory.createLabel(Colour.FOREGROUND), 1);
  public boolean showRadius = false;
  public boolean donut = false;
  /**
   * When non-empty, replaces the label text; the first #PERCENTAGE#, #VALUE# and #LABEL# are each
   * substituted once.
   */
  public String labelPattern = "";
  /**
   * Pixel distance a slice whose pointVisible entry is false is pushed out along its middle angle.
   */
  public int labelOffset = 20;
  /**
   * Rectangles of the labels already drawn in the current paint, used to stop overlaps.
   */
  private Vector placedLabels = new Vector(10);

  public PieChart() {
    visible = false;
    order = 0;
  }

  /**
   * Returns the width of the widest line, so a multi-line label is sized by its longest part.
   */
  private int textWidth(DrawTarget draw, String text) {
    String[] lines = splitLines(text);
    int maxWidth = 0;
    for (int index = 0; index < lines.length; index++) {
      int lineWidth = draw.measureString(lines[index]);
      if (lineWidth > maxWidth)
        maxWidth = lineWidth;
    }
    return maxWidth;
  }

  /**
   * Replaces only the first match; the text comes back unchanged when find is absent.
   */
  private String replaceFirst(String original, String find, String replace) {
    int index = original.indexOf(find);
    if (index >= 0) return new StringBuffer(String.valueOf(original.substring(0, index))).append(replace).append(original.substring(index + find.length(), original.length())).toString();
    return original;
  }

  /**
   * Text containing '@' goes through MarkupLabel with secondaryText; other text is drawn as
   * centred plain lines.
   */
  private void drawLabel(DrawTarget draw, String text, String secondaryText, int x, int y) {
    if (text.indexOf("@") >= 0) {
      MarkupLabel markup = new MarkupLabel(text, secondaryText, false, true);
      markup.prepare(draw, font);
      int width = markup.width;
      int height = markup.height;
      Rect2 r1 = new Rect2(x, y, width, height);
      // Move the label below any label it overlaps
      for (int index = 0; index < placedLabels.size(); index++) {
        Rect2 r2 = (Rect2) placedLabels.elementAt(index);
        if (overlaps(r2, r1)) {
          r1 = new Rect2(r1.left, r2.top + r2.height, markup.width, markup.height);
          index = -1;
        }
      }
      placedLabels.addElement(r1);
      markup.draw(draw, r1.left, r1.top, markup.width, markup.height);
    } else {
      String[] strings = splitLines(text);
      int width = textWidth(draw, text);
      // getDefaultWidth serves as the line height, so three lines are three times that value tall.
      int height = draw.getDefaultWidth() * strings.length;
      int h = draw.getDefaultWidth();
      Rect2 r1 = new Rect2(x, y, width, height);
      for (int index = 0; index < placedLabels.size(); index++) {
        Rect2 r2 = (Rect2) placedLabels.elementAt(index);
        if (overlaps(r2, r1)) {
          r1 = new Rect2(r1.left, r2.top + r2.height, width, height);
          index = -1;
        }
      }
      placedLabels.addElement(r1);
      // Each line is centred within the width of the widest line.
      int lineX = r1.left + width / 2 - draw.measureString(strings[0]) / 2;
      draw.drawString(strings[0], lineX, r1.top);
      for (int line = 1; line < strings.length; line++)
        draw.drawString(strings[line], r1.left + width / 2 - draw.measureString(strings[line]) / 2, r1.top + h * line);
    }
  }

  private boolean overlaps(Rect2 r1, Rect2 r2) {
    return r1.intersects(r2);
  }

  /**
   * Splits on the two characters backslash and n, hence the skip of 2. For example "a\\nb" gives
   * {"a", "b"}, and text with no separator gives one element. The buffer holds up to 100 parts.
   */
  private String[] splitLines(String text) {
    String[] lines = new String[100];
    int i = 0;
    while (text.indexOf("\\n") > -1) {
      lines[i] = text.substring(0, text.indexOf("\\n"));
      text = text.substring(text.indexOf("\\n") + 2, text.length());
      i++;
      if (i >= lines.length) break;
    }
    lines[i] = text;
    String[] result = new String[i + 1];
    for (int ix = 0; ix <= i; ix++)
      result[ix] = lines[ix];
    return result;
  }

  @Override
  protected void paintItem(DrawTarget draw, DataSeries series, int startAt) {
    int y = top;
    placedLabels.removeAllElements();
    series.tags.removeAllElements();
    if (series instanceof ChartSeries2) {
      ChartSeries2 cs = (ChartSeries2) series;
      int count = cs.yValues.size();
      double[] minX = new double[count];
      double[] maxX = new double[count];
      int[] maxZ = new int[count];
      int[] minZ = new int[count];
      double[] startAngle = new double[count];
      double[] stopAngle = new double[count];
      double[] XAngle = new double[count];
      double[] percentage = new double[count];
      double cumulative = 0;
      double s = 0;
      for (int ix = 0; ix < count; ix++) {
        // p is the percent share; 3.6 * p turns it into degrees, so 25 % spans 90. The end angle
        // is rounded and the sweep measured from the rounded start, and the last slice takes
        // whatever remains up to 360 so the slices close the circle.
        double p = (100 * ((Double) cs.getY(ix)).doubleValue()) / cs.total;
        double endAngle = 3.6 * p + s;
        endAngle = MathUtil.round(endAngle);
        double sweepAngle = endAngle - s;
        if (ix == count - 1) sweepAngle = 360 - s;
        percentage[ix] = p;
        stopAngle[ix] = sweepAngle;
        XAngle[ix] = cumulative;
        startAngle[ix] = s;
        // minX and maxX hold the lowest and highest sine over the slice's two edges, widened to -1
        // or 1 when the slice spans 270 or 90 degrees; the constant turns degrees into radians for
        // Math.sin.
        double sine = Math.sin(s * 0.01745277777777778);
        minX[ix] = 1.0 * sine;
        maxX[ix] = 1.0 * sine;
        sine = 1.0 * Math.sin((s + sweepAngle) * 0.01745277777777778);
        if (sine > maxX[ix]) maxX[ix] = sine;
        if (sine < minX[ix]) minX[ix] = sine;
        if (s <= 270 && s + sweepAngle >= 270) minX[ix] = -1.0;
        if (s <= 90 && s + sweepAngle >= 90) maxX[ix] = 1.0;
        s = s + sweepAngle;
        cumulative = cumulative + p;
        Polyline polyline = new Polyline();
        series.tags.addElement(polyline);
      }
      // Order the slices by their vertical extent so they are painted back to front
      for (int ix = 0; ix < count; ix++) {
        // Each outer step picks the slice with the highest remaining maxX and, on its own, the one
        // with the highest remaining minX, then marks both with -2, below any sine, so neither is
        // picked again. Pass 0 paints in maxZ order and later passes in minZ order.
        double highestMax = -2.0;
        int highestMaxIndex = 0;
        double highestMin = -2.0;
        int highestMinIndex = 0;
        for (int ix2 = 0; ix2 < count; ix2++) {
          if (maxX[ix2] > highestMax) {
            highestMax = maxX[ix2];
            highestMaxIndex = ix2;
          }
          if (minX[ix2] > highestMin) {
            highestMin = minX[ix2];
            highestMinIndex = ix2;
          }
        }
        maxZ[ix] = highestMaxIndex;
        minZ[ix] = highestMinIndex;
        minX[highestMinIndex] = -2.0;
        maxX[highestMaxIndex] = -2.0;
      }
      // Example: width 200, height 120 and scale 1 give size 120, xMargin 40 and yMargin 0, which
      // centres the pie in the area.
      int minSize = width;
      if (this.height < minSize) minSize = this.height;
      int size = (int) (minSize * scale);
      int xMargin = (width - size) / 2;
      int yMargin = (height - size) / 2;
      int pieHeight = size;
      int depth = 1;
      if (donut) {
        // Example: size 120 gives pieHeight 60, moves y down 30 and gives a depth of 18 layers;
        // without donut there is one layer.
        pieHeight = (int) (size * 0.5);
        y = y + pieHeight / 2;
        depth = (int) (size * 0.15);
      }
      int xCentre = left + xMargin + size / 2;
      int yCentre = yMargin + y + size / 2;
      // Pass 0 and 1 fill the upper and lower halves layer by layer, pass 2 draws outlines and labels
      for (int pass = 0; pass < 3; pass++) {
        // Layers run from the deepest offset up to layer 0, so the top face is painted last. Pass
        // 2 runs only once, at layer depth - 1.
        for (int layer = depth - 1; layer >= 0; layer--) {
          if (pass != 2 || layer == depth - 1) {
            for (int ix = 0; ix < count; ix++) {
              int slice;
              if (pass == 0) slice = maxZ[ix];
              else slice = minZ[ix];
              boolean visible = true;
              // Slices with no pointVisible entry count as visible; a false entry removes the
              // outline and pushes the slice out.
              if (cs.pointVisible.size() > slice) visible = ((Boolean) cs.pointVisible.elementAt(slice)).booleanValue();
              LineStyle outline = visible ? this.outline : null;
              int explodeX = 0;
              int explodeY = 0;
              double y2 = ((Double) cs.getY(slice)).doubleValue();
              Border b = (Border) cs.points.elementAt(slice);
              if (b == null) b = new Border(ObjectFactory.createLabel(Colour.FILL));
              LineStyle lineStyle = new LineStyle(.2f, b.colour.darker(), 1);
              // Layers above 2 are filled two shades darker, giving the side wall its colour.
              if (layer > 2) b = new Border(b.colour.darker().darker());
              if (!visible) {
                // The push follows the slice's middle angle; y is negated because screen y grows
                // downward, and it is halved for donut to match the squashed ellipse.
                double radians = (startAngle[slice] + stopAngle[slice] / 2) * .01745277777777778;
                double sine = Math.sin(radians);
                double cosine = Math.cos(radians);
                explodeY = (int) (sine * labelOffset);
                explodeX = (int) (cosine * labelOffset);
                explodeY = explodeY * -1;
                if (donut) explodeY = explodeY / 2;
              }
              if (pass == 0 || pass == 1) {
                boolean visible2 = false;
                double arcStart = startAngle[slice];
                double arcSweep = stopAngle[slice];
                // Pass 0 draws the part of each slice within 0 to 180 degrees and pass 1 the part
                // from 180 on. Example: start 150 and sweep 60 give arc 150 to 180 with sweep 30
                // in pass 0, and arc 180 with sweep 30 in pass 1.
                if (pass == 0 && startAngle[slice] + stopAngle[slice] <= 180.0) visible2 = true;
                if (pass == 1 && startAngle[slice] >= 180.0 && startAngle[slice] + stopAngle[slice] >= 180.0) visible2 = true;
                if (pass == 1 && startAngle[slice] <= 180.0 && startAngle[slice] + stopAngle[slice] >= 180.0) {
                  visible2 = true;
                  arcSweep = arcSweep + arcStart - 180.0;
                  arcStart = 180.0;
                }
                if (pass == 0 && startAngle[slice] < 180.0 && startAngle[slice] + stopAngle[slice] > 180.0) {
                  arcSweep = 180.0 - arcStart;
                  visible2 = true;
                }
                if (visible2) {
                  b.fillArc(draw, left + xMargin + explodeX, yMargin + explodeY + y + layer, size, pieHeight, (int) arcStart, (int) arcSweep);
                  // Below the top layer a darker edge arc outlines each layer of the wall.
                  if (layer > 0) lineStyle.drawArc(draw, left + xMargin + explodeX, yMargin + explodeY + y + layer, size, pieHeight, (int) arcStart, (int) arcSweep);
                }
              }
              if (outline != null && pass == 2) {
                // The top face of each slice is outlined. With donut set, the lower rim half-arc
                // and the two vertical side edges are added.
                outline.drawArc(draw, xMargin + left, yMargin + y, size, pieHeight, (int) startAngle[slice], (int) stopAngle[slice]);
                if (donut) {
                  outline.drawArc(draw, xMargin + left, depth - 1 + (yMargin + y), size, pieHeight, 180, 180);
                  outline.drawLine(draw, xMargin + left, yMargin + y + pieHeight / 2, xMargin + left, yMargin + y + pieHeight / 2 + depth);
                  outline.drawLine(draw, xMargin + left + size, yMargin + y + pieHeight / 2, xMargin + left + size, yMargin + y + pieHeight / 2 + depth);
                }
                // The radius line sits at the slice's end angle and is drawn only with showRadius
                // set and donut off.
                double radians = .01745277777777778 * (startAngle[slice] + stopAngle[slice]);
                double sine = Math.sin(radians);
                double cosine = Math.cos(radians);
                int radiusY = (int) (sine * (size / 2));
                int radiusX = (int) (cosine * (size / 2));
                radiusY = radiusY * -1;
                radiusX = radiusX * 1;
                if (showRadius && !donut) outline.drawLine(draw, xCentre, yCentre, xCentre + radiusX, yCentre + radiusY);
              }
              if (pass == 2) {
                layer = depth - 1;
                // The polyline gets the centre and then the rim points at the end, two thirds, one
                // third and start of the slice, all moved by the explode offset.
                Polyline polyline = (Polyline) series.tags.elementAt(slice);
                polyline.addPoint(xCentre + explodeX, yMargin + y + pieHeight / 2 + explodeY);
                double radians = (startAngle[slice] + stopAngle[slice]) * .01745277777777778;
                double sine = Math.sin(radians);
                double cosine = Math.cos(radians);
                int pointY = (int) (sine * (pieHeight / 2));
                int pointX = (int) (cosine * (size / 2));
                pointY = pointY * -1;
                pointX = pointX * 1;
                polyline.addPoint(xCentre + explodeX + pointX, yMargin + y + pieHeight / 2 + pointY + explodeY);
                radians = (startAngle[slice] + stopAngle[slice] * 2.0 / 3.0) * .01745277777777778;
                sine = Math.sin(radians);
                cosine = Math.cos(radians);
                pointY = (int) (sine * (pieHeight / 2));
                pointX = (int) (cosine * (size / 2));
                pointY = pointY * -1;
                pointX = pointX * 1;
                polyline.addPoint(xCentre + explodeX + pointX, yMargin + y + pieHeight / 2 + pointY + explodeY);
                radians = (startAngle[slice] + stopAngle[slice] / 3.0) * .01745277777777778;
                sine = Math.sin(radians);
                cosine = Math.cos(radians);
                pointY = (int) (sine * (pieHeight / 2));
                pointX = (int) (cosine * (size / 2));
                pointY = pointY * -1;
                pointX = pointX * 1;
                polyline.addPoint(xCentre + explodeX + pointX, yMargin + y + pieHeight / 2 + pointY + explodeY);
                radians = startAngle[slice] * .01745277777777778;
                sine = Math.sin(radians);
                cosine = Math.cos(radians);
                pointY = (int) (sine * (pieHeight / 2));
                pointX = (int) (cosine * (size / 2));
                pointY = pointY * -1;
                pointX = pointX * 1;
                polyline.addPoint(xCentre + explodeX + pointX, yMargin + y + pieHeight / 2 + pointY + explodeY);
              }
              if (cs.labelFont != null && pass == 2) {
                draw.setColour(cs.titleFont);
                draw.setFont(cs.labelFont);
                // An empty formatted value becomes "0". The label shows the value, or the
                // percentage when cs.visible5 is set, or labelPattern when it is non-empty. The
                // text shown is then replaced by cs.unit if that is non-empty, and by
                // cs.labels[slice] when present, while milestones goes to the markup as secondary
                // text.
                String percentText = cs.formatValue(new Double(percentage[slice]));
                if (percentText.compareTo("") == 0) percentText = "0";
                percentText = new StringBuffer(String.valueOf(percentText)).append(" %").toString();
                String value = cs.formatValue(new Double(y2));
                if (value.compareTo("") == 0) value = "0";
                String milestones = value;
                if (cs.visible5) milestones = percentText;
                if (labelPattern.length() > 0) {
                  milestones = labelPattern;
                  milestones = replaceFirst(milestones, "#PERCENTAGE#", percentText);
                  milestones = replaceFirst(milestones, "#VALUE#", value);
                  if (cs.labels2.size() > slice) milestones = replaceFirst(milestones, "#LABEL#", (String) cs.labels2.elementAt(slice));
                }
                String labels = milestones;
                if (cs.unit.length() > 0) labels = cs.unit;
                if (cs.labels != null && cs.labels.length > slice)
                  labels = cs.labels[slice];
                double midRadians = (startAngle[slice] + stopAngle[slice] / 2) * .01745277777777778;
                double midSin = Math.sin(midRadians);
                double midCos = Math.cos(midRadians);
                // The label position starts on the ellipse at the slice's middle angle, scaled by
                // cs.scale.
                int projY = (int) (midSin * (pieHeight / 2) * cs.scale);
                int projX = (int) (midCos * (size / 2) * cs.scale);
                projY = projY * -1;
                projX = projX * 1;
                int shiftY = projY;
                int shiftX = projX;
                int labelDx = 5;
                // Labels on the left (cos < 0) are moved left by their width plus 5. Labels on the
                // upper half (sin > 0) sit 5 above the point, the others one line height plus 5
                // below.
                if (midCos < 0.0) labelDx = (textWidth(draw, labels) + 5) * -1;
                int labelDy = 5 + draw.getDefaultWidth();
                if (midSin > 0.0) labelDy = -5;
                int labelY;
                int labelX;
                // In donut mode the position is taken from the squashed centre and includes the
                // explode offset; otherwise it is taken from yCentre and the offset is left out.
                if (donut) {
                  labelY = y + yMargin + pieHeight / 2 + explodeY + shiftY + labelDy;
                  labelX = xCentre + explodeX + shiftX + labelDx;
                } else {
                  labelY = yCentre + shiftY + labelDy;
                  labelX = xCentre + shiftX + labelDx;
                }
                double midAngle = startAngle[slice] + stopAngle[slice] / 2;
                double anchorRadians = .01745277777777778 * midAngle;
                double anchorSin = Math.sin(anchorRadians);
                double anchorCos = Math.cos(anchorRadians);
                // The anchor is the rim point at the middle angle, moved by the explode offset;
                // the leader line ends there.
                int anchorY = (int) (anchorSin * (pieHeight / 2));
                int anchorX = (int) (anchorCos * (size / 2));
                anchorX = 1 * anchorX + xCentre + explodeX;
                anchorY = yMargin + y + pieHeight / 2 + -1 * anchorY + explodeY;
                if (leaderLine != null) {
                  int labelWidth = draw.measureString(labels);
                  int lineHeight = draw.getDefaultWidth();
                  int lineStartY = labelY;
                  int lineStartX = labelX;
                  int lineEndY = labelY;
                  int lineEndX = labelX;
                  // The side of the label the line joins depends on the middle angle: right,
                  // upper, left or lower sector. At boundary angles such as 45 the later test
                  // wins, because its assignments overwrite the earlier ones.
                  if (midAngle <= 45.0 || midAngle >= 315.0) {
                    lineStartX = labelX - 10;
                    lineEndX = labelX - 1;
                    lineStartY = labelY;
                    lineEndY = labelY;
                  }
                  if (midAngle >= 45.0 && midAngle <= 135.0) {
                    lineStartX = labelX + labelWidth / 2;
                    lineStartY = labelY + 10;
                    lineEndX = labelX + labelWidth / 2;
                    lineEndY = labelY + 2;
                  }
                  if (midAngle <= 225.0 && midAngle >= 135.0) {
                    lineStartX = labelX + labelWidth + 10;
                    lineEndX = labelX + labelWidth;
                    lineStartY = labelY;
                    lineEndY = labelY;
                  }
                  if (midAngle >= 225.0 && midAngle <= 315.0) {
                    lineStartX = labelX + labelWidth / 2;
                    lineStartY = labelY - lineHeight - 10;
                    lineEndX = labelX + labelWidth / 2;
                    lineEndY = labelY - lineHeight - 2;
                  }
                  // One segment runs from the rim anchor to the near edge of the label and a
                  // second runs a short stub toward the label.
                  leaderLine.drawLine(draw, lineStartX, lineStartY, anchorX, anchorY);
                  leaderLine.drawLine(draw, lineStartX, lineStartY, lineEndX, lineEndY);
                }
                drawLabel(draw, labels, milestones, labelX, labelY);
              }
            }
          }
        }
      }
    }
  }
}
