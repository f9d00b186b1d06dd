/*
 * Grows a maze outward from the centre cell. The cells returned by getState3Neighbours form a
 * frontier queue. On each step a random frontier cell links to the neighbour it picks, is
 * activated, adds its own new neighbours without duplicates, and leaves the queue. The loop ends
 * when the frontier is empty.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class MazeGenerator {
	public MazeGrid generate(int width, int height) {
		Vector q = new Vector();
		MazeGrid grid = new MazeGrid(width, height);

		// The two corner cells are marked before growth begins.
		grid.getCell(width - 1, height - 1).markDone();
		grid.getCell(0, 0).markSeen();

		MazeCell start = grid.getCell(width / 2, height / 2);
		start.activate();
		Vector neigh = start.getState3Neighbours();
		for (int i = 0; i < neigh.size(); i++) {
			q.addElement(neigh.elementAt(i));
		}

		while (!q.isEmpty()) {
			MazeCell cell = (MazeCell) RandomUtil.randomElement(q);
			cell.linkTo(cell.pickNeighbour());
			cell.activate();
			neigh = cell.getState3Neighbours();
			for (int i = 0; i < neigh.size(); i++) {
				MazeCell mc = (MazeCell) neigh.elementAt(i);
				if (!q.contains(mc)) {
					q.addElement(mc);
				}
			}
			q.removeElement(cell);
		}

		return grid;
	}

}
