package com.welvitro.mobile.train;

public final class PlayerTurn {

	/**
	 * Converts the player turn into its integer representation.
	 * 
	 * @return 0 for EMPTY, 1 for BLACK and 2 for WHITE, otherwise 0.
	 */
	public int toIndex() {
		// Compared by reference, so only the exact OthelloBoard constants match.
		if (this == OthelloBoard.EMPTY) {
			return 0;
		} else {
			if (this == OthelloBoard.BLACK) {
				return 1;
			} else {
				if (this == OthelloBoard.WHITE) {
					return 2;
				} else {
					return 0;
				}
			}
		}
	}

}
