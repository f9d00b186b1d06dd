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

	/** Taps the field, then on its keyboard the keys showing these labels, then OK. */
	static void type(ScriptedScreen s, InputField field, String[] labels) {
		tap(s, field, false);
		KeyboardScreen keys = Apps.screen(KeyboardScreen.class);
		KeyboardPanel pad = keys.keyboardPanel;
		// The keys reach under the tool bar; a drag up on the text brings the bottom row into view.
		assertTrue(AppRunner.until(() -> pad.keys[0] != null, 5000));
		int y = keys.getOrientation() + keys.contentTop + keys.inputField.posY + keys.inputField.offsetY / 2;
		AppRunner.touch(Apps.app.get().getContentView(), 160, y, 160, y - 20, 160, y - 40, 160, y - 60);
		AppRunner.idle(300);
		for (int c = 0; c < labels.length; c++) {
			String label = labels[c];
			int[] i = new int[1];
			assertTrue(label, AppRunner.until(() -> (i[0] = key(pad, label)) >= 0, 5000));
			AppRunner.tap(keys.getOriginX() + pad.posX + pad.keyX[i[0]] + pad.keyWidth[i[0]] / 2, keys.getOrientation()
					+ keys.contentTop - keys.scrollOffset + pad.posY + pad.keyY[i[0]] + pad.keyHeight[i[0]] / 2, 300);
		}
		AppRunner.tap(keys.getOriginX() + keys.getWidth() / 4, keys.getOrientation() + keys.getHeight() - keys.toolbar.getHeight() / 2, 500);
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.getScreen() == s, 5000));
	}

	/** The index of the key drawn with this label, or -1. */
	private static int key(KeyboardPanel pad, String label) {
		for (int i = 0; i < pad.keys.length; i++) {
			KeyboardKey k = pad.keys[i];
			if (k != null && label.equals(k.type == 19 ? k.labelProvider.getLabel(pad) : k.type == 1 ? k.normalLabel : k.text)) {
				return i;
			}
		}
		return -1;
	}

	/** Scrolls the widget into view and taps it near its left or right end. */
	static void tap(ScreenContainer s, UiComponent item, boolean right) {
		s.scrollToItem(item);
		AppRunner.idle(300);
		AppRunner.tap(s.getOriginX() + item.posX + (right ? item.offsetX - 8 : 8),
				s.getOrientation() + s.contentTop - s.scrollOffset + item.posY + item.offsetY / 2, 500);
	}
}
