/*
 * Holds a game tile's grid position, pixel geometry, animation timing and sprite. update is called
 * once per tick and clears the animation state once 3 seconds pass without a move. Tiles compare
 * equal by hashId alone, and hashId is taken from a shared BricksScreen counter.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

/** Basic tile class in this game... **/
public class Tile
{
	int row = 0, col = 0;
	int offsetX = 0, offsetY = 0, width = 0, height = 0;
	int left = 0, top = 0;
	int frame = 0;
	int maxValue = 100;
	boolean animating = false;
	long animStart = 0;
	long lastMoveTime = 0;
	long moveElapsed = 0;
	boolean flagged = false;
	long delay = 0;
	Unit sprite = new Unit(0);
	boolean selected = false;
	int speed = 5;
	long stamp = 0;
	int hashId=0;

	// Constructors
	public Tile()
	{
		// Make unique id
		hashId = BricksScreen.getIdCounter();
		// Advances the shared counter so the next tile gets a different id.
		BricksScreen.nextId();
	}
	
	// Equality
	@Override
	public boolean equals(Object o2)
	{
		// Get right operand
		Tile item2 = (Tile) o2;
		
		// Equals
		return item2.hashId == this.hashId;
	}

	// Update once per tick
	public void update()
	{
		// Reset animation
		if (this.animating)
		{
			// Once more than 3000 ms have passed since lastMoveTime, the timing fields and the
			// sprite threshold go to 0; otherwise the threshold stays 1.
			if (TFile.nanoTimeMs() - this.lastMoveTime > 3000)
			{
				this.sprite.setThreshold(0);
				this.animating = false;
				this.animStart = 0;
				this.lastMoveTime = 0;
				this.moveElapsed = 0;
			} else {
				this.sprite.setThreshold(1);
			}
		}

		if (flagged)
		{
		}

		// Reset
		this.sprite.reset();
	}

	// ToString
    @Override
    public String toString()
    {
    	// The fields print in the order frame, left, top, height, width.
    	return "B[" + frame + "," + left + "," + top + "," + height + "," + width + "]";
    }
	
}
