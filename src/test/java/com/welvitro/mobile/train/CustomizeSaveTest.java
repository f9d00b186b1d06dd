/*
 * Ticks the newer of two photos in the customize browser and saves, then checks that the
 * collection file exists under the images folder's Settings. It then empties the in-memory skins
 * of the three sets and reopens the browser. The browser must rebuild them from that file, so that
 * only the ticked photo is listed and each set holds exactly that photo again.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

import android.os.Environment;

import com.welvitro.mobile.train.customize.CollectionStore;
import com.welvitro.mobile.train.customize.Skin;
import com.welvitro.mobile.train.customize.TFile;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class CustomizeSaveTest {

	@Test
	public void tickedPhotosAreSavedToTheCollectionFileAndLoadedAgain() throws Exception {
		File ticked = CustomizeBrowserTest.photo("a.jpg", CustomizeBrowserTest.BLUE);
		// b.jpg is made a minute older than a.jpg, so a.jpg is the newest and sits in the first
		// row, whose tick the test taps.
		CustomizeBrowserTest.photo("b.jpg", CustomizeBrowserTest.RED).setLastModified(ticked.lastModified() - 60000);
		SplashMenu menu = Apps.startMenu();
		CustomizeBrowserTest.customize(menu);
		AppRunner.idle(1000);
		AppRunner.tap(20, 120, 500); // the tick of the first row: the newest photo, a.jpg
		AppRunner.tap(40, 444, 500); // Save
		Apps.screen(SplashMenu.class);
		assertTrue(new File(Environment.getExternalStorageDirectory(), PaintScreen.imagesFolderName + "/Settings/collection").exists());

		String[] sets = { "puzzle", "paint", "scratch" };
		for (int i = 0; i < sets.length; i++) {
			// Emptying the skins in memory makes the later counts depend on what the browser loads
			// back from the file, not on what Save left in memory.
			CollectionStore.instance.getLocalCollection().findOrCreateSkin(sets[i]).getSkins().removeAllElements();
		}
		// The browser loads the collection file again and shows the photo ticked.
		Vector files = CustomizeBrowserTest.customize(Apps.screen(SplashMenu.class)).getAllFiles();
		assertEquals(1, files.size());
		// The single listed file must be the ticked photo, not the red one that was left unticked.
		assertEquals(ticked.getPath(), ((TFile) files.elementAt(0)).path);
		for (int i = 0; i < sets.length; i++) {
			Vector skins = CollectionStore.instance.getLocalCollection().findOrCreateSkin(sets[i]).getSkins();
			assertEquals(1, skins.size());
			assertEquals(ticked.getPath(), ((Skin) skins.elementAt(0)).file.path);
		}
	}
}
