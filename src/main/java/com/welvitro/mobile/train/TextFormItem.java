/*
 * Keyboard screen that passes submitted text to its owning field, fires the field's change
 * handler, then pops itself off the screen stack.
 */
package com.welvitro.mobile.train;

class TextFormItem extends KeyboardScreen {

	private final InputField owner;
	
	TextFormItem(InputField owner, String title, int w, int h, String text, TextRenderer2 renderer, KeyboardPanel keyboard) {
		super(title, w, h, text, renderer, keyboard);
		this.owner=owner;
	}

	@Override
	public void submitText(String text){
		owner.setText(text);
		owner.onChange(text);
		ScreenNavigator.popScreen();		
	}
}
