/*
 * Dialog button handler: logs the clicked button's text, or <null> when there is no button, then
 * calls the owning dialog's onCancelPressed.
 */
package com.welvitro.mobile.train;

// event handler bound to an alert dialog
class ButtonClickHandler implements EventHandler2 {
    
    private final AlertDialog2 owner;
    
    ButtonClickHandler(AlertDialog2 dialog) {
        this.owner = dialog;
    }

    @Override
    public void handle(Button2 button) {
        EventLog.INSTANCE.log("BTN_CLK::" + (button != null ? button.getText() : "<null>"));
        
        owner.onCancelPressed();
    }
}
