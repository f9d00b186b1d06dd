package com.welvitro.mobile.train;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.pelbelix.android.AppRunner;

/** A form screen built from script lines, shown and tapped as a person would (tests only). */
final class Forms {

	/** A form screen that keeps the messages its widgets send it. */
	static ScriptedScreen form(String name, final Vector messages) {
		ScriptedScreen s = new ScriptedScreen() {
			public void buildLayout() {
			}

			public void populate(Object model) {
			}

			public void showMessage(String message) {
				messages.addElement(message);
			}
		};
		s.setName(name);
		return s;
	}

	/** Shows the screen as the program does and waits until the named widget is laid out. */
	static void show(ScriptedScreen s, String widget) {
		ScreenNavigator.resetAndShow(s);
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.getScreen() == s && s.loadImage(widget).offsetY > 0, 10000));
	}

	/** Scrolls the widget into view and taps it near its left or right end. */
	static void tap(ScreenContainer s, UiComponent item, boolean right) {
		s.scrollToItem(item);
		AppRunner.idle(300);
		AppRunner.tap(s.getOriginX() + item.posX + (right ? item.offsetX - 8 : 8),
				s.getOrientation() + s.contentTop - s.scrollOffset + item.posY + item.offsetY / 2, 500);
	}
}
