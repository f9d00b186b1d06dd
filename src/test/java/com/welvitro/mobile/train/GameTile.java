package com.welvitro.mobile.train;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.pelbelix.android.AppRunner;

/** A game opened from its grid tile, and what its screen shows (tests only). */
final class GameTile {

	/** Opens the game grid, taps the tile of the game and waits for its screen. */
	static <T> T open(String game, Class<T> type) {
		return open(Apps.grid(), game, type);
	}

	/** Taps the tile of the game in the grid and waits for its screen. */
	static <T> T open(MenuCanvas grid, String game, Class<T> type) {
		Button3 tile = null;
		for (int i = 0; i < grid.buttons.size(); i++) {
			Button3 b = (Button3) grid.buttons.elementAt(i);
			tile = game.equals(b.label) ? b : tile;
		}
		assertNotNull("no tile " + game, tile);
		AppRunner.idle(500);
		AppRunner.tap(tile.left + tile.width / 2, tile.top + tile.height / 2, 500);
		T screen = Apps.screen(type);
		AppRunner.idle(1000);
		return screen;
	}

	/** Lets the app work until the condition holds, which it must within 10 s. */
	static void await(BooleanSupplier condition) {
		assertTrue(AppRunner.until(condition, 10000));
	}

	/** The colour at (x, y) of an image. */
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	/** A field the screen keeps to itself. */
	static Object field(Object screen, String name) {
		for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(screen);
			} catch (ReflectiveOperationException e) {
			}
		}
		throw new AssertionError("no field " + name);
	}
}
