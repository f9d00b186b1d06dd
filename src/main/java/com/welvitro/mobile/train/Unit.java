/*
 * Holds a threshold given at construction, a Point(78, 163) as bounds, kind 1 and label "n1".
 */
package com.welvitro.mobile.train;

public class Unit
{
	public Point bounds = new Point(78, 163);

	public int threshold;

	public Unit(int threshold)
	{
		this.threshold = threshold;
	}

	public void setThreshold(int threshold)
	{
		if(this.threshold != threshold)
		{
		}
	}

	public void reset()
	{
	}

	public int getKind()
	{
		return 1;
	}
	
	public String getLabel()
	{
		return "n1";
	}

}
