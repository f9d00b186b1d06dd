/*
 * Tracks one pointer over a puzzle cell and slides the cell when the drag follows the cell's
 * allowed direction. start claims the detector only while idle (id -1). drag locks a direction
 * once the pointer has moved more than densityDpi / 8 pixels, and later drags call slide. release
 * frees the detector for the next pointer.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class SwipeDetector {
	private int id;
	private int startX;
	private int startY;
	private String direction;
	private final PuzzleCanvas owner;
	private Cell binding;

	public SwipeDetector(PuzzleCanvas board) {
		this.owner = board;
		this.id = -1;
		this.direction = null;
		this.binding = null;
	}

	public void start(int id, int x, int y, Cell binding) {
		if (this.id == -1) {
			this.id = id;
			this.startX = x;
			this.startY = y;
			this.direction = null;
			this.binding = binding;
		}
	}

	public void drag(int id, int x, int y) {
		if (this.id == id) {
			if (direction == null) {
				int dist = (int)Math.sqrt((x - startX) * (x - startX) + (y - startY) * (y - startY));
				// The threshold scales with screen density; at 320 dpi the pointer must move more
				// than 40 pixels.
				if (dist > TFile.getMetrics().densityDpi / 8) {
					// atan2 uses screen coordinates with y down, and the +90 turns this into a
					// compass angle: a drag to the right gives 90 (R), down gives 180 (D), left
					// 270 (L), and up 0 (U).
					float deg = (float)Math.toDegrees(Math.atan2(y - startY, x - startX)) + 90;
					if (deg < 0) {
						deg += 360;
					} else if (deg > 360) {
						deg -= 360;
					}
					String actual;
					if (deg > 45 && deg <= 135) {
						actual = "R"; //right
					} else if (deg > 135 && deg <= 225) {
						actual = "D"; //down
					} else if (deg > 225 && deg <= 315) {
						actual = "L"; //left
					} else {
						actual = "U"; //up
					}
					// A drag in any other direction leaves direction null, so a later move can
					// still lock one.
					if (binding.canMove.equals(actual)) {
						this.direction = actual;
					}
				}
			} else {
				if (binding.canMove.equals(direction)) {
					// Every drag event after the lock calls slide again while canMove still
					// matches, reading it fresh each time.
					owner.state.slide(binding.y, binding.x, binding.canMove);
				}
			}
		}
	}

	public void release(int id, int x, int y) {
		if (this.id == id) {
			// Only the pointer that started the gesture can end it.
			this.id = -1;
			this.direction = null;
		}
	}
}
