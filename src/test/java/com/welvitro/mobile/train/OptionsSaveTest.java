/*
 * Saves changed options, overwrites the in-memory settings, and reloads them to show the values
 * were stored. It then opens the maze and checks that its side follows the saved value.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class OptionsSaveTest {

	@Test
	public void savedOptionsAreStoredAndTheMazeTakesItsSize() throws Exception {
		PreferencesScreen s = Options.open();
		Options.tap(s, "doubleclick", true); // off -> on
		Options.tap(s, "maze", true); // 4 x 4 -> 5 x 5
		SplashMenu menu = Options.leave(s, 0);

		// Other values are set before load2, so the asserts can only pass if the reload reads the
		// stored values.
		GameSettings2.instance.setValue(GameSettings2.doubleClickKey, Boolean.FALSE);
		GameSettings2.instance.setValue(GameSettings2.mazeSideKey, new Integer(3));
		GameSettings2.instance.load2();
		assertEquals(Boolean.TRUE, GameSettings2.instance.getValue(GameSettings2.doubleClickKey));
		assertEquals(new Integer(5), GameSettings2.instance.getValue(GameSettings2.mazeSideKey));

		Apps.press((ImageTile) menu.buttons.elementAt(0));
		MenuCanvas grid = Apps.screen(MenuCanvas.class);
		AppRunner.idle(500);
		AppRunner.tap(160, 353, 300);
		GameCanvas3 maze = GameTile.open(grid, "maze", GameCanvas3.class);
		// The maze is 5 cells wide, the saved side, not the 3 that was set in memory before the
		// reload.
		assertEquals(5, ((MazeGrid) GameTile.field(maze, "maze")).width);
	}
}
