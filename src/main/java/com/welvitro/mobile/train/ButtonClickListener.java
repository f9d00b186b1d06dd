package com.welvitro.mobile.train;

/** Handle clicks for the buttons added to Alert Dialogs */

class ButtonClickListener implements EventHandler2 {

	private final AlertDialog2 owner;

	ButtonClickListener(AlertDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void handle(Button2 button) {
		EventLog.INSTANCE.log(
				"BTN_CLK::"
				+ (button != null ? button.getText() : "<null>"));
		// Every button ends in onOkPressed. The button itself only feeds the log line.
		owner.onOkPressed();
	}

}
