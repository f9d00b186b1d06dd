/*
 * Base sprite whose defaults report no bounds and zero size.
 */
package com.welvitro.mobile.train;

public abstract class Sprite2
{
	/*
	 * Methods
	 */
	public void invalidate()
	{
		
	}
	
	public DrawTarget getBounds()
	{
		return null;
	}

	public int getHeight()
	{
		return 0;
	}
	
	public int getWidth()
	{
		return 0;
	}
}
