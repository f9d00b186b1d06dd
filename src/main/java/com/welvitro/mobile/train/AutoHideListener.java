package com.welvitro.mobile.train;

/**
 * Text of the tip shown on the first visit of a game screen: the corner buttons hide after a few
 * seconds without a tap (PaintScreen.locked), and a tap on the top right corner brings them back.
 */
class AutoHideListener extends TextSource {
	private final PaintScreen screen;

	AutoHideListener(PaintScreen screen) {
		this.screen = screen;
	}

	@Override
	public void end() {
	}

	@Override
	public String getText() {
		return "Tip: The buttons in the corners hide after a few seconds, so that little fingers do not leave the game. Tap the top right corner to show them again.";
	}
}
