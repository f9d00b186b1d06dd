/*
 * Paints a data series as a ribbon with depth: each segment between neighbouring points becomes a
 * quadrilateral pushed right and up by ballWidth at a per-row skew, with an optional filled area,
 * markers and value labels. Pass 0 fills faces and back edges, pass 1 draws the area, markers and
 * front edges over them, pass 2 the labels; tags is refilled with marker outlines.
 */
package com.welvitro.mobile.train;

import java.lang.reflect.Array;

public class SeriesPainter extends ChartSeries3 {
  public boolean smoothed = false;
  public LineStyle lineStyle = null;
  public int spacing = 0;

  @Override
  protected void paintItem(DrawTarget canvas, DataSeries element, int row) {
    int i, j;
    int size = items.size();
    element.tags.removeAllElements();
    if (element instanceof DataSeries2)  {
      boolean skipPoint;
      DataSeries2 bs = (DataSeries2) element;
      int size2 = bs.getSize();
      LineStyle pathRenderer = lineStyle;
      // Worked case: shapeInset 30 over 3 items gives ballWidth 10, so row 0 gets skew 20 and row
      // 2 skew 0; a spacing of 4 then narrows ballWidth to 6 while skew keeps 10.
      int ballWidth = (shapeInset / size);
      int skew = (size - (row + 1)) * ballWidth;
      if (spacing < ballWidth)
        ballWidth = (ballWidth - spacing);
      new Border(bs.owner.colour);
      Border fillShade2 = new Border(bs.owner.colour, bs.owner.scale);
      // fillShade3 is one step darker than the base shade, used for the area and steep rising
      // faces; fillShade4, two steps darker, for the area's end cap.
      Border fillShade3 = new Border(fillShade2.colour.darker(), fillShade2.scale);
      if (pathRenderer == null)
          pathRenderer = new LineStyle((float)0.2, fillShade2.colour.toRgb(), 1); 
      Border fillShade4 = new Border(fillShade2.colour.darker().darker(), fillShade2.scale);
      Axis valueRenderer = super.getValueAxis(element);
      Axis indexRenderer = super.getBaseAxis(element);
      int[] dims = new int[2]; dims[0] = 2; dims[1] = size2;
      double[][] valuePoints = (double[][]) Array.newInstance(double.class, dims);
      boolean[] skipFlags = new boolean[size2];
      for (int pass = 0; pass < 3; pass++) {
        // Needs a listener and two or more points: the polygon drops from the first x to the axis
        // minimum, follows the data with null y as 0, and returns to the minimum at the last x,
        // giving n+2 vertices.
        if (bs.listener != null && size2 > 1 && pass == 1) {
          int[] dims2 = new int[2]; dims2[0] = 2; dims2[1] = size2 + 2;
          double[][] backPolygon = (double[][]) Array.newInstance(double.class, dims2);
          double lastValue = 0;
          for (i = 0; i < size2; i++) {
            double value = (Double) bs.getX(i);
            lastValue = value;
            double value2 = bs.getY(i) == null ? 0 : (Double) bs.getY(i);
            if (i == 0) {
              backPolygon[0][0] = value;
              backPolygon[1][0] = valueRenderer.min;
            } 
            backPolygon[0][i + 1] = value;
            backPolygon[1][i + 1] = value2;
          } 
          backPolygon[0][size2 + 1] = lastValue;
          backPolygon[1][size2 + 1] = valueRenderer.min;
          if (smoothed)
            backPolygon = clipToRange(backPolygon, valueRenderer.max, valueRenderer.min); 
          int[] dims3 = new int[2]; dims3[0] = 2; dims3[1] = backPolygon[0].length;
          int[][] pixelPoints = (int[][]) Array.newInstance(int.class, dims3);
          for (i = 0; i < backPolygon[0].length; i++) {
            pixelPoints[0][i] = indexRenderer.toPixel(backPolygon[0][i]) + skew;
            pixelPoints[1][i] = valueRenderer.toPixel(backPolygon[1][i]) - skew;
          } 
          fillShade3.drawPolygon(canvas, pixelPoints[0], pixelPoints[1], pixelPoints[0].length);
          // Unclipped, the last two vertices are the closing point on the minimum and the last
          // data point, so this quadrilateral is the end face at the last x, extruded by
          // ballWidth.
          int[] corners1 = new int[4];
          int[] corners2 = new int[4];
          corners1[0] = pixelPoints[0][pixelPoints[0].length - 1];
          corners2[0] = pixelPoints[1][pixelPoints[0].length - 1];
          corners1[1] = pixelPoints[0][pixelPoints[0].length - 1] + ballWidth;
          corners2[1] = pixelPoints[1][pixelPoints[0].length - 1] - ballWidth;
          corners1[2] = pixelPoints[0][pixelPoints[0].length - 2] + ballWidth;
          corners2[2] = pixelPoints[1][pixelPoints[0].length - 2] - ballWidth;
          corners1[3] = pixelPoints[0][pixelPoints[0].length - 2];
          corners2[3] = pixelPoints[1][pixelPoints[0].length - 2];
          fillShade4.drawPolygon(canvas, corners1, corners2, 4);
        } 
        for (i = 0; i < size2; i++) {
          double v = (Double) bs.getX(i);
          double v2 = bs.getY(i) == null ? 0 : (Double) bs.getY(i);
          // A null y is skipped unless a listener is set; then it counts as 0, as in the filled
          // area.
          skipPoint = false;
          if (bs.getY(i) == null)
            skipPoint = true; 
          if (bs.listener != null)
            skipPoint = false; 
          skipFlags[i] = skipPoint;
          int x = indexRenderer.toPixel(v);
          int y = valueRenderer.toPixel(v2);
          if (bs.owner != null && (pass == 0 || pass == 1)) {
            valuePoints[0][i] = v;
            valuePoints[1][i] = v2;
          } 
          // Markers are drawn in pass 1 only, for points inside the value range, each at the
          // unskewed pixel position, and each outline goes into tags.
          if (bs.visible6 && pass == 1 && 
            !skipPoint && v2 <= valueRenderer.max && v2 >= valueRenderer.min) {
            canvas.setFont(bs.textStyle);
            if (bs.spriteRef == null) {
              canvas.fillRect(x - 3, y - 3, 6, 6);
              Polyline points = new Polyline();
              points.addPoint(x - 3, y - 3);
              points.addPoint(x - 3, y + 3);
              points.addPoint(x + 3, y + 3);
              points.addPoint(x + 3, y - 3);
              bs.tags.addElement(points);
            } else {
              x -= bs.spriteRef.getWidth() / 2;
              y -= bs.spriteRef.getHeight() / 2;
              canvas.drawImageAt(bs.spriteRef, x, y);
              Polyline points = new Polyline();
              points.addPoint(x, y);
              points.addPoint(x, bs.spriteRef.getHeight() + y);
              points.addPoint(bs.spriteRef.getWidth() + x, bs.spriteRef.getHeight() + y);
              points.addPoint(x + bs.spriteRef.getWidth(), y);
              bs.tags.addElement(points);
            } 
          } 
          if (bs.colorInfo != null && pass == 2 && 
            !skipPoint && v2 <= valueRenderer.max && v2 >= valueRenderer.min) {
            canvas.setFont(bs.fontStyle);
            canvas.setPalette(bs.colorInfo);
            String valueText = bs.formatValue(new Double(v2));
            // Text precedence: a per-point labels entry, then a non-empty unit, then the formatted
            // value, which is always passed as the second argument.
            String label = valueText;
            if (element.unit.length() > 0)
                label = element.unit; 
            if (bs.labels != null && bs.labels.length > i)
                label = bs.labels[i]; 
            MarkupLabel cr = new MarkupLabel(label, valueText, false, false);
            cr.prepare(canvas, font);
            // Drawn up and right of the point by 4 pixels plus skew and ballWidth, raised by its
            // own height so it ends at that corner.
            cr.draw(canvas, ((x + 4) + skew) + ballWidth, ((y - 4) - skew) - ballWidth - cr.height, -1, -1);
          } 
        } 
        if ((pass == 0 || pass == 1) && 
          bs.owner != null) {
          double[][] pointsJ = valuePoints;
          if (smoothed)
            pointsJ = clipToRange(valuePoints, valueRenderer.max, valueRenderer.min); 
          int[] dims2 = new int[2]; dims2[0] = 2; dims2[1] = pointsJ[0].length;
          int[][] coords = (int[][]) Array.newInstance(int.class, dims2);
          // smoothed is tested first because a clipped array can be longer than skipFlags, which
          // is indexed only when smoothed is off.
          for (i = 0; i < pointsJ[0].length; i++) {
            boolean skipPointJ = false;
            if (!smoothed && skipFlags[i])
              skipPointJ = true; 
            if (!skipPointJ) {
              coords[0][i] = indexRenderer.toPixel(pointsJ[0][i]);
              coords[1][i] = valueRenderer.toPixel(pointsJ[1][i]);
            } 
          } 
          for (j = 1; j < pointsJ[0].length; j++) {
            boolean skipPointJ = false;
            if (!smoothed && (skipFlags[j] || skipFlags[j - 1]))
              skipPointJ = true; 
            if (!skipPointJ) {
              boolean draw = true;
              // After clipping, a stretch with both ends on max or both on min is a cut-off part
              // and gets no face.
              if (smoothed && pointsJ[1][j - 1] == valueRenderer.max && pointsJ[1][j] == valueRenderer.max)
                draw = false; 
              if (smoothed && pointsJ[1][j - 1] == valueRenderer.min && pointsJ[1][j] == valueRenderer.min)
                draw = false; 
              if (draw) {
                int[] corners1 = new int[4];
                int[] corners2 = new int[4];
                corners1[0] = coords[0][j - 1] + skew;
                corners2[0] = coords[1][j - 1] - skew;
                corners1[1] = coords[0][j] + skew;
                corners2[1] = coords[1][j] - skew;
                corners1[3] = (coords[0][j - 1] + skew) + ballWidth;
                corners2[3] = (coords[1][j - 1] - skew) - ballWidth;
                corners1[2] = (coords[0][j] + skew) + ballWidth;
                corners2[2] = (coords[1][j] - skew) - ballWidth;
                // Pixel steepness |dy/dx|; a vertical segment divides by zero in double, giving
                // Infinity, or NaN when dy is also 0, which fails every comparison.
                double slope = Math.abs((double)(corners2[0] - corners2[1]) / (double)(corners1[1] - corners1[0]));
                Border fs = fillShade2;
                boolean fof = false;
                // Pixel y grows downward, so this tests for a rising or level segment; steeper
                // than 45 degrees takes the darker shade and drops the start-end connector, e.g.
                // (0,100) to (5,80) has slope 4.
                if (corners2[0] >= corners2[1] && slope > 1.0) {
                  fof = true;
                  fs = fillShade3;
                } 
                // Pass 0 fills the face and draws its back edge from corner 2 to 3; pass 1 draws
                // the front edge and, unless steep-rising, the connector from corner 3 to 0.
                if (pass == 0)
                  fs.drawPolygon(canvas, corners1, corners2, 4); 
                if (pass == 0)
                  pathRenderer.drawLine(canvas, corners1[2], corners2[2], corners1[3], corners2[3]); 
                if (pass == 1) {
                  pathRenderer.drawLine(canvas, corners1[0], corners2[0], corners1[1], corners2[1]);
                  if (!fof)
                    pathRenderer.drawLine(canvas, corners1[3], corners2[3], corners1[0], corners2[0]); 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
  }
  /**
   * Clips a polyline, x in row 0 and y in row 1, to the y band min..max using interpolated
   * boundary crossings; each input point adds at most two vertices. With min 0 and max 10,
   * (0,5),(1,15),(2,5) becomes (0,5),(0.5,10),(1.5,10),(2,5).
   */
  protected double[][] clipToRange(double[][] points, double max, double min) {
    double[][] dims2 = new double[2][points[0].length * 2];
    if (points[0].length == 0)
      return points; 
    // 0 = inside the range, 1 = below min, 2 = above max
    int lState = 0;
    if (points[1][0] < min)
        lState = 1; 
    if (points[1][0] > max)
        lState = 2; 
    int protoSize = 0;
    if (lState == 0) {
      dims2[0][0] = points[0][0];
      dims2[1][0] = points[1][0];
      protoSize = 1;
    } 
    for (int i = 1; i < points[0].length; i++) {
      int nState = 0;
      if (points[1][i] < min)
          nState = 1; 
      if (points[1][i] > max)
          nState = 2; 
      if (nState == 0 && lState == 0) {
        dims2[0][protoSize] = points[0][i];
        dims2[1][protoSize] = points[1][i];
        protoSize++;
      } 
      // nR is the bound on the outside side and xr where the segment meets it; the states differ,
      // so the y values differ and the divisor is never zero. On re-entry the crossing and the
      // current point go in x order; on leaving only the crossing.
      if (nState != lState && (nState == 0 || lState == 0)) {
        double nR = min;
        if (nState == 2 || lState == 2) {
          nR = max;
        } 
        double slope = (points[0][i] - points[0][i - 1]) / (points[1][i] - points[1][i - 1]);
        double xr = slope * (nR - points[1][i - 1]) + points[0][i - 1];
        double xj = points[0][i];
        if (nState == 0 && xj < xr) {
          dims2[0][protoSize] = xj;
          dims2[1][protoSize] = points[1][i];
          protoSize++;
        } 
        dims2[0][protoSize] = xr;
        dims2[1][protoSize] = nR;
        protoSize++;
        if (nState == 0 && xj >= xr) {
          dims2[0][protoSize] = xj;
          dims2[1][protoSize] = points[1][i];
          protoSize++;
        } 
      } 
      // Jumping from below to above crosses both bounds, min then max when rising and max then min
      // when falling: (0,-10) to (1,20) in 0..10 adds (0.333,0) then (0.667,10).
      if (nState != lState && nState != 0 && lState != 0) {
        double slope = (points[0][i] - points[0][i - 1]) / (points[1][i] - points[1][i - 1]);
        double xMax = points[0][i - 1] + (max - points[1][i - 1]) * slope;
        double xMin = slope * (min - points[1][i - 1]) + points[0][i - 1];
        if (nState == 2) {
          dims2[0][protoSize] = xMin;
          dims2[1][protoSize] = min;
          protoSize++;
          dims2[0][protoSize] = xMax;
          dims2[1][protoSize] = max;
          protoSize++;
        } else {
          dims2[0][protoSize] = xMax;
          dims2[1][protoSize] = max;
          protoSize++;
          dims2[0][protoSize] = xMin;
          dims2[1][protoSize] = min;
          protoSize++;
        } 
      } 
      lState = nState;
    } 
    double[][] newPoints = (double[][]) Array.newInstance(double.class, new int[] { 2, protoSize });
    for (int i = 0; i < protoSize; i++) {
      newPoints[0][i] = dims2[0][i];
      newPoints[1][i] = dims2[1][i];
    } 
    return newPoints;
  }
}
