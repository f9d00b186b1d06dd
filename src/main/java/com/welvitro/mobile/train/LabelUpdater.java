/*
 * Keyboard screen whose submitted text replaces the text of the given TextArea, after which the
 * top screen is popped from the navigator.
 */
package com.welvitro.mobile.train;

class LabelUpdater extends KeyboardScreen {

	private final TextArea label;

	LabelUpdater(TextArea _label, String _name, int _left, int _top, String _title,
			TextRenderer2 _headerRenderer, KeyboardPanel _keyboard) {
		super(_name, _left, _top, _title, _headerRenderer, _keyboard);
		label = _label;
	}

	@Override
	public void submitText(String _text) {
		label.setText(_text);
		ScreenNavigator.popScreen();
	}

}
