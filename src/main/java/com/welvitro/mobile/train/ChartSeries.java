/*
 * Chart data series whose styles, fill border and label font start as null, its colour as default
 * and its marker size as zero. addSamples boxes each value as a Double into a Vector. owner holds
 * the Border given to the data constructor.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

	public class ChartSeries extends DataSeries
	{
		{
			lineStyle = null;
			fillBorder = null;
			markerStyle = null;
			axisStyle = null;
			gridStyle = null;
			color = ObjectFactory.createLabel(Colour.DEFAULT);
			labelFont = null;  
			markerSize = 0; 
		}
		
		public Border[] borders;
		public ChartSeries()
		{
		}
		public ChartSeries(double[] data, Border tableau)
		{
			super(data);
			this.owner = tableau;
		}
  
		Vector samples = new Vector(0, 5);
		public void addSamples(double[] data)
		{ 
			// A null array adds nothing.
			if (data != null)
				for (int si=0; si<data.length; si++)
				{
					double value = data[si];
					samples.addElement(new Double(value));
				}		
		}

		public LineStyle lineStyle, markerStyle, axisStyle, gridStyle;  
		public Colour color;
		public FontStyle labelFont;
		public int markerSize; 
		public Border fillBorder;		
		public Border owner;
	}
