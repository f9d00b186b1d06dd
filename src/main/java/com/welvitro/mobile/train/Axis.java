package com.welvitro.mobile.train;

/**
 * Value scale of a chart axis: maps values between min and max onto the pixels from start to
 * usedEnd (the end of the axis, end, less the margin the chart leaves). Vertical scales grow
 * upward, from end toward start.
 */
public class Axis {
	public double min = 0;
	public double max = 0;

	/** First pixel, last pixel and the last pixel used for max. */
	public int start = 0;
	public int end = 0;
	public int usedEnd = 0;

	public boolean vertical = false;
	/** Runs the other way: a vertical scale grows downward, a horizontal one leftward. */
	public boolean reversed = false;
	/** toPercent runs from outputMax down to outputMin. */
	public boolean inverted = false;

	/** When set, a widened min or max is moved out to the next value of steps. */
	public boolean snapMin = false;
	public boolean snapMax = false;
	public double[] steps = null;

	/** The range toPercent maps onto. */
	public int outputMin = 0;
	public int outputMax = 100;
	public int outputSpan = 100;

	public Axis() {
	}

	public Axis(double min, double max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * The pixel of a value. With start 50, usedEnd 450 and the range 0..100, 25 gives 150 on a
	 * horizontal scale; on a vertical one with end 450 it gives 350.
	 */
	public int toPixel(double value) {
		int position = 0;
		if (max != min) {
			position = (int) ((value - min) * (usedEnd - start) / (max - min));
		}
		if (vertical != reversed) {
			return end - position;
		}
		return start + position;
	}

	/**
	 * The value as a share of the range, mapped onto outputMin..outputMax: by default 0 to 100.
	 */
	public double toPercent(double value) {
		double share = 0;
		if (max != min) {
			share = (value - min) / (max - min);
		}
		if (inverted) {
			return outputMax - share * outputSpan;
		}
		return outputMin + share * outputSpan;
	}
}
