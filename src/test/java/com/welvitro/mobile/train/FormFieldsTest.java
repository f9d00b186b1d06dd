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
		s.parseScript("TextField name;");
		s.parseScript("DateField when; empty;");
		s.parseScript("CurrencyField price; default value 12.5;");
		Forms.show(s, "price");

		// The text field opens its keypad; the keys typed go into the field on OK.
		InputField age = (InputField) s.loadImage("age");
		Forms.type(s, age, new String[] { "4", "2" });
		assertEquals("42", age.getText());

		// The full keyboard switches to Greek, where tonos then a vowel types the accented vowel.
		InputField name = (InputField) s.loadImage("name");
		Forms.type(s, name, new String[] { "\u0391\u0392\u0393", "\u0393", "\u0384", "\u0395" });
		assertEquals("\u0393\u0388", name.getText());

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

		// The picker opens on the field's month, weeks from Monday; tapping Wednesday of the first
		// week, a day of the month before, sets the field.
		when.setDate(day.getTime());
		Forms.tap(s, when, false);
		DatePicker picker = Apps.screen(DatePicker.class);
		Button2 wednesday = (Button2) picker.loadImage("day-0-2");
		assertTrue(AppRunner.until(() -> "31".equals(wednesday.text), 5000));
		Forms.tap(picker, wednesday, false);
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.getScreen() == s, 5000));
		assertEquals("31/01/2024", new String(when.getCharsForDisplay(false)));

		// On 31 March, 'previous month' shows 28 February, not March again (3 March); a day taken there
		// sets the field.
		day.set(2023, Calendar.MARCH, 31);
		when.setDate(day.getTime());
		Forms.tap(s, when, false);
		DatePicker march = Apps.screen(DatePicker.class);
		Forms.tap(march, march.loadImage("month_previous"), false);
		assertEquals("28 February 2023", ((TextItem) march.loadImage("date")).getText());
		Forms.tap(march, march.loadImage("day-0-2"), false);
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.getScreen() == s, 5000));
		assertEquals("01/02/2023", new String(when.getCharsForDisplay(false)));

		// The currency field starts from its default amount and cuts typed amounts to cents.
		CurrencyField price = (CurrencyField) s.loadImage("price");
		price.reset();
		assertEquals("12.50", price.getText());
		price.setText("1.239");
		assertEquals("EUR 1.23", new String(price.getCharsForDisplay(false)));
	}
}
