package com.welvitro.mobile.train;

/**
 * Plain holder of the board layout ints, bound to one owner fixed at construction.
 */
public class TrackState2 {
	
	private final FourInARowScreen owner;
	
	int columns;
	int rows;
	int cellSize;
	int padding;
	int boardWidth;
	
	int boardHeight;
	int boardX;
	int rightMargin;
	int boardY;
	int bottomMargin;
	int touchWidth;
	int dropHeight;
	
	public TrackState2(FourInARowScreen owner) {
		this.owner = owner;
	}
}
