/*
 * Paints one series per paintItem call, with the series index deciding which shared decorations go
 * with it. The first call draws the background (a circle when filled, otherwise a polygon through
 * the spoke tips) and the axis labels. The last call draws the spokes, the outline circle and the
 * grid rings with their step labels. Every call draws its own series polygon, point markers, value
 * labels and hit squares. All geometry comes from one diameter, the smaller of width and height
 * times radiusRatio, centred in the bounds, and each axis scales values over its own
 * minValues/maxValues range, or 0 to 100 when unset.
 */
package com.welvitro.mobile.train;

/**
 * Draws each DataSeries2 as a polygon over count radial axes. Axis i points at 90 + 360*i/count
 * degrees, counter-clockwise from straight up, so four values give spokes pointing up, left, down
 * and right.
 */
public class RadarChart extends ChartSeries3
		{
		public RadarChart()
			{
			this.visible = false;
			this.order = 0;
			}


@Override
protected void paintItem(DrawTarget g,DataSeries otherItem,int index)
	{
	if (otherItem instanceof DataSeries2)
		{
		DataSeries2 item = (DataSeries2) otherItem;

		// Hit squares are rebuilt on each paint, so tags always match the points just drawn.
		item.tags.removeAllElements();
		int count = item.yValues.size();

		int[] xPts = new int[count];
		int[] yPts = new int[count];

		int dia;

		// Example: width 200, height 150 and ratio 0.9 give dia 135, xOff 32, yOff 7 and a centre
		// 67 pixels in from each of those offsets.
		dia = height < width ? height : width;
		dia *= radiusRatio;

		int xOff = (width - dia) / 2;
		int yOff = (height - dia) / 2;

		int centerX = this.left + xOff + dia/2;
		int centerY = this.top + yOff+ dia/2;

		// background, axes and labels are drawn with the first or last series
		if ((index == 0 || index >= items.size() -1))
			{
			if (index == 0 && this.seriesFill != null && this.filled)
				{
				// The filled style uses a full circle as the background.
				this.seriesFill.fillArc(g,xOff + this.left,yOff + this.top,dia,dia,0,360);
				}


			// series fill area
			if (index == 0 && this.seriesFill != null && !this.filled)
				{
				// Otherwise the background is a polygon through the full-length spoke tips.
				for (int i=0;i<count;i++)
					{
					double ang = (360.0 / (double) count) * (double) i;
					ang += 90;
					// Angles run from 90 up to below 450, and those above 360 are wrapped; four
					// axes give 90, 180, 270 and 360.
					if (ang > 360)	ang -=360;
					// The factor converts degrees to radians, close to pi/180.
					double angRad = ang * 0.01745277777777778;
					double sinVal = Math.sin(angRad);
					double cosVal = Math.cos(angRad);
					int y = (int)(sinVal * (dia / 2));
					int x = (int)(cosVal * (dia / 2));

					xPts[i] = x + centerX;
					// Screen y grows downward, so the sine is negated; angle 90 puts the point
					// straight above the centre.
					yPts[i] = centerY + (y * -1);
					}

				this.seriesFill.fillPolygon(g,xPts,yPts,count);

				}


			// main axis lines
			if (index == this.items.size() - 1 && this.axisStroke != null)
				{
				// The outline circle is drawn only in the filled style; the spokes always are.
				if(filled)
					this.axisStroke.drawArc(g,xOff + this.left,yOff + this.top,dia,dia,0,360);

				for (int i=0;i<count;i++)
					{
					double ang = (360.0 / (double) count) * (double) i;
					ang += 90;
					if (ang > 360)	ang -=360;
					double angRad = ang * 0.01745277777777778;
					double sinVal = Math.sin(angRad);
					double cosVal = Math.cos(angRad);
					int y = (int)(sinVal * (dia / 2));
					int x = (int)(cosVal * (dia / 2));

					this.axisStroke.drawLine(g,centerX,centerY,centerX + x,centerY + (y*-1));
					}
				}


				// axis labels
				if (index == 0 && this.labelFont != null)
					{
					g.setPalette(this.labelFont);
						for (int i=0;i<count;i++)
							{
							// Each label starts from labelColor and takes seriesColors[i] instead
							// when that entry exists.
							g.setFont(this.labelColor);
							if (this.seriesColors != null && this.seriesColors.length > i)
								g.setFont(this.seriesColors[i]);
							double ang = (360.0 / (double) count) * (double) i;
							ang += 90;
							if (ang > 360)	ang -=360;
							// Labels sit at 110% of the radius; dia 135 gives a radius of 74.
							int radius = (int) (((double) (dia * 1.1)) / 2.0);
							int xOff2 = 0;

							// Labels on the left side (angles strictly between 120 and 240) are
							// shifted left by their own width so the text ends near the spoke.
							if (this.labels != null && this.labels.length > i && (ang > 120 && ang < 240))
								{
								xOff2 = g.measureString(this.labels[i]);
								}

							double angRad = ang * 0.01745277777777778;
							double sinVal = Math.sin(angRad);
							double cosVal = Math.cos(angRad);
							int y = (int)(sinVal * radius);
							int x = (int)(cosVal * radius);

							x += centerX-xOff2;
							y *= -1;
							y += centerY;

							// Labels containing "@" are laid out through MarkupLabel; the rest are
							// drawn as plain strings.
							if (this.labels != null && this.labels.length > i)
								if (this.labels[i] != null && this.labels[i].indexOf("@") >= 0)
									{
									MarkupLabel label = new MarkupLabel(labels[i],"",false,false);
									label.prepare(g,this.font);
									label.draw(g,x,y,-1,-1);
									}
								else if (this.labels != null)
									g.drawString(this.labels[i],x,y);
							}
			} }

			// draw poly
			for (int i=0;i<count;i++)
				{
				double ang = (360.0 / (double) count) * (double) i;
				ang += 90;
				if (ang > 360)	ang -=360;

				// An axis with no entry in minValues or maxValues falls back to the range 0 to
				// 100.
				double axisMin = 0.0;
				double axisMax = 100.0;

				if (this.minValues.length >= i+1)
					axisMin = this.minValues[i];

				if (this.maxValues.length >= i+1)
					axisMax = this.maxValues[i];

				// value as a percentage of the axis range
				int mag = (int) ((((Double) item.getY(i)).doubleValue() - axisMin) * 100.0 / (axisMax - axisMin));

				int dia2 = (dia * mag) / 100;

				double angRad = ang * 0.01745277777777778;
				double sinVal = Math.sin(angRad);
				double cosVal = Math.cos(angRad);
				int y = (int)(sinVal * (dia2 / 2));
				int x = (int)(cosVal * (dia2 / 2));

				xPts[i] = x + centerX;
				yPts[i] = centerY + (y * -1);
				}

			// listener fills the series polygon and owner outlines it, each only when non-null.
			if (item.listener != null)
				item.listener.fillPolygon(g,xPts,yPts,count);

			if (item.owner != null)
				item.owner.drawPolygon(g,xPts,yPts,count);

			for (int i=0;i<count;i++)
				{
				// Each point gets a 6-by-6 hit square centred on it, in the same order as the
				// axes.
				Polyline p = new Polyline();

				p.addPoint(xPts[i] -3,yPts[i] -3);
				p.addPoint(xPts[i] -3,yPts[i] +3);
				p.addPoint(xPts[i] +3,yPts[i] +3);
				p.addPoint(xPts[i] +3,yPts[i] -3);

				item.tags.addElement(p);

				if (item.visible6)
					{
					// default marker color
					Colour fillCol = item.textStyle;
					// value	
					double col =((Double) (item.getY(i))).doubleValue();

					// range based color override
					if (this.thresholdColors != null && this.thresholds != null)
						{
						// Colour starts at thresholdColors[0] and moves to colour j while
						// thresholds[j-1] does not exceed the value; thresholds {10,20}, colours
						// {A,B,C} and value 15 give B.
						fillCol = this.thresholdColors.length > 0 ? this.thresholdColors[0] :fillCol;
						for (int j=1;j<this.thresholdColors.length;j++)
							{
							if (this.thresholds.length >= j)
								{
								if (this.thresholds[j-1] <= col)
									fillCol = this.thresholdColors[j];
								else
									break;
						}}}

					g.setFont(fillCol);
					// A sprite is drawn 4 pixels up and left of the point; otherwise a 6-pixel
					// square is filled.
					if (item.spriteRef == null)
						g.fillRect(xPts[i]-3,yPts[i]-3,6,6);
					else
						g.drawImageAt(item.spriteRef,xPts[i]-4,yPts[i]-4);
					}

				if (item.colorInfo != null)
					{
					g.setPalette(item.fontStyle);
					g.setFont(item.colorInfo);
					double col =((Double) (item.getY(i))).doubleValue();

					String sval = item.formatValue(new Double(col));
					// Whole values are shown without a decimal part, so 40.0 reads "40".
					if (col == (int) col)
						sval = new Integer((int) col).toString();

					String sval2;

					// The displayed text is item.labels[i] if present, else the unit, else the
					// formatted value; the formatted value still goes to MarkupLabel as its second
					// argument.
					if (item.unit.length() > 0)
						sval2 = item.unit;
					else
						sval2 = sval;

					if (item.labels != null && item.labels.length > i)
						sval2 = item.labels[i];

					if (sval2.indexOf("@") >= 0)
						{
						MarkupLabel label = new MarkupLabel(sval2,sval,false,false);
						label.prepare(g,this.font);
						// Value text sits 7 pixels right of its point.
						label.draw(g,xPts[i]+7,yPts[i],-1,-1);
						}
					else
					g.drawString(sval2, xPts[i]+7,yPts[i]);
				}}


		if (this.gridStroke != null)
			{
			double axisMin = 0.0;
			double axisMax = 100.0;

			// Step labels use the first axis's range, while the rings themselves are spaced evenly
			// in percent of the radius.
			if (this.minValues.length >= 1)
				axisMin = this.minValues[0];

			if (this.maxValues.length >= 1)
				axisMax = this.maxValues[0];			

			// gridSteps must be positive; integer division means 3 steps give 33% rings, with the
			// outer ring at 99%.
			int valInc = 100 / this.gridSteps;
			// Example: range 0 to 100 with 5 steps labels the rings 20, 40, 60, 80 and 100.
			double valInc2 = (axisMax - axisMin) / ((double)(gridSteps));
			int cur = 0;
			double cur2 = axisMin;


			for (int i=0;i<this.gridSteps;i++)
				{
				cur += valInc;
				cur2 += valInc2;

				for (int j=0;j<count;j++)
					{
					double ang = (360.0 / (double) count) * (double) j;
					ang += 90;
					if (ang > 360)	ang -=360;
					// Ring points are computed on every call, but rings and labels are drawn only
					// on the last series.
					int dia2 = (dia * cur) / 100;

					double angRad = ang * 0.01745277777777778;
					double sinVal = Math.sin(angRad);
					double cosVal = Math.cos(angRad);
					int y = (int)(sinVal * (dia2 / 2));
					int x = (int)(cosVal * (dia2 / 2));

					xPts[j] = x + centerX;
					yPts[j] = centerY + (y * -1);
					}

				if (index >= this.items.size() -1)
					this.gridStroke.drawPolygon(g,xPts,yPts,count);

				if (index >= this.items.size() -1 && this.stepLabelFont != null)
					{
					g.setFont(this.stepLabelColor);
					g.setPalette(this.stepLabelFont);

					// A non-empty numberFormat replaces the plain text with PatternFormatter
					// output.
					String val = new StringBuffer().append(cur2).toString();

					if (cur2 == (int) cur2)
						val = new StringBuffer().append((int)cur2).toString();	

					if (this.numberFormat.length() > 0)
						val = PatternFormatter.formatNumber(cur2,this.numberFormat);

					int textWidth = g.measureString(new StringBuffer().append(val).toString());

					// The step label is right-aligned 3 pixels left of the ring's first vertex, on
					// the upward spoke.
					g.drawString(new StringBuffer().append(val).toString(),xPts[0]-3-textWidth,yPts[0]);
			}}}
		}







	}


public Colour labelColor = ObjectFactory.createLabel(Colour.DEFAULT);
public Colour stepLabelColor = ObjectFactory.createLabel(Colour.DEFAULT);

public String[] labels;

/**
 * Fraction of the smaller side used as the chart diameter.
 */
public double radiusRatio = 0.9;
public int gridSteps = 5;
public String numberFormat = "#.#";
LineStyle axisStroke = new LineStyle(0.2f,ObjectFactory.createLabel(Colour.DEFAULT),1);
public LineStyle gridStroke;

public Colour[] seriesColors;

public FontStyle labelFont = ObjectFactory.createFont("Arial",FontStyle.PLAIN,10);
public FontStyle stepLabelFont;

public boolean filled = false;
public double[] minValues;
public double[] maxValues;
public Colour[] thresholdColors;
public double[] thresholds;

public Border seriesFill;
}
