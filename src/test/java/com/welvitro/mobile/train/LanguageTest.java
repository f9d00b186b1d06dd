/*
 * Checks that the language arrows on the start menu change the stored language and relabel the
 * same Start tile in place.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class LanguageTest {

	@Test
	public void languageArrowsStepThroughTheLanguagesAndTheCaptionsFollow() {
		ImageTile startButton = (ImageTile) Apps.startMenu().buttons.elementAt(0);
		assertEquals("Start", startButton.label);
		// The right arrow steps from English to "ru".
		AppRunner.tap(225, 237, 300);
		assertEquals("ru", GameSettings2.instance.getValue("language"));
		assertEquals("\u041d\u0430\u0447\u0430\u0442\u044c", startButton.label);
		// The left arrow steps back, and the same tile object shows "Start" again.
		AppRunner.tap(95, 237, 300);
		assertEquals("Start", startButton.label);
	}
}
