/*
 * A grid cell for a maze builder, holding its coordinates, four side flags, seen and done flags
 * and a three-value state. linkTo clears the flags of the facing sides of two cells in the same
 * row or column. activate moves this cell to the ready state and marks neighbours that are still
 * queued as finished, and pickNeighbour draws a random ready neighbour. setNeighbours must be
 * called before any neighbour query, since those loop over the neighbours vector.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class MazeCell {
	private final int stateReady = 1;
	private final int stateQueued = 2;
	private final int stateFinished = 3;
	public int y, x;
	/**
	 * Each cell starts queued (2); the state constants are private, so outside callers of isState
	 * pass the raw values 1, 2 or 3.
	 */
	private int state = stateQueued;
	public boolean seen = false, done = false;
	/**
	 * All four start true; linkTo is the only method here that sets them false.
	 */
	public boolean northOpen = true;
	public boolean eastOpen = true;
	public boolean westOpen = true;
	public boolean southOpen = true;
	/**
	 * Null until setNeighbours stores the caller's vector; the neighbour filters throw
	 * NullPointerException before that.
	 */
	public Vector neighbours;

	public MazeCell(int x, int y) {
		super();
		this.x = x;
		this.y = y;
	}

	private Vector getState1Neighbours() {
		Vector walkable = new Vector();
		for (int i = 0; i < neighbours.size(); i++) {
			MazeCell adjacent = (MazeCell) neighbours.elementAt(i);
			if (adjacent.isState(stateReady)) {
				walkable.addElement(adjacent);
			}
		}
		return walkable;
	}

	public boolean isState(int state) {
		return this.state == state;
	}

	public void linkTo(MazeCell adjacentCell) {
		// Only the coordinate order is compared: linking (2,3) to (2,4) clears this cell's south
		// and the other's north, while diagonal cells or a cell linked to itself change nothing.
		if (x == adjacentCell.x) {
			if (y < adjacentCell.y) {
				southOpen = false;
				adjacentCell.northOpen = false;
			}
			if (y > adjacentCell.y) {
				northOpen = false;
				adjacentCell.southOpen = false;
			}
		} else if (y == adjacentCell.y) {
			if (x < adjacentCell.x) {
				eastOpen = false;
				adjacentCell.westOpen = false;
			}
			if (x > adjacentCell.x) {
				westOpen = false;
				adjacentCell.eastOpen = false;
			}
		}
	}

	public void setNeighbours(Vector adjacentCells) {
		this.neighbours = adjacentCells;
	}

	public void markFinished() {
		this.state = stateFinished;
	}
	
	public void activate() {
		// After this loop no neighbour is still queued; ready or finished neighbours are left as
		// they are.
		state = stateReady;
		Vector queued = getState2Neighbours();
		for (int i = 0; i < queued.size(); i++) {
			((MazeCell) queued.elementAt(i)).markFinished();
		}
	}

	public boolean isDone() {
		return this.done;
	}

	public boolean isSeen() {
		return this.seen;
	}

	public void markSeen() {
		this.seen = true;
	}

	public void markDone() {
		this.done = true;
	}

	public Vector getState3Neighbours() {
		Vector finished = new Vector();
		for (int i = 0; i < neighbours.size(); i++) {
			MazeCell adjacent = (MazeCell) neighbours.elementAt(i);
			if (adjacent.isState(stateFinished)) {
				finished.addElement(adjacent);
			}
		}
		return finished;
	}

	public Vector getState2Neighbours() {
		Vector queued = new Vector();
		for (int i = 0; i < neighbours.size(); i++) {
			MazeCell adjacent = (MazeCell) neighbours.elementAt(i);
			if (adjacent.isState(stateQueued)) {
				queued.addElement(adjacent);
			}
		}
		return queued;
	}

	public MazeCell pickNeighbour() {
		// Chooses only among neighbours in the ready state.
		return (MazeCell) RandomUtil.randomElement(getState1Neighbours());
	}

	public String toString() {
		return "[x=" + x + ",y=" + y + ",n=" + northOpen + ",s=" + southOpen + ",e=" + eastOpen + ",w=" + westOpen
				+ "]";
	}
}
