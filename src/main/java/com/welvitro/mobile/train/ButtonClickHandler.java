package com.welvitro.mobile.train;

// event handler bound to an alert dialog
class ButtonClickHandler implements EventHandler {
    
    private final AlertDialog owner;
    
    ButtonClickHandler(AlertDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Any button, even null, logs the click and cancels the owning dialog.
     */
    @Override
    public void handle(Button2 button) {
        EventLog.INSTANCE.log("BTN_CLK::" + (button != null ? button.getText() : "<null>"));
        
        owner.onCancelPressed();
    }
}
