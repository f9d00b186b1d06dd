/*
 * Opens the music screen and taps the middle of its fifth button. It then checks that the icon
 * turns rounded within two seconds and that the player stored under the icon's label in the sound4
 * folder is playing.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.media.MediaPlayer;

@RunWith(AppRunner.class)
@AppRunner.App("Init5")
public class SoundBoardTest {

	@Test
	public void aTappedIconTurnsAndPlaysItsSound() {
		// Gives every media source a 300 ms length, so Robolectric's shadow player accepts the
		// sound files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		MusicScreen screen = GameTile.open("music", MusicScreen.class);
		IconButton icon = (IconButton) screen.buttons.elementAt(4);
		AppRunner.tap(icon.left + icon.width / 2, icon.top + icon.height / 2, 0);
		assertTrue(AppRunner.until(() -> icon.rounded, 2000));
		MediaPlayer player = (MediaPlayer) SoundService.sounds.get("sound4/" + icon.label + ".ogg");
		assertTrue(player.isPlaying());
	}
}
