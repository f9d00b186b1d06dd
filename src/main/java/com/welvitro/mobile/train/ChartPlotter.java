/*
 * Draws a DataSeries2 onto a DrawTarget using the series' base axis for x and value axis for y.
 * When the series has a listener and more than one point, it first builds a closed outline from
 * the axis minimum up through every point and back down, and hands it to the listener as a filled
 * area. It then walks the points twice: pass 0 stores values for the connecting line and draws
 * TrainingSet error bars, and pass 1 draws drop lines, markers and value labels. Once pass 0
 * finishes, the stored values are optionally clipped by clipSeries and joined into a line.
 */
package com.welvitro.mobile.train;

/**
 * Plots data series as lines, filled areas, error bars, markers and value labels.
 */
public class ChartPlotter extends ChartSeries3 {
    /**
     * When set, a label whose formatted value is exactly "0" gets an empty value string.
     */
    public boolean hideZeroLabels;
    /**
     * When set, the area outline and connecting line are clipped to the value axis range. Segments
     * lying flat on a limit are then skipped, and null points are no longer treated as gaps.
     */
    public boolean clipToRange;
    public int errorMode;
    /**
     * Side of the square marker in pixels, centred on the point with integer halving: 6 covers x-3
     * to x+3.
     */
    public int markerSize;
    /**
     * Pixel coordinates of the first and last points of the most recent area outline: column 0 is
     * the start point and column 1 is the end point, with row 0 holding x and row 1 holding y.
     */
    protected int[][] cachedPixels;

    public ChartPlotter() {
        hideZeroLabels = false;
        clipToRange = false;
        errorMode = 0; // 0: none
        // 1: Line
        // 2: VBar
        markerSize = 6;
        cachedPixels = new int[2][2];
    }

    /**
     * Paints the items of the series to the graphics context.
     */
    @Override
    protected void paintItem(DrawTarget g, DataSeries si, int height) {
        int i;
        int j;
        boolean unspecified;
        int xpixel;
        int ypixel;
        int pIndex;
        double[][] realBuffer;
        boolean[] nullBuffer;
        int[][] pixels;
        // Tags are rebuilt on every paint, so after this call they hold one outline per marker
        // drawn.
        si.tags.removeAllElements();
        // Any other series type is not drawn, though its tags are still cleared.
        if (si instanceof DataSeries2 == false) {
            return;
        }

        DataSeries2 piItem = (DataSeries2) si;
        int size = piItem.getSize();
        Axis ayaxis = super.getValueAxis(si);
        Axis axaxis = super.getBaseAxis(si);

        // A filled area needs at least two points, plus a listener to paint it.
        if (piItem.listener != null && size > 1) {
            // Outline of the area under the series, starting and ending on the minimum value
            realBuffer = new double[2][size + 2];

            // These keep the last point's values after the loop so the outline can be closed below
            // it.
            double lastX = 0;
            double lastY = 0;
            for (j = 0; j < size; j++) {
                lastX = (Double) piItem.getX(j);
                // A missing y value counts as 0 in the area.
                lastY = (piItem.getY(j) == null) ? 0 : ((Double) piItem.getY(j)).doubleValue();
                if (j == 0) {
                    realBuffer[0][0] = lastX;
                    // The outline starts at the first x on the axis minimum, so the filled shape
                    // rests on the bottom of the range.
                    realBuffer[1][0] = ayaxis.min;
                }

                realBuffer[0][j + 1] = lastX;
                realBuffer[1][j + 1] = lastY;
            }

            // Closing point: the last x dropped back to the axis minimum, giving size + 2 points
            // in total.
            realBuffer[0][size + 1] = lastX;
            realBuffer[1][size + 1] = ayaxis.min;

            if (clipToRange)
                realBuffer = clipSeries(realBuffer, ayaxis.max,
                        ayaxis.min);

            pixels = new int[2][realBuffer[0].length];
            for (i = 0; i < realBuffer[0].length; i++) {
                pixels[0][i] = axaxis.toPixel(realBuffer[0][i]);
                pixels[1][i] = ayaxis.toPixel(realBuffer[1][i]);
            }

            // The cached ends are taken after clipping, so they match what is actually painted.
            cachedPixels[0][0] = pixels[0][0];
            cachedPixels[1][0] = pixels[1][0];
            cachedPixels[0][1] = pixels[0][pixels[0].length - 1];
            cachedPixels[1][1] = pixels[1][pixels[0].length - 1];

            // The area is painted only when flags is 0; the outline and cache are computed either
            // way.
            if (piItem.flags == 0) {
                piItem.listener.paintArea(g, pixels[0], pixels[1], pixels[0].length);
            }
        }

        // Pass 0 fills realBuffer and nullBuffer and draws TrainingSet bars. Pass 1 draws drop
        // lines, markers and labels. Both passes recompute each point's pixels.
        realBuffer = new double[2][size];
        nullBuffer = new boolean[size];
        for (pIndex = 0; pIndex < 2; pIndex++) {
            for (j = 0; j < size; j++) {
                unspecified = false;
                double rx = (Double) piItem.getX(j);
                double ry;
                if (piItem.getY(j) == null) {
                    ry = 0;
                    unspecified = true;
                } else {
                    ry = (Double) piItem.getY(j);
                }
                // With a listener, missing values are never gaps, so markers, labels and lines
                // treat them as 0.
                if (piItem.listener != null) {
                    unspecified = false; // with a listener a missing value is plotted as 0
                }

                xpixel = axaxis.toPixel(rx);
                ypixel = ayaxis.toPixel(ry);

                nullBuffer[j] = unspecified;
                // Values are recorded only in pass 0 and only when there is an owner to draw the
                // line.
                if (piItem.owner != null && pIndex == 0) {
                    realBuffer[0][j] = rx;
                    realBuffer[1][j] = ry;
                }

                // Vertical line from the axis minimum up to the point, drawn in pass 1 even for
                // missing values plotted at 0.
                if (piItem.secondaryOwner != null && pIndex == 1) {
                    piItem.secondaryOwner.drawLine(g, xpixel,
                            ayaxis.toPixel(ayaxis.min), xpixel, ypixel);
                }

                if (si instanceof TrainingSet && pIndex == 0) {
                    TrainingSet tsi;
                    int stylePixel;
                    int styleRy;
                    tsi = (TrainingSet) si;
                    // Unlocked training sets draw a vertical line between target and input at this
                    // x. When active, the line gets 3-pixel caps at both ends.
                    if (!tsi.locked && !unspecified) {

                        styleRy = ayaxis.toPixel(((Double) (tsi.targets.elementAt(j))).doubleValue());
                        stylePixel = ayaxis.toPixel(((Double) (tsi.inputs.elementAt(j))).doubleValue());

                        tsi.rateParam.drawLine(g, xpixel, styleRy, xpixel, stylePixel);
                        if (tsi.active)
                            tsi.rateParam.drawLine(g, xpixel - 3, styleRy, xpixel + 3, styleRy);
                        if (tsi.active)
                            tsi.rateParam.drawLine(g, xpixel - 3, stylePixel, xpixel + 3, stylePixel);

                        // Line error mode: a tick of width digits to the left at the value and
                        // another to the right at the weight.
                        if (errorMode == 1) {
                            styleRy = ayaxis.toPixel(ry);

                            tsi.rateParam.drawLine(g, xpixel - tsi.digits, styleRy, xpixel, styleRy);

                            // Overwriting ry and ypixel here does not affect the line, because
                            // realBuffer already holds the original value.
                            ry = ((Double) (tsi.weights.elementAt(j))).doubleValue();
                            ypixel = ayaxis.toPixel(ry);

                            tsi.rateParam.drawLine(g, xpixel + tsi.digits, ypixel, xpixel, ypixel);
                        }

                        // Bar error mode: a box of width digits centred on x, spanning the pixel
                        // rows of the value and the weight.
                        if (errorMode == 2) {
                            int y1, y2;

                            y1 = ayaxis.toPixel(ry);
                            y2 = ayaxis.toPixel((Double) tsi.weights.elementAt(j));

                            // y1 becomes the top and bottom the lower edge of the bar
                            Border aiBorder = new Border(tsi.inputType);
                            int bottom;
                            // The bar's fill style depends on which endpoint is lower on screen.
                            // The two rows are then ordered so that y1 is the top and bottom is
                            // the larger pixel row.
                            if (y2 > y1) {
                                aiBorder = new Border(tsi.outputType);
                                bottom = y2;
                            } else {
                                bottom = y1;
                                y1 = y2;
                            }
                            aiBorder.fill(g, xpixel - tsi.digits / 2, y1, xpixel + tsi.digits / 2, bottom);

                            tsi.rateParam.drawRect(g, xpixel + tsi.digits / 2, bottom, xpixel - tsi.digits / 2, y1);
                        }
                    }
                }

                // Markers are drawn only in pass 1 and only for values inside the axis range.
                if (piItem.visible6 && pIndex == 1 && !unspecified && ry <= ayaxis.max && ry >= ayaxis.min) {
                    g.setPalette(piItem.textStyle);
                    Polyline ipPolyline = new Polyline();
                    if (piItem.spriteRef == null) {
                        g.fillRect(xpixel - markerSize / 2, ypixel - markerSize / 2, markerSize, markerSize);

                        ipPolyline.addPoint(xpixel - markerSize / 2, ypixel - markerSize / 2);
                        ipPolyline.addPoint(xpixel - markerSize / 2, ypixel + markerSize / 2);
                        ipPolyline.addPoint(xpixel + markerSize / 2, ypixel + markerSize / 2);
                        ipPolyline.addPoint(xpixel + markerSize / 2, ypixel - markerSize / 2);
                    } else {
                        int ix;
                        int iy;
                        ix = xpixel - piItem.spriteRef.getWidth() / 2;
                        iy = ypixel - piItem.spriteRef.getHeight() / 2;

                        g.drawImageAt(piItem.spriteRef, ix, iy);

                        ipPolyline.addPoint(ix, iy);
                        ipPolyline.addPoint(ix, piItem.spriteRef.getHeight() + iy);
                        ipPolyline.addPoint(piItem.spriteRef.getWidth() + ix, piItem.spriteRef.getHeight() + iy);
                        ipPolyline.addPoint(ix + piItem.spriteRef.getWidth(), iy);
                    }
                    // The outline recorded here is the marker square or the sprite's bounding box.
                    piItem.tags.addElement(ipPolyline);
                }

                // This block has no pass test, so a locked training set draws its circle in both
                // passes.
                if (si instanceof TrainingSet && ((TrainingSet) si).locked && !unspecified) {
                    TrainingSet tsi;
                    tsi = (TrainingSet) si;

                    g.setPalette(piItem.textStyle);

                    double dIdealValue = 0;
                    if (tsi.inputs.size() > j)
                        dIdealValue = ((Double) (tsi.inputs.elementAt(j))).doubleValue();
                    // The radius is the pixel distance between value and value plus input. For
                    // example, with 10 pixels per unit and an input of 1, the radius is 10.
                    int rx2 = ayaxis.toPixel(dIdealValue + ry);

                    int steering = rx2 - ypixel;
                    if (steering < 0)
                        steering *= -1;

                    if (steering > 0) {
                        if (tsi.normalized)
                            g.fillArc(xpixel - steering, ypixel - steering, steering * 2, steering * 2, 0, 360);
                        else
                            g.drawArc(xpixel - steering, ypixel - steering, steering * 2, steering * 2, 0, 360);
                    }
                }

                if (piItem.colorInfo != null && pIndex == 1 && (!unspecified) && ry <= ayaxis.max && ry >= ayaxis.min) {
                    g.setPalette(piItem.fontStyle);

                    g.setFont(piItem.colorInfo);
                    String value = piItem.formatValue(new Double(ry));
                    // Labels follow the same range and pass-1 rules as markers.
                    if (hideZeroLabels && value.compareTo("0") == 0)
                        value = "";
                    String out = value;
                    // Displayed text: a non-empty unit replaces the value, and a per-point label,
                    // when present, overrides both. The formatted value is still passed separately
                    // to MarkupLabel.
                    if (si.unit.length() > 0) {
                        out = si.unit;
                    }

                    if (si.labels != null && si.labels.length > j)
                        out = si.labels[j];

                    MarkupLabel groupRotatedText = new MarkupLabel(out, value, false, false);

                    groupRotatedText.prepare(g, font);
                    // The label is placed 4 pixels above the point, lifted by its own prepared
                    // height.
                    groupRotatedText.draw(g, xpixel, ypixel - 4 - groupRotatedText.height, -1, -1);
                }
            }

            // The line is built once, after pass 0 has filled realBuffer.
            if (pIndex == 0) {
                if (piItem.owner != null) {
                    if (clipToRange)
                        realBuffer = clipSeries(realBuffer, ayaxis.max,
                                ayaxis.min);

                    pixels = new int[2][realBuffer[0].length];
                    for (i = 0; i < realBuffer[0].length; i++) {
                        boolean bool = false;
                        // nullBuffer is consulted only without clipping, because clipping changes
                        // the point count so that indices no longer line up. Pixels for skipped
                        // points stay 0.
                        if (!clipToRange && nullBuffer[i])
                            bool = true;

                        if (!bool) {
                            pixels[0][i] = axaxis.toPixel(realBuffer[0][i]);
                            pixels[1][i] = ayaxis.toPixel(realBuffer[1][i]);
                        }
                    }

                    // A non-zero flags value hands the pixels to paintPixelSeries instead of
                    // drawing segments.
                    if (piItem.flags != 0) {
                        paintPixelSeries(g, pixels, piItem);
                    } else {
                        for (i = 1; i < realBuffer[0].length; i++) {
                            boolean bool = false;
                            if (!clipToRange && (nullBuffer[i] || nullBuffer[i - 1]))
                                bool = true;

                            if (!bool) {
                                boolean bool2 = true;

                                // After clipping, a segment with both ends exactly on the same
                                // limit is a clipped-off stretch, so it is not drawn.
                                if (clipToRange && realBuffer[1][i - 1] == ayaxis.max && realBuffer[1][i] == ayaxis.max)
                                    bool2 = false;
                                if (clipToRange && realBuffer[1][i - 1] == ayaxis.min && realBuffer[1][i] == ayaxis.min)
                                    bool2 = false;

                                if (bool2) {
                                    piItem.owner.drawLine(g, pixels[0][i - 1], pixels[1][i - 1], pixels[0][i], pixels[1][i]);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints a series whose flags are set; does nothing by default.
     */
    protected void paintPixelSeries(DrawTarget g, int[][] pixels, DataSeries2 si) {
    }

    /**
     * Clips a polyline to the value range [min, max], inserting the points where it crosses the limits.
     */
    protected double[][] clipSeries(double[][] values, double max, double min) {
        double[][] result;
        double dIntercept, dGradient;
        int prevOut, curOut; // 0: inside, 1: below min, 2: above max
        int j;

        // Each input step appends at most two points, so twice the input length is always enough.
        result = new double[2][values[0].length * 2];
        // An empty series is returned unchanged.
        if (values[0].length == 0)
            return values;

        prevOut = 0;
        if (values[1][0] < min)
            prevOut = 1; // below min
        if (values[1][0] > max)
            prevOut = 2; // above max

        // The first point is kept only when it lies inside the range; an outside start contributes
        // only crossing points later.
        if (prevOut == 0) {
            result[0][0] = values[0][0];
            result[1][0] = values[1][0];
            j = 1;
        } else {
            j = 0;
        }

        for (int i = 1; i < values[0].length; i++) {
            curOut = 0;
            if (values[1][i] < min)
                curOut = 1; // below min
            if (values[1][i] > max)
                curOut = 2; // above max

            // Both ends inside: keep the current point as is.
            if (curOut == 0 && prevOut == 0) {
                result[0][j] = values[0][i];
                result[1][j] = values[1][i];
                j++;
            }

            if (curOut != prevOut && (curOut == 0 || prevOut == 0)) {
                // crossing one clipping line
                double limit;
                // The crossed limit is max if either end is above it, and min otherwise.
                if (curOut != 2 && prevOut != 2)
                    limit = min;
                else
                    limit = max;

                // dGradient is dx/dy, which cannot divide by zero here because one end is inside
                // and the other strictly outside. With min 0, max 10, and points (0,5) then
                // (2,15): dGradient is 0.2, and the crossing at max gives x = 0.2*5+0 = 1,
                // appending (1,10).
                dGradient = (values[0][i] - values[0][i - 1]) / (values[1][i] - values[1][i - 1]);
                dIntercept = dGradient * (limit - values[1][i - 1]) + values[0][i - 1];

                // When re-entering, the current point is placed before or after the crossing
                // according to its x, so points stay in x order.
                if (curOut == 0 && values[0][i] < dIntercept) {
                    result[0][j] = values[0][i];
                    result[1][j] = values[1][i];
                    j++;
                }
                result[0][j] = dIntercept;
                result[1][j] = limit;
                j++;

                if (curOut == 0 && values[0][i] >= dIntercept) {
                    result[0][j] = values[0][i];
                    result[1][j] = values[1][i];
                    j++;
                }
            }

            // Jumping from below min to above max, or the reverse, crosses both limits. Two ends
            // outside on the same side add nothing.
            if (curOut != prevOut && curOut != 0 && prevOut != 0) {
                // crossing both clipping lines
                dGradient = (values[0][i] - values[0][i - 1]) / (values[1][i] - values[1][i - 1]);
                double intercept1 = values[0][i - 1] + (max - values[1][i - 1]) * dGradient;
                double intercept2 = dGradient * (min - values[1][i - 1]) + values[0][i - 1];

                // The crossings are appended in travel order: going upward meets min first, and
                // going downward meets max first.
                if (curOut == 2) {
                    result[0][j] = intercept2;
                    result[1][j] = min;
                    j++;
                    result[0][j] = intercept1;
                    result[1][j] = max;
                    j++;
                }
                else {
                    result[0][j] = intercept1;
                    result[1][j] = max;
                    j++;
                    result[0][j] = intercept2;
                    result[1][j] = min;
                    j++;
                }
            }
            prevOut = curOut;
        }

        // The result is trimmed to the j points actually written.
        values = new double[2][j];
        for (int i = 0; i < j; i++) {
            values[0][i] = result[0][i];
            values[1][i] = result[1][i];
        }
        return values;
    }
}
