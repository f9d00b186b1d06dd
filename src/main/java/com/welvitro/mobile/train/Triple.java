/*
 * Three int slots; copyFrom overwrites all three from another Triple.
 */
package com.welvitro.mobile.train;

public class Triple
{
	public int slotX, slotY, slotZ;
	/*
	 * Methods
	 */
	public Triple()
	{
	}
	
	public void copyFrom( Triple source )
	{
		slotX = source.slotX;
		slotY = source.slotY;
		slotZ = source.slotZ;
	}
}
