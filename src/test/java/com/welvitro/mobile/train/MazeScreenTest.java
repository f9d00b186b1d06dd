package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.view.View;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class MazeScreenTest {

	@Test
	public void aFingerAlongTheCorridorsReachesTheGoalAndANewMazeFollows() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		RandomUtil.random = new Random(6);
		// The size chosen in the preferences, as they are saved.
		RuntimeEnvironment.getApplication().getSharedPreferences("TooTooNi", 0).edit()
				.putInt("VAR_MAZE_SIDE", 5).commit();
		GameCanvas3 screen = GameTile.open("maze", GameCanvas3.class);
		View view = Apps.app.get().getContentView();

		MazeGrid maze = (MazeGrid) GameTile.field(screen, "maze");
		PathHistory path = (PathHistory) GameTile.field(screen, "path");
		assertEquals(5, maze.width);
		assertEquals(5, maze.height);
		List<int[]> way = new ArrayList<>();
		assertTrue(walk(maze, 0, 0, -1, -1, way));

		// Along the way to the first cell with a wall to a neighbour, then through that wall.
		int i = 0;
		int[] blocked = null;
		for (; blocked == null; i++) {
			blocked = walled(maze, way.get(i));
		}
		i--;
		trace(view, screen, way.subList(0, i + 1));
		AppRunner.touch(view, points(screen, List.of(way.get(i), blocked)));
		handled();
		assertEquals(i + 1, path.count);
		assertEquals(way.get(i)[0], path.xs[i]);
		assertEquals(way.get(i)[1], path.ys[i]);

		// On along the corridors to the goal: the transition turns input off, adds the score
		// and plays its sound, then gives a new maze of the same size, its path on the start.
		PaintScreen.showScore = true;
		int score = PaintScreen.score;
		trace(view, screen, way.subList(i, way.size()));
		assertEquals(way.size(), path.count);
		assertTrue(GameCanvas2.instance.pendingEffects.elementAt(0) instanceof ScreenTransition);
		assertTrue(AppRunner.until(() -> !screen.isFocused(), 5000));
		assertTrue(AppRunner.until(() -> SoundService.sounds.containsKey("sound/matchedall.ogg"), 5000));
		assertEquals(score + 10, PaintScreen.score);
		assertTrue(AppRunner.until(screen::isFocused, 10000));
		MazeGrid next = (MazeGrid) GameTile.field(screen, "maze");
		assertNotSame(maze, next);
		assertEquals(5, next.width);
		assertEquals(1, ((PathHistory) GameTile.field(screen, "path")).count);
	}

	/** Waits until the app has handled the touches sent so far: they queue before this. */
	private static void handled() {
		boolean[] done = new boolean[1];
		GameCanvas2.display.callSerially(() -> done[0] = true);
		assertTrue(AppRunner.until(() -> done[0], 5000));
	}

	/**
	 * A finger from the head of the path for each straight stretch of the cells, each handled
	 * before the next (the dispatcher merges drags that queue up, which would cut corners).
	 */
	private static void trace(View view, GameCanvas3 screen, List<int[]> cells) {
		for (int k = 0, e; k < cells.size() - 1; k = e) {
			int dx = cells.get(k + 1)[0] - cells.get(k)[0], dy = cells.get(k + 1)[1] - cells.get(k)[1];
			for (e = k + 1; e < cells.size() - 1 && cells.get(e + 1)[0] - cells.get(e)[0] == dx
					&& cells.get(e + 1)[1] - cells.get(e)[1] == dy; e++)
				;
			AppRunner.touch(view, points(screen, cells.subList(k, e + 1)));
			handled();
		}
	}

	/** Cell centres on the screen, as CellLayout places the maze. */
	private static int[] points(GameCanvas3 screen, List<int[]> cells) {
		CellLayout l = new CellLayout(screen);
		int side = GameCanvas3.getCellSize(screen).cellWidth;
		int[] xy = new int[cells.size() * 2];
		for (int k = 0; k < cells.size(); k++) {
			xy[2 * k] = l.offsetX + cells.get(k)[0] * side + side / 2;
			xy[2 * k + 1] = l.offsetY + cells.get(k)[1] * side + side / 2;
		}
		return xy;
	}

	private static final int[][] STEPS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	private static boolean[] walls(MazeCell c) {
		return new boolean[] { c.eastOpen, c.westOpen, c.southOpen, c.northOpen };
	}

	/** A neighbour inside the maze behind a wall of the cell, or null. */
	private static int[] walled(MazeGrid m, int[] cell) {
		boolean[] wall = walls(m.getCell(cell[0], cell[1]));
		for (int d = 0; d < 4; d++) {
			int x = cell[0] + STEPS[d][0], y = cell[1] + STEPS[d][1];
			if (wall[d] && x >= 0 && y >= 0 && x < m.width && y < m.height)
				return new int[] { x, y };
		}
		return null;
	}

	/** The way from (x,y) to the goal through the openings of a maze without loops. */
	private static boolean walk(MazeGrid m, int x, int y, int px, int py, List<int[]> way) {
		way.add(new int[] { x, y });
		if (x == m.width - 1 && y == m.height - 1)
			return true;
		boolean[] wall = walls(m.getCell(x, y));
		for (int d = 0; d < 4; d++) {
			int nx = x + STEPS[d][0], ny = y + STEPS[d][1];
			if (!wall[d] && !(nx == px && ny == py) && walk(m, nx, ny, x, y, way))
				return true;
		}
		way.remove(way.size() - 1);
		return false;
	}
}
