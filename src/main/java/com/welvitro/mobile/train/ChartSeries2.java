package com.welvitro.mobile.train;

import java.util.Vector;

/**
 * The Class Series2.
 */
public class ChartSeries2 extends ChartSeries {
	
	/** The total. */
	double total = 0;
	
	/** The title font. */
	public Colour titleFont;

	/** The label font. */
	public FontStyle labelFont;

	/** The scale. */
	public double scale;

	/** The visible5. */
	public boolean visible5;

	/** The points. */
	Vector points;
	
	/** The point visible. */
	Vector pointVisible;

	/** The labels2. */
	Vector labels2;

	/**
	 * Instantiates a new series2.
	 */
	public ChartSeries2() {
		// All three constructors set up the same fields; the array constructors then append each
		// value through add.
		titleFont = ObjectFactory.createLabel(Colour.DEFAULT);
		labelFont = ObjectFactory.createFont("Arial", FontStyle.PLAIN, 10);
		this.scale = 1;
		this.visible5 = true;
		points = new Vector(0, 2);
		pointVisible = new Vector(0, 2);
		labels2 = new Vector(0, 2);
	}// end default constructor

	/**
	 * Instantiates a new series2.
	 *
	 * @param yValues the y values
	 * @param borders the borders
	 */
	public ChartSeries2(double[] yValues, Border[] borders) {
		titleFont = ObjectFactory.createLabel(Colour.DEFAULT);
		labelFont = ObjectFactory.createFont("Arial", FontStyle.PLAIN, 10);
		this.scale = 1;
		this.visible5 = true;
		points = new Vector(0, 2);
		pointVisible = new Vector(0, 2);
		labels2 = new Vector(0, 2);
		// borders must be at least as long as yValues or this throws; yValues here is the
		// parameter, not the inherited vector that add fills.
		for (int i = 0; i < yValues.length; i++)
			add(yValues[i], borders[i]);
	}// end constructor

	/**
	 * Instantiates a new series2.
	 *
	 * @param yValues the y values
	 * @param borders the borders
	 * @param visible the visible
	 * @param labels the labels
	 */
	public ChartSeries2(double[] yValues, Border[] borders, boolean[] visible, String[] labels) {
		titleFont = ObjectFactory.createLabel(Colour.DEFAULT);
		labelFont = ObjectFactory.createFont("Arial", FontStyle.PLAIN, 10);
		this.scale = 1;
		this.visible5 = true;
		points = new Vector(0, 2);
		pointVisible = new Vector(0, 2);
		labels2 = new Vector(0, 2);

		// labels and visible may be null or shorter than yValues, and missing entries default to
		// "" and true.
		for (int i = 0; i < yValues.length; i++) {
			String label = "";
			if (labels != null && labels.length > i) {
				label = labels[i];
			} // end if
			// This local shadows the field visible5, which stays true.
			boolean visible5 = true;
			if (visible != null && visible.length > i) {
				visible5 = visible[i];
			} // end if

			add(yValues[i], borders[i], visible5, label);
		}// end for i
	}// end constructor

	/**
	 * Adds a value.
	 *
	 * @param value the value
	 * @param border the border
	 */
	public void add(double value, Border border) {
		// This overload adds nothing to labels2, so mixing the two add methods leaves labels2 out
		// of step with points by index.
		yValues.addElement(new Double(value));
		// total is a running sum of every value added and is never reduced here.
		total += value;
		points.addElement(border);
		pointVisible.addElement(new Boolean(true));
	}// end add

	/**
	 * Adds a value.
	 *
	 * @param value the value
	 * @param border the border
	 * @param visible the visible
	 * @param label the label
	 */
	public void add(double value, Border border, boolean visible, String label) {
		yValues.addElement(new Double(value));
		total += value;
		points.addElement(border);
		pointVisible.addElement(new Boolean(visible));
		// A null label is stored as "" so labels2 never holds null.
		if (label != null) {
			labels2.addElement(label);
		} else {
			labels2.addElement("");
		} // end else
	}// end add

}// end Series2
