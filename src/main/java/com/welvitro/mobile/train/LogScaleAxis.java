/*
 * Places values on a logarithmic axis in the chosen base, measured from min's logarithm and
 * flipped when vertical and reversed differ.
 */
package com.welvitro.mobile.train;

public class LogScaleAxis extends Axis {
	public double base=2.0;

	@Override
	public int toPixel(double value) {
		double max=MathUtil.log(this.max)/MathUtil.log(base);
		double min=(this.min>0?MathUtil.log(this.min)/MathUtil.log(base):0.0);
		
		value=(value>0.0?MathUtil.log(value)/MathUtil.log(base):0.0)-min;
		
		if(value<=0.0)
			value=0.0;
		
		// For example, base 2, min 1, max 16 and value 4 give logs 0, 4 and 2, so position is half
		// of end minus start; values at or below min clamp to 0.
		int position=(int)(value*(end-start)/(max-min));
		
		if(vertical==reversed)
			return position+start;
		else
			return end-start-position+start;
	}	
}
