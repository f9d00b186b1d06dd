/*
 * Base scene whose hooks do nothing: it reports itself paused and done and ignores pointer
 * presses, with a default frame delay of 20.
 */
package com.welvitro.mobile.train;

public class Scene
{
	/*
	 * Fields
	 */
	boolean running = false;
	public long time = 0;
	public int frameDelay = 20;

	/*
	 * Methods
	 */
	public Scene()
	{
	}
	
	public void paint( ClippedGraphics g )
	{
	}
	
	public boolean isPaused()
	{
		return true;
	}
	
	public void reset()
	{
	}
	
	public void end()
	{		
	}

	public boolean isDone()
	{
		return true;
	}

	public boolean onPointerPressed(int x, int y)
	{
		return false;
	}

	public void start()
	{
	}
}
