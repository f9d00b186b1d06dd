/*
 * Draws each point of a series as a four-corner bar: upright columns when drawReversed is true
 * (the default), horizontal bars otherwise. Bars can sit side by side in one category, be stacked,
 * or show the difference from a base value. addItem registers a series with the parent while the
 * axis ranges are briefly swapped for the horizontal layout. paintItem sizes and offsets the bars,
 * draws edges through quad, records each bar polygon in the series tags and places labels. Stacked
 * labels share labelTops, which only painting series index 0 creates.
 */
package com.welvitro.mobile.train;

import java.util.Calendar;

public class BarChartRenderer extends ChartSeries3
{
	/**
	 * True lays bars out as columns along x with height from the value axis; false builds them
	 * horizontally from the same data.
	 */
	public boolean drawReversed;
	public int barWidth;
	/**
	 * Holds -1 until the first paint copies barWidth into it. Every later paint restores barWidth
	 * from it, so a barWidth set after the first paint is ignored.
	 */
	private int fixedBarWidth;
	public int barGap;
	/**
	 * Below 1.0 this is the fraction of a category unit left empty; at 1.0 or above it is a pixel
	 * count taken off the unit.
	 */
	public double barWidthRatio;
	public boolean stacked;
	public boolean useRawValues;
	public boolean showDifference;
	public double baseValue;
	public boolean skipPreviousSeries;
	public boolean labelAtStart;
	/**
	 * Top y of the last non-blank stacked label for each point, used to lift the next stacked
	 * series' label above it.
	 */
	private int [] labelTops;

	public BarChartRenderer()
	{
		this.drawReversed = true;
		this.barWidth = 0;
		this.fixedBarWidth = -1;
		this.barGap = 0;
		this.barWidthRatio = 0.1;
		this.stacked = false;
		this.useRawValues = true;
		this.showDifference = false;
		this.baseValue = 0.0;
		this.skipPreviousSeries = false;
		this.labelAtStart = false;
		this.labelTops = null;
	}
	
	// writes the axis-aligned bounding rectangle of the four given corners
	private void quad(int [] xCoords, int [] yCoords, int [] maxXCoords, int [] maxYCoords)
	{
		int maxXCoord = xCoords[0];
		int minXCoord = xCoords[0];
		int maxYCoord = yCoords[0];
		int minYCoord = yCoords[0];
		
		for (int k = 1; k < 4; k++) {
			if (xCoords[k] < minXCoord) {minXCoord = xCoords[k];}
			if (yCoords[k] < minYCoord) {minYCoord = yCoords[k];}
			if (xCoords[k] > maxXCoord) {maxXCoord = xCoords[k];}
			if (yCoords[k] > maxYCoord) {maxYCoord = yCoords[k];}
		}

		// Output corners are (minX,maxY), (maxX,maxY), (maxX,minY), (minX,minY); the edge drawing
		// in paintItem depends on this order.
		maxXCoords[0] = minXCoord;
		maxYCoords[0] = maxYCoord;
		maxXCoords[1] = maxXCoord;
		maxYCoords[1] = maxYCoord;
		maxXCoords[2] = maxXCoord;
		maxYCoords[2] = minYCoord;
		maxXCoords[3] = minXCoord;
		maxYCoords[3] = minYCoord;
	}

	public void addItem(DataSeries s)
	{
		Axis vertical = super.getValueAxis(s);
		Axis horizontal = super.getBaseAxis(s);
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH);
		// series with more than 10 points are only drawn from April on, unless the edition is 1
		if ( ! (month >= 3 || RChart.getEdition() == 1 || s.getSize() <= 10)) return;
		
		// For horizontal bars the parent must see each axis with the other's range, so min and max
		// are exchanged around super.addItem and exchanged back afterwards; without the second
		// swap both axes would keep the wrong ranges.
		boolean swap = !this.drawReversed;
		if (!this.drawReversed) {
			double value = horizontal.min;
			horizontal.min = vertical.min;
			vertical.min = value;
			value = horizontal.max;
			horizontal.max = vertical.max;
			vertical.max = value;
		}

		super.addItem(s);

		if (swap) {
			double value = horizontal.min;
			horizontal.min = vertical.min;
			vertical.min = value;
			value = horizontal.max;
			horizontal.max = vertical.max;
			vertical.max = value;
		}
	}

	protected void paintItem(DrawTarget g, DataSeries s, int index)
	{
		// calculate number of bar series of same type for correct offet 
		LineStyle borderless = new LineStyle(0.2f, ObjectFactory.createLabel(Colour.BORDERLESS), 1);
		LineStyle defaultFill = new LineStyle(0.2f, ObjectFactory.createLabel(Colour.BAR_FILL), 1);
		LineStyle defaultBorder = new LineStyle(0.2f, ObjectFactory.createLabel(Colour.BAR_BORDER), 1);

		// innerIndex becomes s's position among same-group series and picks its slot in the
		// category. For example, three series with s second give a count of 3 and innerIndex 1.
		int sameSeriesCount = 0;
		int innerIndex = index;
		for (int k = 0; k < this.items.size(); k++) {
			DataSeries other = (DataSeries)this.items.elementAt(k);
			if (!super.sameGroup(other, s)) continue;
			if (other == s) {innerIndex = sameSeriesCount;}
			sameSeriesCount++;
		}
		
		Axis horizontal = super.getBaseAxis(s);

		// Stacked and difference bars use one full-width slot, so grouping collapses and barGap is
		// cleared on the instance, where it stays 0 for later paints.
		if (this.stacked || this.showDifference) {
			sameSeriesCount = 1;
			innerIndex = 0;
			this.barGap = 0;
		}

		Axis vertical;
		
		if (drawReversed) {
			vertical = super.getBaseAxis(s);
			super.getValueAxis(s);
		}
		else {
			vertical = super.getValueAxis(s);
			super.getBaseAxis(s);
		}

		// Tags are rebuilt on every paint, with one polygon per data point in data order.
		s.tags.removeAllElements();
		if (!(s instanceof ChartSeries)) {
			return;
		}
		ChartSeries cs = (ChartSeries)s;
		if (index == 0) {
			this.labelTops = new int[s.getSize()];
		}

		// Pixel length of one category unit, made positive because the axis may run either way.
		int colUnitLength = vertical.toPixel(vertical.max+1)-vertical.toPixel(vertical.max);
		if (colUnitLength < 0) {colUnitLength = -1*colUnitLength;}

		if (this.fixedBarWidth == -1) {
			this.fixedBarWidth = this.barWidth;
		}
		this.barWidth = this.fixedBarWidth;
		if (this.barWidth == 0)
		{
			// Example: a unit of 40 px, ratio 0.1 and two series give avail (int)(40*0.9)=36 and
			// barWidth 18 with no gap; ratio 4 would instead give avail 36 directly.
			int avail = this.barWidthRatio < 1.0 ? (int)(colUnitLength*(1.0-this.barWidthRatio)) : (int)(colUnitLength-this.barWidthRatio);
			this.barWidth = avail/sameSeriesCount-this.barGap;
		}

		// The free space is split evenly on both sides, then the offset is measured from the
		// unit's centre. With unit 40, width 18 and two series, load is (40-36)/2=2, so slot 0
		// gets 2-20=-18 and slot 1 gets 2+18-20=0.
		int load = (colUnitLength-(this.barWidth+this.barGap)*sameSeriesCount)/2;
		if (load < 0) load = 0;

		int colOffset = load+(this.barWidth+this.barGap)*innerIndex-colUnitLength/2;
		
		// Horizontal bars advance the other way along their axis, so the offset is mirrored.
		if (!this.drawReversed)
		{
			colOffset = colOffset*-1;
		}
		
		double prevValue, value;
		
		int dataCount = cs.getSize();

		Axis bounds = super.getValueAxis(s);

		int [] xCoords = new int[4];
		int [] yCoords = new int[4];
		int [] maxXCoords = new int[4];
		int [] maxYCoords = new int[4];

		for (int i = 0; i < dataCount; i++)
		{
			// getX is the category and getY the bar value. A per-point sample, when present,
			// replaces baseValue as the bar's start.
			prevValue = (Double)cs.getX(i);
			value = (Double)cs.getY(i);
			double baseValue = this.baseValue;
			if (cs.samples.size() > i) {
				baseValue = ((Double)cs.samples.elementAt(i)).doubleValue();
			}
			double altBaseValue = baseValue;

			// Values of later same-group series are stacked beneath this one. Example: base 0, own
			// Y 3, a later series' Y 2 gives a start of 2 and an end of 5.
			if (this.stacked && !this.skipPreviousSeries)
			{
				for (int k = index+1; k < this.items.size(); k++) {
					ChartSeries other = (ChartSeries)this.items.elementAt(k);
					if (!super.sameGroup(other, s)) continue;
					
					value += (Double)other.getY(i);
					altBaseValue += (Double)other.getY(i);
				}

				value += baseValue;
			}

			// The category pixel is taken at X+1, or at X itself when labelAtStart is set.
			int altval = vertical.toPixel(1.0+prevValue);
			if (this.labelAtStart) {
				altval = vertical.toPixel(prevValue);
			}
			// From here on, for horizontal bars prevValue holds the bar value and value holds the
			// category.
			if (!drawReversed) {
				double oldval = value;
				value = prevValue;
				prevValue = oldval;
			}
			int realval = horizontal.toPixel(prevValue);
			int endVal = bounds.toPixel(value);

			Border painter = cs.owner;
			int fromx, fromy, tox, toy;
			boolean negative;
			// Corners run base-left, base-right, end-right, end-left. The painter draws one
			// diagonal; negative bars use the other diagonal and fillBorder when it is set.
			if (drawReversed)
			{
				xCoords[0] = altval+colOffset;
				yCoords[0] = bounds.toPixel(altBaseValue);
				xCoords[1] = altval+colOffset+this.barWidth;
				yCoords[1] = bounds.toPixel(altBaseValue);
				xCoords[2] = altval+colOffset+this.barWidth;
				yCoords[2] = endVal;
				xCoords[3] = altval+colOffset;
				yCoords[3] = endVal;

				fromx = xCoords[3];
				fromy = yCoords[3];
				tox = xCoords[1];
				toy = yCoords[1];
				negative = value < 0;
				if (negative)
				{
					if (cs.fillBorder != null) painter = cs.fillBorder;
					fromx = xCoords[0];
					fromy = yCoords[0];
					tox = xCoords[2];
					toy = yCoords[2];
				}
			}
			else
			{
				xCoords[0] = horizontal.toPixel(altBaseValue);
				yCoords[0] = altval+colOffset;
				xCoords[3] = horizontal.toPixel(altBaseValue);
				yCoords[3] = altval+colOffset-this.barWidth;
				xCoords[2] = realval;
				yCoords[2] = altval+colOffset-this.barWidth;
				xCoords[1] = realval;
				yCoords[1] = altval+colOffset;

				fromx = xCoords[3];
				fromy = yCoords[3];
				tox = xCoords[1];
				toy = yCoords[1];
				negative = prevValue < 0;
				if (negative)
				{
					if (cs.fillBorder != null) painter = cs.fillBorder;
					fromx = xCoords[2];
					fromy = yCoords[2];
					tox = xCoords[0];
					toy = yCoords[0];
				}
				endVal = realval;
			}

			// A per-point border overrides both the owner and fillBorder, even for negative bars.
			if (cs.borders != null && cs.borders.length > i) {
				painter = cs.borders[i];
			}

			Polyline lastPoly = new Polyline();
			lastPoly.addPoint(xCoords[0], yCoords[0]);
			lastPoly.addPoint(xCoords[1], yCoords[1]);
			lastPoly.addPoint(xCoords[2], yCoords[2]);
			lastPoly.addPoint(xCoords[3], yCoords[3]);
			s.tags.addElement(lastPoly);
			
			painter.draw(g, fromx, fromy, tox, toy);
			
			LineStyle border = cs.lineStyle != null ? cs.lineStyle : defaultBorder;
			LineStyle fill = cs.markerStyle != null ? cs.markerStyle : defaultFill;
			if (negative && cs.axisStyle != null) {fill = cs.axisStyle;}
			if (negative && cs.gridStyle != null) {border = cs.gridStyle;}
			
			// markerSize 0 outlines the polygon. Size 2 draws two bounding-box edges in the fill
			// style and two in the border style, and size 1 gives each pair the other style.
			if (border != null && cs.markerSize == 0)
			{
				border.drawPolygon(g, xCoords, yCoords, 4);
			}

			this.quad(xCoords, yCoords, maxXCoords, maxYCoords);
			if (cs.markerSize == 2) {
				if (fill != null) {
					fill.drawLine(g, maxXCoords[2], maxYCoords[2], maxXCoords[3], maxYCoords[3]);
					fill.drawLine(g, maxXCoords[3], maxYCoords[3], maxXCoords[0], maxYCoords[0]);
				}
				if (border != null) {
					border.drawLine(g, maxXCoords[0], maxYCoords[0], maxXCoords[1], maxYCoords[1]);
					border.drawLine(g, maxXCoords[1], maxYCoords[1], maxXCoords[2], maxYCoords[2]);
				}
			}
			if (cs.markerSize == 1) {
				if (border != null) {
					fill.drawLine(g, maxXCoords[0], maxYCoords[0], maxXCoords[1], maxYCoords[1]);
					fill.drawLine(g, maxXCoords[1], maxYCoords[1], maxXCoords[2], maxYCoords[2]);
				}
				if (fill != null) {
					border.drawLine(g, maxXCoords[2], maxYCoords[2], maxXCoords[3], maxYCoords[3]);
					border.drawLine(g, maxXCoords[3], maxYCoords[3], maxXCoords[0], maxYCoords[0]);
				}
			}

			// Labels are drawn only when labelFont is set.
			if (cs.labelFont == null) continue;

			g.setFont(cs.color);
			g.setPalette(cs.labelFont);
			if (drawReversed)
			{
				// With useRawValues the stacked total is printed; otherwise the point's own Y is
				// printed.
				if (!this.useRawValues) {
					value = (Double)cs.getY(i);
				}
				String numeric = cs.formatValue(new Double(value));
				if (this.stacked && ((Double)cs.getY(i)).doubleValue() == 0.0) numeric = "";
				// A non-empty unit replaces the number as label text, and a per-point label
				// overrides both; the number is still passed to MarkupLabel.
				String label = cs.unit.length() > 0 ? cs.unit : numeric;
				if (cs.labels != null && cs.labels.length > i)
				{
					label = cs.labels[i];
				}
				MarkupLabel barmarker = new MarkupLabel(label, numeric, false, false);
				barmarker.prepare((DrawTarget)g, this.font);
				int offset = barmarker.width/2;
				if (offset < 0) offset = 0;
				if (!negative)
				{
					// If this label comes within one label height of the previous same-group
					// series' label in this column, it moves to sit just above it. Only non-blank
					// labels update the stored top.
					int top = endVal-4-barmarker.height;
					if (this.labelTops.length > i && this.stacked) {
						if (index > 0 && top-barmarker.height < this.labelTops[i] && super.sameGroup((DataSeries)this.items.elementAt(index-1), s)) {
							top = this.labelTops[i]-barmarker.height;
						}
						if (label.trim().length() > 0) this.labelTops[i] = top;
					}
					barmarker.draw((DrawTarget)g, altval+colOffset, top, -1, -1);
				}
				else
				{
					// Labels of negative bars go 4 px below the bar end, shifted right by half
					// their width.
					barmarker.draw((DrawTarget)g, altval+colOffset+offset, endVal+4, -1, -1);
				}
			}
			else
			{
				if (!(this.useRawValues)) {
					prevValue = (Double)cs.getY(i);
				}
				String numeric = cs.formatValue(new Double(prevValue));
				// Difference mode prints value minus start. Whole results are printed through
				// Integer, so 7.0-2.0 prints 5.
				if (this.showDifference) {
					numeric = cs.formatValue(new Double(prevValue-altBaseValue));
					if (prevValue-altBaseValue == (int)(prevValue-altBaseValue)) {
						numeric = (new Integer((int)(prevValue-altBaseValue))).toString();
					}
				}
				else {
					if (prevValue == (int)prevValue) {
						numeric = (new Integer((int)prevValue)).toString();
					}
				}
				if (this.stacked && ((Double)cs.getY(i)).doubleValue() == 0.0) numeric = "";
				String label = cs.unit.length() > 0 ? cs.unit : numeric;
				if (cs.labels != null && cs.labels.length > i)
				{
					label = cs.labels[i];
				}
				MarkupLabel barmarker = new MarkupLabel(label, numeric, false, false);
				barmarker.prepare((DrawTarget)g, this.font);
				int offset = (Math.abs(this.barWidth)-barmarker.height)/2;
				if (offset < 0) offset = 0;
				// Difference labels go before the bar end and above the slot. Other labels sit 4
				// px past the end, on the near side for negative bars.
				if (this.showDifference) {
					barmarker.draw((DrawTarget)g, endVal-4-barmarker.width, altval-colOffset-barmarker.height, -1, -1);
				}
				else if (!negative)
				{
					barmarker.draw((DrawTarget)g, endVal+4, altval+colOffset-this.barWidth, -1, -1);
				}
				else
				{
					barmarker.draw((DrawTarget)g, endVal-4-barmarker.width, altval+colOffset-this.barWidth, -1, -1);
				}
			}
		}
	}
}
