/*
 * Plays the three customizable photo games twice. The first pass runs with no photo in the sets
 * and expects a hint and the sample picture's yellow middle. The second pass runs after one blue
 * photo is added as a skin to each game's set, and expects no hint and a blue middle. The arrays
 * are read by the same game index, and play hands back the grid it returns to, so each game opens
 * from where the last one left off.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import com.welvitro.mobile.train.customize.CollectionStore;
import com.welvitro.mobile.train.customize.SingleImageSkin;
import com.welvitro.mobile.train.customize.TFile;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class CustomizePhotoGamesTest {

	/**
	 * GAMES, SETS, SCREENS and PICTURES are parallel: entry i of each belongs to the same game, so
	 * they must keep equal length and the same order.
	 */
	static final String[] GAMES = { "cust.puzzle", "cust.paint", "cust.scratch" };
	static final String[] SETS = { "puzzle", "paint", "scratch" };
	static final Class[] SCREENS = { PuzzleInputField.class, PaintScreen2.class, CustomTrack.class };
	/** the picture each screen plays with */
	static final String[] PICTURES = { "pieceImage", "sourceImage", "coverImage" };

	@Test
	public void ownPhotoGamesShowTheChosenPhotoElseTheHintAndTheSample() throws Exception {
		String photo = CustomizeBrowserTest.photo("top.jpg", CustomizeBrowserTest.BLUE).getPath();
		MenuCanvas grid = Apps.grid();
		for (int i = 0; i < GAMES.length; i++) {
			grid = play(grid, i, true, 0xF5C55F); // the sample photo's yellow middle
		}
		for (int i = 0; i < SETS.length; i++) {
			// Each set gets the same photo, so the second pass expects blue in every game.
			CollectionStore.instance.getLocalCollection().findOrCreateSkin(SETS[i])
					.addSkin(new SingleImageSkin(TFile.fromPath(photo), 0xFEFEFE, null));
		}
		for (int i = 0; i < GAMES.length; i++) {
			grid = play(grid, i, false, 0x0000FF);
		}
	}

	/** Opens the game, checks the hint and the middle of its picture, and goes back to the grid. */
	private static MenuCanvas play(MenuCanvas grid, int game, boolean hint, int middle) throws Exception {
		PaintScreen screen = (PaintScreen) GameTile.open(grid, GAMES[game], SCREENS[game]);
		boolean hinted = false;
		// Any Message3 among the pending effects counts as the hint.
		for (Object effect : GameCanvas2.instance.pendingEffects.toArray()) {
			hinted |= effect instanceof Message3;
		}
		assertEquals(GAMES[game] + " hint", hint, hinted);
		Image picture = (Image) GameTile.field(screen, PICTURES[game]);
		int c = GameTile.pixel(picture, picture.getWidth() / 2, picture.getHeight() / 2);
		// Each 8-bit channel is compared on its own with a tolerance of 24, so photo rounding
		// still passes; for 0xF5C55F, shift 0 expects 0x5F, shift 8 expects 0xC5 and shift 16
		// expects 0xF5.
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(GAMES[game] + " picture", (middle >> shift) & 0xFF, (c >> shift) & 0xFF, 24);
		}
		// The hint is closed first, so the tap on the menu reaches the screen.
		AppRunner.tap(160, 353, 500); // closes the hint, if any
		AppRunner.tap(305, 15, 500); // the menu
		return Apps.screen(MenuCanvas.class);
	}
}
