package com.welvitro.mobile.train;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class GameNavigationTest {

	@Test
	public void tileOpensItsGameAndTheCornersGoToTheMenuOrCycleTheGames() {
		Apps.grid();
		AppRunner.tap(40, 45, 500); // the first tile: tracks
		Apps.screen(TrackScreen.class);
		AppRunner.idle(500);
		AppRunner.tap(305, 15, 500); // menu type 1: the top-right corner is the menu
		Apps.screen(MenuCanvas.class);

		GameSettings2.instance.setValue(GameSettings2.menuType2Key, new Integer(0));
		AppRunner.idle(500);
		AppRunner.tap(40, 45, 500);
		Apps.screen(TrackScreen.class);
		AppRunner.idle(500);
		AppRunner.tap(305, 15, 500); // menu type 0: the next game
		Apps.screen(BricksScreen.class);
		AppRunner.idle(500);
		AppRunner.tap(15, 15, 500); // and the previous one
		Apps.screen(TrackScreen.class);
	}
}
