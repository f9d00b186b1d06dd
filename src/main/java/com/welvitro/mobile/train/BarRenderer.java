/*
 * Draws bar series as flat-shaded 3D bars, either vertical or horizontal, with outlines, edge
 * lines and value labels. addItem swaps the min and max of the base and value axes around the base
 * class's registration when bars are horizontal, then swaps them back. paintItem does the whole
 * drawing for a group only when called for the group's first series. It then runs two passes over
 * every point of every series in that group: pass 0 fills and outlines each bar and records its
 * four corners in the series' tags, and pass 1 draws labels over the finished bars. Bar width and
 * offset come from the pixel length of one axis unit, split among the group's series.
 */
package com.welvitro.mobile.train;

import java.util.Calendar;

public class BarRenderer extends ChartSeries3 {
	// bar renderer
	public boolean ascending = true;
	/**
	 * Zero means compute the width from the axis unit on each paint; any other value is a fixed
	 * pixel width.
	 */
	public int barWidth = 0;
	/**
	 * Holds -1 until the first paint, then keeps the configured barWidth, because paintItem
	 * overwrites barWidth with the computed width.
	 */
	private int cachedBarWidth = -1;
	public int barGap = 0;
	/**
	 * Below 1 this is the fraction of each unit slot left empty; at 1 or more it is a pixel amount
	 * subtracted. Example: a 50 px slot at 0.1 leaves 45 px for bars.
	 */
	public double paddingRatio = 0.1;

	/**
	 * When set, paintItem puts every series in one slot and also sets barGap to 0.
	 */
	public boolean stacked = false;
	public double baseValue = 0;
	public boolean useFixedGap = false;
	public boolean cumulative = true;
	/**
	 * When set, a bar's slot is centred on the pixel of its x value rather than of x + 1.
	 */
	public boolean alignStart = false;

	// writes the axis-aligned bounding rectangle of the four points into the
	// output arrays
	private void computeBounds(int[] xValues, int[] yValues, int[] outXValues,
			int[] outYValues) {
		// Corners are written as (minX,maxY), (maxX,maxY), (maxX,minY), (minX,minY); both input
		// arrays need at least four entries.
		int minX = xValues[0];
		int maxX = xValues[0];
		int minY = yValues[0];
		int maxY = yValues[0];
		for (int i = 1; i < 4; i++) {
			if (xValues[i] < minX)
				minX = xValues[i];
			if (yValues[i] < minY)
				minY = yValues[i];
			if (xValues[i] > maxX)
				maxX = xValues[i];
			if (yValues[i] > maxY)
				maxY = yValues[i];
		}
		outXValues[0] = minX;
		outYValues[0] = maxY;
		outXValues[1] = maxX;
		outYValues[1] = maxY;
		outXValues[2] = maxX;
		outYValues[2] = minY;
		outXValues[3] = minX;
		outYValues[3] = minY;
	}

	@Override
	public void addItem(DataSeries dataSeries) {
		// set up axes
		Axis vAxis = valueAxis;
		Axis bAxis = defaultAxis;
		// A series' own x axis replaces the default layout axis.
		if (dataSeries.xAxis != null)
			bAxis = dataSeries.xAxis.valueRange;
		// Visible series take the secondary axis whenever one exists, ahead of their own y axis.
		if (dataSeries.visible && secondaryAxis != null)
			vAxis = secondaryAxis;
		else if (dataSeries.yAxis != null)
			vAxis = dataSeries.yAxis.valueRange;

		boolean allowSeries = true;
		// Calendar.MONTH counts from 0, so the series is silently not added at all when the month
		// is January to March, getEdition() is not 1 and the series has more than 10 points.
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) < 3
				&& RChart.getEdition() != 1
				&& dataSeries.getSize() > 10)
			allowSeries = false;
		if (allowSeries) {
			// horizontal bars: swap the axis ranges while the base class lays out
			if (ascending == false) {
				double swap = bAxis.min;
				bAxis.min = vAxis.min;
				vAxis.min = swap;
				swap = bAxis.max;
				bAxis.max = vAxis.max;
				vAxis.max = swap;
			}
			super.addItem(dataSeries);
			// The same exchange again restores both axes; without it the ranges would stay swapped
			// for later series and for painting.
			if (ascending == false) {
				double swap = bAxis.min;
				bAxis.min = vAxis.min;
				vAxis.min = swap;
				swap = bAxis.max;
				bAxis.max = vAxis.max;
				vAxis.max = swap;
			}
		}
	}

	@Override
	protected void paintItem(DrawTarget dt, DataSeries item, int itemIndex) {
		LineStyle gridLineStyle = new LineStyle(0.2f, ObjectFactory.createLabel(Colour.GRID_COLOUR), 1);
		LineStyle axisLineStyle = new LineStyle(0.2f, ObjectFactory.createLabel(Colour.AXIS_COLOUR), 1);
		LineStyle borderLineStyle = new LineStyle(0.2f, ObjectFactory.createLabel(Colour.BORDER_COLOUR), 1);

		// Only borderLineStyle of the three styles above is read later, as the default outline
		// style.
		double base = baseValue;
		Axis iterativeAxis = defaultAxis;
		if (item.xAxis != null)
			iterativeAxis = item.xAxis.valueRange;
		// Counts the series in the item's group and rewrites itemIndex to the item's position
		// within that group, so drawing happens once per group.
		int seriesCount = 0;
		for (int i = 0; i < items.size(); i++) {
			DataSeries seriesInPass = (DataSeries) items.elementAt(i);
			if (super.sameGroup(seriesInPass, item)) {
				if (seriesInPass == item)
					itemIndex = seriesCount;
				seriesCount++;
			}
		}
		boolean stackedFirst = false;
		// The first series' size sets how many points are visited; series with fewer points are
		// skipped at the missing points.
		if (itemIndex == 0 && item instanceof ChartSeries) {
			int seriesSize = ((ChartSeries) item).getSize();
			for (int pass = 0; pass < 2; pass++) {
				for (int point = 0; point != seriesSize; point++) {
					// Positive and negative running totals are kept apart and reset for each
					// point, so stacks grow away from zero in both directions.
					double stackedPos = 0;
					double stackedNeg = 0;
					int groupIndex = -1;
					for (int t = 0; t < items.size(); t++) {
						ChartSeries series = (ChartSeries) items.elementAt(t);
						if (super.sameGroup(series, item) == false)
							continue;
						int pointSize = series.yValues.size();
						groupIndex++;
						// Tags are cleared once per series before any drawing, so afterwards they
						// hold one Polyline per drawn point, in point order.
						if (pass == 0 && point == 0)
							series.tags.removeAllElements();
						if (pointSize > point) {
							// stackedFirst is never reset, so once the group's first series has a
							// point it stays true for every later bar.
							if (groupIndex == 0)
								stackedFirst = true;

							double valCeil = baseValue; // base
							// Stacking puts every series in slot 0 of a single-slot layout; barGap
							// is changed permanently.
							if (stacked) {
								barGap = 0;
								valCeil = baseValue;
								seriesCount = 1;
								groupIndex = 0;
							} else if (series.samples.size() > point) {
								valCeil = ((Double) series.samples
										.elementAt(point)).doubleValue(); // base
							}

							Axis axis;
							// Bars are laid out along the base axis when vertical and along the
							// value axis when horizontal, matching the range swap in addItem.
							if (ascending) {
								axis = super.getBaseAxis(series);
								super.getValueAxis(series);
							} else {
								axis = super.getValueAxis(series);
								super.getBaseAxis(series);
							}
							// -- get width
							int usableWidth = axis.toPixel(axis.max + 1)
									- axis.toPixel(axis.max);
							// usableWidth is the pixel length of one unit near the axis maximum,
							// made positive for axes that map values in reverse.
							if (usableWidth < 0)
								usableWidth *= -1;
							if (cachedBarWidth == -1)
								cachedBarWidth = barWidth;
							barWidth = cachedBarWidth;
							// Example: usableWidth 60, paddingRatio 0.1, three series, barGap 2
							// gives 54 / 3 - 2 = 16 px per bar.
							if (barWidth == 0) {
								barWidth = (paddingRatio < 1 ? (int) (usableWidth * (1 - paddingRatio))
										: (int) (usableWidth - paddingRatio))
										/ seriesCount - barGap;
							}
							// Continuing the example, extent is 60 - 18 * 3 = 6, so start is 3 and
							// the group of bars is centred in its slot.
							int extent = usableWidth - (barWidth + barGap)
									* seriesCount;
							int start = extent / 2;
							// bottomGap is the depth offset of the 3D faces: shapeInset when
							// useFixedGap is set, otherwise half the bar width, capped by a
							// positive shapeInset. A 16 px bar gives 8, or 5 if shapeInset is 5.
							int bottomGap = 0;
							if (useFixedGap)
								bottomGap = shapeInset;
							if (bottomGap == 0)
								bottomGap = barWidth / 2;
							if (bottomGap > shapeInset && shapeInset > 0)
								bottomGap = shapeInset;
							if (start < 0)
								start = 0;
							// Continuing the example, the second series (groupIndex 1) lands at 3
							// + 18 - 30 = -9 px from the hub.
							start = start + (barWidth + barGap) * groupIndex;
							start = start - usableWidth / 2;
							// Horizontal bars stack their slots along y, so the offset is
							// mirrored.
							if (!ascending)
								start *= -1;

							// -- get points
							Axis vAxis = super.getValueAxis(series);
							int[] xValues = new int[4];
							int[] yValues = new int[4];
							int[] xOutValues = new int[4];
							int[] yOutValues = new int[4];
							int[] xValuesOutline = new int[4];
							int[] yValuesOutline = new int[4];
							int[] xValuesShadow = new int[4];
							int[] yValuesShadow = new int[4];
							// A per-point border replaces the series' own border when one exists
							// for this point.
							Border border = series.owner;
							if (series.borders != null
									&& series.borders.length > point)
								border = series.borders[point];
							// border1 and border2 are darker shades for the side face; border3 and
							// border4 are the plain shades for the cap; the fillBorder variants
							// are used where fillBorder is set.
							Border border1 = new Border(border.colour
									.darker());
							Border border2 = (series.fillBorder == null) ? border1
									: new Border(series.fillBorder.colour
											.darker());

							Border border3 = new Border(border.colour);
							Border border4 = (series.fillBorder == null) ? border3
									: new Border(series.fillBorder
											.colour);

							double valMax = ((Double) series.getX(point))
									.doubleValue(); // px
							double yValue = ((Double) series.getY(point))
									.doubleValue(); // height
							double stackedVal;
							// Example with values 3, -2 and 4 in three stacked series: the bars
							// span 0 to 3, 0 to -2 and 3 to 7.
							if (stacked) {
								if (yValue >= 0) {
									valCeil = stackedPos;
									stackedVal = yValue + stackedPos;
									stackedPos += yValue;
								} else {
									stackedVal = yValue;
								}
								if (yValue < 0) {
									valCeil = stackedNeg;
									stackedVal += stackedNeg;
									stackedNeg += yValue;
								}
							} else {
								stackedVal = yValue;
							}

							// For horizontal bars the value and the category trade places, so
							// valMax then holds the bar value.
							if (ascending == false) {
								double swap = valMax;
								valMax = stackedVal;
								stackedVal = swap;
							}
							int x0 = iterativeAxis.toPixel(valMax);
							int y0 = vAxis.toPixel(stackedVal);

							int hub = axis.toPixel(1.0 + valMax);
							if (alignStart)
								hub = axis.toPixel(valMax);

							boolean overlayFadeNegative = false;
							// For vertical bars, corners 0 and 1 sit on the bar's base and corners
							// 2 and 3 on its value end.
							if (ascending) {
								xValues[0] = hub + start;
								yValues[0] = vAxis.toPixel(valCeil);
								xValues[1] = hub + start + barWidth;
								yValues[1] = vAxis.toPixel(valCeil);
								xValues[2] = hub + start + barWidth;
								yValues[2] = y0;
								xValues[3] = hub + start;
								yValues[3] = y0;

								// The side face joins the bar's right edge to a copy of it shifted
								// bottomGap right and up.
								xValuesShadow[1] = xValues[1];
								yValuesShadow[1] = yValues[1];
								xValuesShadow[2] = xValues[2];
								yValuesShadow[2] = yValues[2];
								xValuesShadow[0] = xValues[1] + bottomGap;
								yValuesShadow[0] = yValuesShadow[1] - bottomGap;
								xValuesShadow[3] = xValuesShadow[0];
								yValuesShadow[3] = yValues[2] - bottomGap;

								// The cap joins the value-end edge to its copy shifted by
								// bottomGap.
								xValuesOutline[2] = xValues[2];
								yValuesOutline[2] = yValues[2];
								xValuesOutline[3] = xValues[3];
								yValuesOutline[3] = yValues[3];
								xValuesOutline[1] = xValuesShadow[3];
								yValuesOutline[1] = yValuesShadow[3];
								xValuesOutline[0] = xValuesOutline[3]
										+ bottomGap;
								yValuesOutline[0] = yValuesShadow[3];

								// For negative bars the cap moves to the base edge, and the
								// shading switches to fillBorder, or to the plain shades when
								// fillBorder is absent.
								if (stackedVal < 0) {
									if (series.fillBorder != null)
										border = series.fillBorder;
									else {
										border4 = border3;
										border2 = border1;
									}
									// switch up & down
									xValuesOutline[2] = xValues[1];
									yValuesOutline[2] = yValues[1];
									xValuesOutline[3] = xValues[0];
									yValuesOutline[3] = yValues[0];
									xValuesOutline[1] = xValuesShadow[0];
									yValuesOutline[1] = yValuesShadow[0];
									xValuesOutline[0] = xValuesOutline[3]
											+ bottomGap;
									yValuesOutline[0] = yValuesShadow[0];
									overlayFadeNegative = true;
									border1 = border2;
								} else {
									border4 = border3;
								}

							} else {
								// Horizontal bars span barWidth upward from hub + start, from the
								// valCeil pixel to the value pixel x0.
								yValues[0] = hub + start;
								xValues[0] = iterativeAxis.toPixel(valCeil);
								yValues[3] = hub + start - barWidth;
								xValues[3] = iterativeAxis.toPixel(valCeil);
								yValues[2] = hub + start - barWidth;
								xValues[2] = x0;
								yValues[1] = hub + start;
								xValues[1] = x0;

								xValuesShadow[1] = xValues[1];
								yValuesShadow[1] = yValues[1];
								xValuesShadow[2] = xValues[2];
								yValuesShadow[2] = yValues[2];
								xValuesShadow[0] = xValues[1] + bottomGap;
								yValuesShadow[0] = yValuesShadow[1] - bottomGap;
								xValuesShadow[3] = xValuesShadow[0];
								yValuesShadow[3] = yValues[2] - bottomGap;

								xValuesOutline[2] = xValues[2];
								yValuesOutline[2] = yValues[2];
								xValuesOutline[3] = xValues[3];
								yValuesOutline[3] = yValues[3];
								xValuesOutline[1] = xValuesShadow[3];
								yValuesOutline[1] = yValuesShadow[3];
								xValuesOutline[0] = xValuesOutline[3]
										+ bottomGap;
								yValuesOutline[0] = yValuesShadow[3];
								// For negative horizontal bars the side face moves to the
								// base-side edge.
								if (valMax < 0) {
									if (series.fillBorder != null)
										border = series.fillBorder;
									else {
										border4 = border3;
										border2 = border1;
									}
									// switch up & down
									xValuesShadow[1] = xValues[0];
									yValuesShadow[1] = yValues[0];
									xValuesShadow[2] = xValues[3];
									yValuesShadow[2] = yValues[3];
									xValuesShadow[0] = xValues[0]
											+ bottomGap;
									yValuesShadow[0] = yValuesShadow[1]
											- bottomGap;
									xValuesShadow[3] = xValuesShadow[0];
									yValuesShadow[3] = yValues[3] - bottomGap;
									// y0 is reused as the value-end pixel along x for label
									// placement.
									y0 = x0;
									overlayFadeNegative = true;
									border1 = border2;
								} else {
									y0 = x0;
									border4 = border3;
								}

							}
							// Pass 0 fills the front face, then the cap and the side face. When
							// stacking, the cap is skipped for vertical bars and the side face for
							// horizontal ones until stackedFirst is set.
							if (pass == 0) {
								Polyline pointsToDraw = new Polyline();
								pointsToDraw.addPoint(xValues[0], yValues[0]);
								pointsToDraw.addPoint(xValues[1], yValues[1]);
								pointsToDraw.addPoint(xValues[2], yValues[2]);
								pointsToDraw.addPoint(xValues[3], yValues[3]);
								series.tags.addElement(pointsToDraw);
								border.fillPolygon(dt, xValues, yValues,
										4);
								if (!stacked || stackedFirst
										|| ascending == false)
									border4.fillPolygon(dt, xValuesOutline,
											yValuesOutline, 4);
								if (!stacked || stackedFirst
										|| ascending == true)
									border1.fillPolygon(dt, xValuesShadow,
											yValuesShadow, 4);
							}
							// -- apply border
							if (pass == 0) {
								LineStyle style = new LineStyle(
										0.2f, border.colour, 1);
								LineStyle borderStyle = borderLineStyle;
								if (series.lineStyle != null)
									borderStyle = series.lineStyle;
								LineStyle edgeStyle = style;
								if (series.markerStyle != null)
									edgeStyle = series.markerStyle;
								// Negative bars may take the series' axisStyle for edge lines and
								// its gridStyle for outlines.
								if (overlayFadeNegative
										&& series.axisStyle != null)
									edgeStyle = series.axisStyle;

								if (overlayFadeNegative
										&& series.gridStyle != null)
									borderStyle = series.gridStyle;

								// Full outlines of all three faces are drawn only when markerSize
								// is 0.
								if (borderStyle != null
										&& series.markerSize == 0) {
									borderStyle.drawPolygon(dt, xValues, yValues,
											4);
									borderStyle.drawPolygon(dt, xValuesShadow,
											yValuesShadow, 4);
									borderStyle.drawPolygon(dt, xValuesOutline,
											yValuesOutline, 4);
								}

								computeBounds(xValues, yValues, xOutValues,
										yOutValues);

								// For markerSize 1 or 2, only two sides of the bar's bounding box
								// are drawn, from corner 2 to 3 and from 3 to 0, each trimmed by
								// one pixel.
								if ((series.markerSize == 1 || series.markerSize == 2)
										&& edgeStyle != null) {
									edgeStyle.drawLine(dt,
											xOutValues[2] - 1,
											yOutValues[2],
											xOutValues[3], yOutValues[3]);
									edgeStyle.drawLine(dt,
											xOutValues[3], yOutValues[3],
											xOutValues[0], yOutValues[0]
													- 1);

								}

							}
							// -- apply border end
							if (series.color != null && pass == 1) {
								// Labels are drawn only in pass 1 and only for series whose color
								// is set.
								dt.setPalette(series.labelFont);
								dt.setFont(series.color);
								double stackedValue = yValue;
								// With cumulative stacking the label shows the running sum of this
								// point over the group's series up to this one; values 3, -2 and 4
								// give labels 3, 1 and 5.
								if (cumulative && stacked) {
									stackedValue = 0;
									for (int u = t; u >= 0; u--) {
										DataSeries itemCheck = (DataSeries) items
												.elementAt(u);
										if (super.sameGroup(itemCheck, item) == false)
											continue;
										double y = ((Double) ((ChartSeries) items.elementAt(u))
												.getY(point)).doubleValue();
										stackedValue += y;
									}
								}
								if (ascending) {
									String value = series
											.formatValue(new Double(stackedValue));
									// The label text is labels[point] if present, otherwise the
									// unit if it is non-empty, otherwise the formatted value.
									String unit = (series.unit.length() > 0) ? series.unit
											: value;
									String label = (series.labels != null && series.labels.length > point) ? series.labels[point]
											: unit;

									MarkupLabel ml = new MarkupLabel(label,
											value, false, false);
									ml.prepare(dt, font);
									// The label is centred on the bar's width, but never starts
									// left of the bar.
									int leftMargin = (barWidth - ml.width) / 2;
									if (leftMargin < 0)
										leftMargin = 0;
									// Labels of positive vertical bars sit above the value end,
									// shifted by half the depth; labels of negative ones sit 4 px
									// below it.
									if (overlayFadeNegative == false)
										ml.draw(
												dt,
												hub + start + leftMargin
														+ bottomGap / 2,
												y0 - bottomGap / 2 - 4
														- ml.height, -1, -1);
									else
										ml.draw(dt, hub + start
												+ leftMargin, y0 + 4, -1, -1);
								} else {
									String value = series
											.formatValue(new Double(stackedValue));
									String unit = (series.unit.length() > 0) ? series.unit
											: value;
									String label = (series.labels != null && series.labels.length > point) ? series.labels[point]
											: unit;

									MarkupLabel ml = new MarkupLabel(label,
											value, false, false);
									ml.prepare(dt, font);

									int topMargin = (Math.abs(barWidth) - ml.height) / 2;
									if (topMargin < 0) {
									}
									// For horizontal bars, positive labels go 4 px past the value
									// end plus the depth, and negative labels go a label's width
									// before it.
									if (overlayFadeNegative == false)
										ml.draw(
												dt,
												y0 + 4 + bottomGap,
												hub
														+ start
														- Math.abs(barWidth), -1, -1);
									else
										ml.draw(
												dt,
												y0 - 4 - ml.width,
												hub
														+ start
														- Math.abs(barWidth),
												-1, -1);
								} // axis

							}// labels
						}
					}// for series
				}// for point
			}// passes
		}
	}
}
