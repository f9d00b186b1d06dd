/*
 * Opens the free build's options screen from the start menu, scrolls to the promo code label and
 * taps it, then types a code into the Enter code dialog and confirms. It checks the label's new
 * text and a change in what CustomizeBrowserTest.shown reports for white. It also checks the
 * Verifying code progress dialog, then the Promo code result and its closing. Finally it checks
 * the stored promoCodeKey and that paidLevel stays 1.
 */
package com.welvitro.mobile.train;

import static com.welvitro.mobile.train.Dialogs.click;
import static com.welvitro.mobile.train.Dialogs.shown;
import static com.welvitro.mobile.train.Dialogs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

/** The promo code entry of the free app's options. */
@RunWith(AppRunner.class)
@AppRunner.App("InitFree")
public class PromoCodeTest {

	@Test
	public void enteredCodeIsShownAndVerifiedBehindAProgressDialog() {
		SplashMenu menu = Apps.startMenu();
		for (int i = 0; i < menu.buttons.size(); i++) {
			if ("startmenu.options".equals(((ImageTile) menu.buttons.elementAt(i)).key)) {
				Apps.press((ImageTile) menu.buttons.elementAt(i));
			}
		}
		PreferencesScreen options = Apps.screen(PreferencesScreen.class);
		TextItem label = (TextItem) options.loadImage("promocodelbl");
		assertEquals("TAP TO ENTER CODE", label.getText());
		// Each drag runs upward from y 380 to y 60 in four points; after four drags the tap at
		// (160, 222) is expected to hit the label.
		for (int i = 0; i < 4; i++) { // scrolled down to the label, a tap on it
			AppRunner.touch(Apps.app.get().getContentView(), 160, 380, 160, 300, 160, 200, 160, 60);
		}
		AppRunner.tap(160, 222, 500);
		Dialog d = shown("Enter code");
		// Taken before the new text appears, so the later wait can see the value change once the
		// screen is redrawn.
		int white = CustomizeBrowserTest.shown(0xFFFFFF);
		type(d, "WELCOME2024");
		click(d, "Ok");
		assertEquals("WELCOME2024", label.getText());
		// the screen shows the new text as soon as the dialog closes
		assertTrue(AppRunner.until(() -> CustomizeBrowserTest.shown(0xFFFFFF) != white, 2000));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
				.filter(p -> p instanceof ProgressDialog).findFirst().get();
		assertEquals("Verifying code ...", shadowOf(progress).getMessage().toString());
		AlertDialog result = (AlertDialog) shown("Promo code");
		assertEquals("The code WELCOME2024 has been saved.", shadowOf(result).getMessage().toString());
		// The progress dialog must close within 5 seconds, after the result dialog has appeared.
		assertTrue(AppRunner.until(() -> !progress.isShowing(), 5000));
		assertEquals("WELCOME2024", GameSettings2.instance.getValue(GameSettings2.promoCodeKey));
		assertEquals(1, PaintScreen.paidLevel); // a code unlocks nothing
	}
}
