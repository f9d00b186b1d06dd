/*
 * Button handler that sends the current text of the screen's input field to submitText; the button
 * argument is ignored.
 */
package com.welvitro.mobile.train;

class InputTextListener implements EventHandler2
{

	InputTextListener(KeyboardScreen iBackupable)
	{
		state = iBackupable;
	}

	public void handle(Button2 arg0)
	{
		state.submitText(state.inputField.getText());
	}

	private final KeyboardScreen state;
}
