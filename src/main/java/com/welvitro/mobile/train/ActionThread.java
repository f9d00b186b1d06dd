/*
 * Runs a button's action on its own thread: the button is disabled and drawn pressed, then the
 * action goes to dispatch, else to event 0 on the shared instance, else to showButtonMessage.
 */
package com.welvitro.mobile.train;

class ActionThread extends Thread {
    private final ScriptedScreen view;
    private final Button2 button;

    ActionThread(ScriptedScreen view, Button2 button) {
        this.view = view;
        this.button = button;
    }

    @Override
    public void run() {
        try {
            button.setEnabled(false);
            button.setPressed2(true);
            view.repaint();
            if (!ScriptedScreen.dispatch(view, button)) {
                if (!ScriptedScreen.sharedInstance.fireEvent(view, 0, button)) {
                    view.showButtonMessage(button);
                }
            }
            view.onWorkFinished();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This is in finally so the button is enabled and released again even when the action
            // throws.
            button.setEnabled(true);
            button.setPressed2(false);
            view.repaint();
        }
    }
}
