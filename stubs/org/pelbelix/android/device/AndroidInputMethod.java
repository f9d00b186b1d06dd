// Stands in for the missing fork's Android device layer: key codes and game actions (the arrow
// keys -1..-5 and the number keys 2, 4, 5, 6, 8).
package org.pelbelix.android.device;

import javax.microedition.lcdui.Canvas;

import org.microemu.device.InputMethod;

public class AndroidInputMethod extends InputMethod {

	private static final int[] KEYS = { -1, -2, -3, -4, -5, Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM5 };

	private static final int[] ACTIONS = { Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE };

	public void dispose() {
	}

	public int getGameAction(int keyCode) {
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i] == keyCode) {
				return ACTIONS[i % ACTIONS.length];
			}
		}
		return 0;
	}

	public int getKeyCode(int gameAction) {
		for (int i = 0; i < ACTIONS.length; i++) {
			if (ACTIONS[i] == gameAction) {
				return KEYS[i];
			}
		}
		throw new IllegalArgumentException();
	}

	public String getKeyName(int keyCode) throws IllegalArgumentException {
		return String.valueOf(keyCode);
	}
}
