package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MazeGeneratorTest {

	/**
	 * For each size of the setting: walls agree on both sides, the border is closed, and n*n-1
	 * openings join every cell, so there is exactly one way between any two cells.
	 */
	@Test
	public void generatesAPerfectMazeWithClosedBorderAndMatchingWalls() {
		int[] sides = { 3, 4, 5, 7, 10 };
		for (int s = 0; s < sides.length; s++) {
			int n = sides[s];
			MazeGrid m = new MazeGenerator().generate(n, n);
			assertTrue(m.getCell(0, 0).isSeen());
			assertTrue(m.getCell(n - 1, n - 1).isDone());
			int openings = 0;
			for (int y = 0; y < n; y++)
				for (int x = 0; x < n; x++) {
					MazeCell c = m.getCell(x, y);
					assertEquals(c.eastOpen, x == n - 1 || m.getCell(x + 1, y).westOpen);
					assertEquals(c.southOpen, y == n - 1 || m.getCell(x, y + 1).northOpen);
					assertTrue((x > 0 || c.westOpen) && (y > 0 || c.northOpen) && (x < n - 1 || c.eastOpen)
							&& (y < n - 1 || c.southOpen));
					openings += (c.eastOpen ? 0 : 1) + (c.southOpen ? 0 : 1);
				}
			assertEquals(n * n - 1, openings);
			assertEquals(n * n, reach(m, 0, 0, new boolean[n][n]));
		}
	}

	private static int reach(MazeGrid m, int x, int y, boolean[][] seen) {
		if (seen[y][x])
			return 0;
		seen[y][x] = true;
		MazeCell c = m.getCell(x, y);
		return 1 + (c.eastOpen ? 0 : reach(m, x + 1, y, seen)) + (c.westOpen ? 0 : reach(m, x - 1, y, seen))
				+ (c.southOpen ? 0 : reach(m, x, y + 1, seen)) + (c.northOpen ? 0 : reach(m, x, y - 1, seen));
	}
}
