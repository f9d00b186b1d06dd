/*
 * Taps the menu at (225, 237) and pauses the app. It checks that language "ru" was saved in the
 * TooTooNi preferences and that load2 brings it back over an in-memory "en".
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class SettingsTest {

	@Test
	public void aChangedSettingIsSavedOnPauseAndLoadedBack() {
		Apps.startMenu();
		AppRunner.tap(225, 237, 300);
		Apps.app.pause();
		assertEquals("ru", Apps.app.get().getSharedPreferences("TooTooNi", 0).getString("language", null));
		GameSettings2.instance.setValue("language", "en");
		GameSettings2.instance.load2();
		assertEquals("ru", GameSettings2.instance.getValue("language"));
	}
}
