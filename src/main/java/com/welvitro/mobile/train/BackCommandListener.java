package com.welvitro.mobile.train;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The device back key on a game screen: it works as the "menu" shortcut once it has been pressed
 * the number of times the back-clicks setting asks for (screen.currentPage), each press within
 * screen.repeatDelay ms of the one before. A tap on the screen starts the count again.
 */
class BackCommandListener implements CommandListener {
	private final PaintScreen screen;

	BackCommandListener(PaintScreen screen) {
		this.screen = screen;
	}

	public void commandAction(Command c, Displayable d) {
		long now = System.currentTimeMillis();
		if (screen.pressStart == 0 || now - screen.pressStart > screen.repeatDelay) {
			screen.touchMode2 = 0;
		}
		screen.pressStart = now;
		screen.touchMode2++;
		if (screen.touchMode2 >= screen.currentPage) {
			screen.touchMode2 = 0;
			screen.pressStart = 0;
			PaintScreen.postCommand(new TrackPainter(screen, new Button2("menu", "menu", null), 3));
		}
	}
}
