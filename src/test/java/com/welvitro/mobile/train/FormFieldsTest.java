package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class FormFieldsTest {

	@Test
	public void textDateAndCurrencyFieldsHoldWhatIsEnteredAndShowIt() {
		Apps.startMenu();
		ScriptedScreen s = Forms.form("form", new Vector());
		s.parseScript("TextField age; show label; keyboard integer;");
		s.parseScript("DateField when; empty;");
		s.parseScript("CurrencyField price; default value 12.5;");
		Forms.show(s, "price");

		// The text field opens its keypad; the keys typed go into the field on OK.
		InputField age = (InputField) s.loadImage("age");
		Forms.tap(s, age, false);
		KeyboardScreen keys = Apps.screen(KeyboardScreen.class);
		KeyboardPanel pad = keys.keyboardPanel;
		assertTrue(AppRunner.until(() -> pad.keys[0] != null, 5000));
		for (int c = 0; c < 2; c++) {
			for (int i = 0; i < pad.keys.length; i++) {
				if ("42".substring(c, c + 1).equals(pad.keys[i].upperLabel)) {
					AppRunner.tap(keys.getOriginX() + pad.posX + pad.keyX[i] + pad.keyWidth[i] / 2, keys.getOrientation()
							+ keys.contentTop - keys.scrollOffset + pad.posY + pad.keyY[i] + pad.keyHeight[i] / 2, 300);
				}
			}
		}
		AppRunner.tap(keys.getOriginX() + keys.getWidth() / 4, keys.getOrientation() + keys.getHeight() - keys.toolbar.getHeight() / 2, 500);
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.getScreen() == s, 5000));
		assertEquals("42", age.getText());

		// An empty date field holds a date day/month/year; 30 February is no date.
		DateField when = (DateField) s.loadImage("when");
		assertNull(when.getDate());
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(2024, Calendar.FEBRUARY, 29);
		when.setDate(day.getTime());
		assertEquals(day.getTime(), when.getDate());
		assertEquals("29/02/2024", new String(when.getCharsForDisplay(false)));
		((RangedNumberField) ((CompositeTextInput) when.editor).segments[2]).setText("30");
		assertNull(when.getDate());

		// The currency field starts from its default amount and cuts typed amounts to cents.
		CurrencyField price = (CurrencyField) s.loadImage("price");
		price.reset();
		assertEquals("12.50", price.getText());
		price.setText("1.239");
		assertEquals("EUR 1.23", new String(price.getCharsForDisplay(false)));
	}
}
