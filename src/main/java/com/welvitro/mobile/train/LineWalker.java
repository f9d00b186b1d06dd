package com.welvitro.mobile.train;

/** 
 * Walks a straight line in integer space one step at a time, using an
 * integer error term (Bresenham style).
 * 
 * Set the start and end with setLine(), which returns the total number
 * of points, then call advance() to move to each next point and read
 * the current point with getX() and getY().
 */
public class LineWalker {
	/** Shared line walker instance */
	public static final LineWalker INSTANCE = new LineWalker();

	/** Line end points */
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	
	/** supporting variables for walking a line algorithmically */
	private int absDeltaX;
	private int absDeltaY;
	private int error;
	private int stepX;
	private int stepY;
	private int currentX;
	private int currentY;
	private int stepTotal;
	private int count;

	/**
	 * Move to the next position in the line, return true if there are
	 * more points on the line. A single step along the axis has a unit
	 * length.
	 */
	public boolean advance() {
		// Compute integer translation of line
		if (absDeltaX > absDeltaY) {
			// The axis with the larger delta moves on every call. The other axis moves once the
			// summed minor delta reaches the major delta. Equal deltas take the else branch and
			// move diagonally.
			error += absDeltaY;
			if (error >= absDeltaX) {
				error -= absDeltaX;
				currentY += stepY;
			}
			currentX += stepX;
		}
		else {
			error += absDeltaX;
			if (error >= absDeltaY) {
				error -= absDeltaY;
				currentX += stepX;
			}
			currentY += stepY;
		}

		// The start point is current before the first call, so read it before advancing. count is
		// the number of moves made.
		count++;
		
		// return true if more along the line
		return (count < stepTotal);
	}

	/** 
	 * Return the current x location for the walk algorithm
	 */
	public int getX() {
		return currentX;
	}
	/** 
	 * Return the current y location for the walk algorithm
	 */
	public int getY() {
		return currentY;
	}

	/**
	 * Define the line to be walked algorithmically.
	 * Start and end the line to be processed
	 * @return the total number of steps along the line
	 */
	public int setLine(int x1, int y1, int x2, int y2) {
		// This resets any walk in progress. INSTANCE is shared, so only one walk at a time can use
		// it.
		startX = x1;
		endX = x2;
		startY = y1;
		endY = y2;

		// Compute the deltas
		absDeltaX = (int) (x2 - x1);
		absDeltaY = (int) (y2 - y1);

		// Determine step signs
		if (absDeltaX >= 0) {
			stepX = 1;
		}
		else {
			stepX = -1;
			absDeltaX = -absDeltaX;
		}
		
		if (absDeltaY >= 0) {
			stepY = 1;
		}
		else {
			stepY = -1;
			absDeltaY = -absDeltaY;
		}

		// Initialize local state
		currentX = x1;
		currentY = y1;

		// Start the error term at half a delta
		if (absDeltaX > absDeltaY) {
			error = absDeltaX >> 1;
		}
		else {
			error = absDeltaY >> 1;
		}
		
		count = 0;
		// Both end points count, so (0,0) to (3,1) gives 4.
		stepTotal = Math.max(absDeltaX, absDeltaY)+1;
		
		return stepTotal; 
	}

}
