package com.welvitro.mobile.train;

/**
 * Plain holder of five slot and seven column ints, bound to one owner fixed at construction.
 */
public class TrackState2 {
	
	private final FourInARowScreen owner;
	
	int slot1;
	int slot2;
	int slot3;
	int slot4;
	int slot5;
	
	int column1;
	int column2;
	int column3;
	int column4;
	int column5;
	int column6;
	int column7;
	
	public TrackState2(FourInARowScreen owner) {
		this.owner = owner;
	}
}
