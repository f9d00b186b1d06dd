/*
 * Draws a gauge-style polar chart for a LineChart series: a full circle when either angle limit
 * exceeds 180 degrees, otherwise an arc spanning 0 to 180 degrees with a baseline. paintItem fits
 * a square to the component and passes it to drawPolar. drawPolar sets the shared origin and
 * plotWidth fields that scaleToAngle and the tick and needle code read, then paints the
 * background, the value bands, the axis ticks and the grid. It calls itself once for each of up to
 * two nested charts and draws one needle per data value. Each top-level needle also adds a hit
 * polygon to series.tags, which paintItem clears before every paint.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class PolarChart extends ChartSeries3 {
	public ChartAxis primaryAxis;
	public ChartAxis secondaryAxis2;

	/**
	 * Percent of boundsSize used for the centre hub disc; it also sets how far below the centre
	 * the value label sits.
	 */
	public int sliceInset = 8;
	/**
	 * Multiplies the smaller of width and height to give the side of the chart's square.
	 */
	public double scale = 1.0D;

	public LineStyle gridPainter = new LineStyle(2.0F,
			ObjectFactory.createLabel(Colour.GRID), 1);

	private Vector values = new Vector(10);

	public int primaryLabelOffset = 10;
	public int secondaryLabelOffset = -20;

	public int secondaryRadius = 40;
	public int primaryRadius = 5;

	public Border primaryFill = new Border(
			ObjectFactory.createLabel(Colour.PRIMARY));
	public int outlineInset = 50;
	public int fillInset = 5;
	/**
	 * A band is drawn only when its value is above 0, so the default of -1 leaves that band off.
	 */
	public double primaryValue = -1.0D;

	public Border secondaryFill = new Border(
			ObjectFactory.createLabel(Colour.SECONDARY));
	public double secondaryValue = -1.0D;

	/**
	 * Angle limits in degrees, with y flipped in toPoint so that larger angles turn upward on
	 * screen; the axis minimum maps to startAngle and the maximum to endAngle, in either order.
	 */
	public int startAngle = -20;
	public int endAngle = 200;

	public Border outline = new Border(ObjectFactory.createLabel(Colour.OUTLINE));

	/**
	 * drawPolar writes these before any angle or point conversion; scaleToAngle reads plotWidth,
	 * and the tick and needle code adds originX and originY.
	 */
	private int plotWidth = 0;
	private int originX = 0;
	private int originY = 0;

	public PolarChart nestedChartA = null;
	public PolarChart nestedChartB = null;

	protected PolarChart parent = null;

	/**
	 * Side of each nested chart as a percent of the parent's boundsSize.
	 */
	public int nestedScalePercent = 30;

	public PolarChart() {
		this.visible = false;
		this.order = 0;
	}

	/**
	 * Returns the offset from the origin of a point radius pixels out at the given angle; y is
	 * negated and both parts are truncated toward zero, so angle 0 with radius 20 gives (20, 0).
	 */
	private ScreenPoint toPoint(int angleDegrees, int radius) {
		double angleRadians = 0.01745277777777778D * angleDegrees;
		double mYNormal = Math.sin(angleRadians);
		double mX = Math.cos(angleRadians);

		return new ScreenPoint((int) (mX * radius), (int) (mYNormal * radius * -1.0D));
	}

	/**
	 * Reads toPercent's result as 0..100 and scales it to plotWidth, then offsets from startAngle,
	 * or mirrors from endAngle when startAngle > endAngle. With -20 and 200, plotWidth is 220 and
	 * a midpoint gives 110 - 20 = 90; with 200 and -20 it gives 220 - 110 - 20 = 90.
	 */
	private int scaleToAngle(ChartAxis axis, double value) {
		int result = (int) ((double) axis.valueRange.toPercent(value) * this.plotWidth / 100.0D);

		if (this.startAngle > this.endAngle) {
			result = this.plotWidth - result + this.endAngle;
		} else
			result += this.startAngle;

		return result;
	}

	/**
	 * Walks minValue..max by stepSize, which must be positive. Every stepCount-th tick is
	 * major and labelled. startAtStep makes the first tick major.
	 */
	private void drawAxisTicks(DrawTarget canvas, ChartAxis axis, int inset,
			int radius, int labelOffset) {
		// Counts the ticks since the last major one; starting at stepCount - 1 makes the first
		// increment reach stepCount. With stepCount 3 and startAtStep false, ticks 3, 6 and so on
		// are major.
		int value2 = 0;
		if (axis.startAtStep)
			value2 = axis.stepCount - 1;
		double lastValue = axis.valueRange.min;
		int labelCount = 0;
		for (; lastValue <= axis.valueRange.max; lastValue = axis.stepSize + lastValue) {
			value2++;
			int angle = scaleToAngle(axis, lastValue);
			// The tick's outer end sits inset pixels inside the rim, and its inner end
			// minorTickLength further in, or majorTickLength for a major tick.
			ScreenPoint point = toPoint(angle, radius / 2 - inset);
			int point2Y = point.posY;
			int point2X = point.posX;
			point = toPoint(angle, radius / 2 - axis.minorTickLength - inset);
			int point1Y = point.posY;
			int point1X = point.posX;
			if (value2 == axis.stepCount) {
				ScreenPoint p = toPoint(angle, radius / 2 - axis.majorTickLength
						- inset);

				point1X = p.posX;
				point1Y = p.posY;
			}
			axis.axisLine.drawLine(canvas, point1X + this.originX, point1Y
					+ this.originY, point2X + this.originX, point2Y
					+ this.originY);
			if (value2 == axis.stepCount) {
				// labelCount is 1-based and indexes customLabels, so the nth major tick takes
				// customLabels[n - 1].
				labelCount++;
				if (axis.labelFont != null) {
					canvas.setFont(axis.labelFont);
					canvas.setColour(axis.textColor);

					// Later label sources override earlier ones: plain double text, then
					// numberFormat, then integerLabels truncation, then customLabels, which give a
					// single space once they run out.
					String label = new Double(lastValue).toString();

					if (axis.numberFormat.length() > 0) {
						label = PatternFormatter.formatNumber(lastValue,
								axis.numberFormat);
					}
					if (axis.integerLabels) {
						label = new Integer((int) lastValue).toString();
					}
					if (axis.customLabels != null) {
						if (axis.customLabels.length >= labelCount) {
							label = axis.customLabels[(labelCount - 1)];
						} else {
							label = " ";
						}
					}
					// The label is anchored labelOffset pixels beyond the tick's outer end,
					// outward when positive and inward when negative.
					point = toPoint(angle, radius / 2 - inset + labelOffset);
					point1X = point.posX;
					point1Y = point.posY;

					int stringWidth = canvas.getDefaultWidth();
					stringWidth = canvas.measureString(label);

					ScreenPoint center = toPoint(angle, radius / 2 - inset);
					int center1X = center.posX;
					// In both branches, a label whose span would cross the tick's x is moved left
					// by its own width so that it ends at its anchor.
					if (this.primaryLabelOffset > 0) {
						if ((point1X + stringWidth > center1X)
								&& (point1X < center1X)) {
							canvas.drawString(label, this.originX + point1X
									- stringWidth, this.originY + point1Y);
						} else {
							canvas.drawString(label, this.originX + point1X,
									this.originY + point1Y);
						}
					} else if ((point1X + stringWidth > center1X)
							&& (point1X < center1X)) {
						canvas.drawString(label, this.originX + point1X
								- stringWidth, this.originY + point1Y);
					} else {
						canvas.drawString(label, this.originX + point1X,
								this.originY + point1Y);
					}
				}
				value2 = 0;
			}
		}
	}

	@Override
	protected void paintItem(DrawTarget canvas, DataSeries series, int sequence) {
		// The square's side is the smaller dimension times scale, centred in the component: width
		// 200, height 120 and scale 1 give side 120 at boundsX 40, boundsY 0.
		int width = this.width;
		int height = this.height;
		int suggestedRadius = height < width ? height : width;
		suggestedRadius = (int) (suggestedRadius * this.scale);
		if (this.primaryAxis == null) {
			canvas.setColour(ObjectFactory.createLabel(Colour.PRIMARY));
			canvas.drawString("Error: No axis/scale has been defined", 30, 30);
		} else {
			int boundsX = (this.width - suggestedRadius) / 2;
			int boundsY = (this.height - suggestedRadius) / 2;
			// Tags are rebuilt on every paint, so hit polygons from an earlier frame don't linger.
			series.tags.removeAllElements();
			drawPolar(canvas, series, sequence, boundsX, boundsY,
					suggestedRadius, false);
		}
	}

	protected void drawPolar(DrawTarget canvas, DataSeries series,
			int sequence, int boundsX, int boundsY, int boundsSize,
			boolean isNested) {
		boolean complete = false;
		// Any angle limit above 180 means a full circle; otherwise the outline and grid arcs sweep
		// 0 to 180 degrees, and boundsY moves down a quarter side to centre that half in the
		// square.
		if ((this.startAngle > 180) || (this.endAngle > 180)) {
			complete = true;
		}
		if ((series instanceof LineChart)) {
			LineChart lineChart = (LineChart) series;
			int fullAngle = 360;

			int skipSlices = 0;
			if (!complete) {
				fullAngle = 180;
				boundsY += boundsSize / 4;
			}
			// The origin is the square's centre in component coordinates; every offset from
			// toPoint is added to it.
			this.originX = (this.left + boundsX + boundsSize / 2);
			this.originY = (this.top + boundsY + boundsSize / 2);

			this.plotWidth = (this.startAngle - this.endAngle);
			this.plotWidth = Math.abs(this.plotWidth);
			// scaleToAngle divides toPercent's result by 100, so each axis's output range is fixed
			// at 0..100 and not inverted.
			if (this.primaryAxis != null) {
				this.primaryAxis.valueRange.outputMin = 0;
				this.primaryAxis.valueRange.outputMax = 100;
				this.primaryAxis.valueRange.outputSpan = 100;
				this.primaryAxis.valueRange.inverted = false;
			}
			if (this.secondaryAxis2 != null) {
				this.secondaryAxis2.valueRange.outputMin = 0;
				this.secondaryAxis2.valueRange.outputMax = 100;
				this.secondaryAxis2.valueRange.outputSpan = 100;
				this.secondaryAxis2.valueRange.inverted = false;
			}
			this.outline.fill(canvas, boundsX + this.left, boundsY
					+ this.top, boundsSize, boundsSize, 0, fullAngle);

			// The primary band sweeps from primaryValue's angle to the axis maximum's. A second
			// outline fill, outlineInset further in, is painted over its inner part and widened by
			// 5 degrees at each end, with the sign following the direction of the angles.
			if ((this.primaryValue > 0.0D) && (this.primaryAxis != null)) {
				int value1 = scaleToAngle(this.primaryAxis, this.primaryValue);
				int value2 = scaleToAngle(this.primaryAxis,
						this.primaryAxis.valueRange.max);
				this.primaryFill.fill(canvas, this.left + boundsX + this.fillInset,
						this.top + boundsY + this.fillInset, boundsSize
								- this.fillInset * 2, boundsSize
								- this.fillInset * 2, value1, value2
								- value1);

				int addAngle = -5;
				if (this.startAngle > this.endAngle) {
					addAngle = 5;
				}
				this.outline.fill(canvas, this.left + boundsX + (this.outlineInset + this.fillInset),
						this.top + boundsY + (this.outlineInset + this.fillInset), boundsSize
								- (this.outlineInset + this.fillInset) * 2, boundsSize
								- (this.outlineInset + this.fillInset) * 2, value1
								+ addAngle, value2 - value1 - addAngle
								* 2);
			}
			// The secondary band sweeps from the axis minimum's angle to secondaryValue's, still
			// measured on primaryAxis, and gets the same widened inner outline fill.
			if ((this.secondaryValue > 0.0D) && (this.primaryAxis != null)) {
				int value1 = scaleToAngle(this.primaryAxis, this.secondaryValue);
				int value2 = scaleToAngle(this.primaryAxis,
						this.primaryAxis.valueRange.min);
				this.secondaryFill.fill(canvas, this.left + boundsX + this.fillInset,
						this.top + boundsY + this.fillInset, boundsSize
								- this.fillInset * 2, boundsSize
								- this.fillInset * 2, value2, value1
								- value2);

				int addAngle = -5;
				if (this.startAngle > this.endAngle) {
					addAngle = 5;
				}
				this.outline.fill(canvas, this.left + boundsX + (this.outlineInset + this.fillInset),
						this.top + boundsY + (this.outlineInset + this.fillInset), boundsSize
								- (this.outlineInset + this.fillInset) * 2, boundsSize
								- (this.outlineInset + this.fillInset) * 2, value2
								+ addAngle, value1 - value2 - addAngle
								* 2);
			}
			// Secondary ticks are drawn first so that primary ticks and labels paint over them.
			if (this.secondaryAxis2 != null) {
				drawAxisTicks(canvas, this.secondaryAxis2, this.secondaryRadius,
						boundsSize, this.secondaryLabelOffset);
			}
			if (this.primaryAxis != null) {
				drawAxisTicks(canvas, this.primaryAxis, this.primaryRadius,
						boundsSize, this.primaryLabelOffset);
			}
			if (this.gridPainter != null) {
				this.gridPainter.drawArc(canvas, boundsX + this.left, boundsY
						+ this.top, boundsSize, boundsSize, 0, fullAngle);
			}
			// A half circle also gets a baseline across its diameter through the centre row.
			if ((!complete) && (this.gridPainter != null)) {
				this.gridPainter
						.drawLine(canvas, boundsX + this.left, boundsY
								+ this.top + boundsSize / 2, boundsX + this.left
								+ boundsSize, boundsY + this.top
								+ boundsSize / 2);
			}
			// A nested chart gets a square nestedScalePercent of this side, centred horizontally
			// at a quarter (A) or three quarters (B) of the height. With boundsSize 200 and 30
			// percent, both are 60 wide at boundsX + 70, A at boundsY + 20 and B at boundsY + 120.
			// Passing isNested true stops deeper recursion.
			if ((!isNested) && (this.nestedChartA != null)) {
				double parentSize = (double) boundsSize * this.nestedScalePercent / 100.0D;

				int nestedX = (int) (boundsSize / 2 + boundsX - parentSize / 2.0D);
				int nestedY = (int) (boundsSize / 4 + boundsY - parentSize / 2.0D);
				this.nestedChartA.left = this.left;
				this.nestedChartA.top = this.top;
				// parent lets the nested call tell whether it is A or B when it picks its value.
				this.nestedChartA.parent = this;
				this.nestedChartA.drawPolar(canvas, series, sequence, nestedX,
						nestedY, (int) parentSize, true);
			}
			if ((!isNested) && (this.nestedChartB != null)) {
				double parentSize = (double) boundsSize * this.nestedScalePercent / 100.0D;

				int nestedX = (int) (boundsSize / 2 + boundsX - parentSize / 2.0D);
				int nestedY = (int) (boundsSize / 2 + boundsY + boundsSize / 4 - parentSize / 2.0D);
				this.nestedChartB.left = this.left;
				this.nestedChartB.top = this.top;
				this.nestedChartB.parent = this;
				this.nestedChartB.drawPolar(canvas, series, sequence, nestedX,
						nestedY, (int) parentSize, true);
			}
			// The top level draws indices 0 up to size minus one per nested chart, leaving the
			// last values to them; a nested chart starts at the last index, or at the second-last
			// if it is A and B exists. With 5 values and both present, the top draws 0 to 2, A
			// draws 3 and B draws 4.
			int it = 0;
			if (!isNested) {
				if (this.nestedChartA != null) {
					skipSlices = 1;
				}
				if (this.nestedChartB != null) {
					skipSlices++;
					it = 0;
				}
			} else {
				it = lineChart.yValues.size() - 1;
				if ((this.parent.nestedChartA == this)
						&& (this.parent.nestedChartB != null)) {
					it = lineChart.yValues.size() - 2;
				}
			}
			int endAt = lineChart.yValues.size() - skipSlices;
			// number of slices drawn so far, used to shrink each following ring
			int drawn = 0;
			int i = 0;
			for (i = it; i < endAt; i++) {
				Border polarFill = null;
				if (lineChart.points.size() > i)
					polarFill = (Border) lineChart.points.elementAt(i);
				if (polarFill == null)
					polarFill = new Border(lineChart.style2.colour);
				LineStyle polarStroke = new LineStyle(
						lineChart.style2.getWidth(), polarFill.colour,
						lineChart.style2.getStyle());

				// Integer arithmetic runs before widening: boundsSize 200 and sliceInset 8 give a
				// 16 pixel hub at offset 92, centred on 100, and each slice drawn moves it in 3
				// and shrinks it 6, keeping it centred.
				double innerRadius = this.sliceInset * boundsSize / 100;
				double outerRadius = boundsSize / 2 * (100 - this.sliceInset)
						/ 100;

				int radius = (int) outerRadius;
				int bounds = (int) innerRadius;
				polarFill.fill(canvas, radius + drawn * 3 + boundsX + this.left,
						radius + drawn * 3 + boundsY + this.top, bounds - drawn * 6,
						bounds - drawn * 6, 0, 360);
				// getY must return a Double here; the needle's length is maxHeight percent of half
				// the side.
				double itemValue = ((Double) lineChart.getY(i)).doubleValue();

				int value = scaleToAngle(this.primaryAxis, itemValue);
				ScreenPoint point = toPoint(value,
						(int) ((double) (boundsSize / 2) * lineChart.maxHeight / 100.0D));

				polarStroke
						.drawLine(canvas, this.originX + point.posX, this.originY
								+ point.posY, this.originX, this.originY);
				// Only the first top-level value gets a text label, centred under the hub;
				// titleFont replaces labelFont, and getDefaultWidth supplies the vertical step.
				if ((lineChart.labelFont != null) && (i == it) && (!isNested)) {
					canvas.setFont(lineChart.labelFont);
					canvas.setFont(lineChart.titleFont);

					String label = new StringBuffer().append(itemValue).toString();
					int fontHeight = canvas.getDefaultWidth();
					int textWidth = canvas.measureString(label);
					canvas.drawString(label, this.originX - textWidth / 2,
							fontHeight + this.originY + 5 + boundsSize / 2
									* this.sliceInset / 100);
				}
				// A nested chart draws exactly one needle and then returns.
				if (isNested) {
					return;
				}
				drawn++;
				if (!isNested) {
					Polyline tag = new Polyline();
					tag.addPoint(this.originX + point.posX, this.originY + point.posY);
					tag.addPoint(this.originX, this.originY);
					// The hit polygon is the needle thickened by 5 pixels, downward when the tip's
					// y offset is 20 or less and to the right otherwise.
					if (point.posY <= 20) {
						tag.addPoint(this.originX, this.originY + 5);
						tag.addPoint(this.originX + point.posX, this.originY + point.posY
								+ 5);
					} else {
						tag.addPoint(this.originX + 5, this.originY);
						tag.addPoint(this.originX + point.posX + 5, this.originY
								+ point.posY);
					}
					series.tags.addElement(tag);
				}
			}
		}
	}
}
