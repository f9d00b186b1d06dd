/*
 * Builds a form from script lines: a check box, a flat button with an icon, a scheduler and a tool
 * bar. The test then taps each one as a person would and expects the form to get each widget's
 * name as a message. It also checks that the scheduler's start field stays hidden until its box is
 * ticked, and that its rule button has an icon.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class FormControlsTest {

	@Test
	public void checkBoxButtonSchedulerAndToolBarAnswerTaps() throws Exception {
		Apps.startMenu();
		Vector messages = new Vector();
		// The form keeps every message its widgets send in messages, which each later wait checks.
		ScriptedScreen s = Forms.form("form", messages);
		s.parseScript("CheckBox agree;");
		s.parseScript("Button go; style flat; icon \"calendar_day.png\";");
		s.parseScript("Scheduler remind;");
		s.parseScript("ToolBar bar; add button ok;");
		Forms.show(s, "remind");

		CheckItem agree = (CheckItem) s.loadImage("agree");
		// The check box is tapped near its right end and the button near its left, as the flag
		// passed to Forms.tap chooses.
		Forms.tap(s, agree, true);
		assertTrue(AppRunner.until(() -> messages.contains("agree"), 5000));
		assertTrue(agree.checked);

		Button2 go = (Button2) s.loadImage("go");
		assertTrue(go.handler instanceof FlatButtonStyle);
		assertNotNull(GameTile.field(go, "icon"));
		Forms.tap(s, go, false);
		assertTrue(AppRunner.until(() -> messages.contains("go"), 5000));

		// The scheduler's fields show once its box is ticked; its rule button has its icon.
		UiComponent start = s.loadImage("remindstart");
		assertFalse(start.isVisible());
		Forms.tap(s, s.loadImage("remind"), true);
		assertTrue(AppRunner.until(() -> start.isVisible(), 5000));
		assertNotNull(GameTile.field(s.loadImage("remindrule"), "icon"));

		// The tap lands mid-width, half the tool bar's height above the screen's bottom, where the
		// bar's ok button is.
		AppRunner.tap(s.getOriginX() + s.getWidth() / 2, s.getOrientation() + s.getHeight() - s.toolbar.getHeight() / 2, 500);
		assertTrue(AppRunner.until(() -> messages.contains("ok"), 5000));
	}
}
