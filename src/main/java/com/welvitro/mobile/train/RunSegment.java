package com.welvitro.mobile.train;

/**
 * One run of a ZoneLabeler row, built from the five cells "areaid y1 y2 x1 x2" of the run.
 * startCol..endCol are the run's own columns; startX..endX the run widened to the outline pixels
 * next to it, where endX stays -1 when the run reaches the end of the row.
 */
public class RunSegment {
	public final int row;
	public final int index;
	public int label;
	public final int startX;
	public final int endX;
	public final int startCol;
	public final int endCol;

	/**
	 * index is the run's place in its row, so its cells start at index * 5.
	 */
	public RunSegment(int row, int index, int label, int y1, int y2, int x1, int x2) {
		this.row = row;
		this.index = index;
		this.label = label;
		this.startX = y1;
		this.endX = y2;
		this.startCol = x1;
		this.endCol = x2;
	}

	/**
	 * True when the two runs share a column; runs of neighbouring rows that do are one area.
	 */
	public boolean touches(RunSegment other) {
		return other.startCol <= endCol && other.endCol >= startCol;
	}

	/**
	 * Stores label back into the run's area cell.
	 */
	public void writeLabel(ZoneLabeler labeler) {
		labeler.t[row][index * 5] = label;
	}

	public boolean contains(int x) {
		return startCol <= x && x <= endCol;
	}
}
