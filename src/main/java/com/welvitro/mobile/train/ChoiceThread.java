/*
 * Runs a toggle's action on its own thread with the item disabled: dispatch first, then event 4 on
 * the shared instance, then onToggleChanged if neither handles it.
 */
package com.welvitro.mobile.train;

class ChoiceThread extends Thread {
    private final ScriptedScreen view;
    private final CheckItem choice;

    ChoiceThread(ScriptedScreen view, CheckItem choice) {
        this.view = view;
        this.choice = choice;
    }

    @Override
    public void run() {
        try {
            choice.setEnabled(false);
            view.repaint();
            if (!ScriptedScreen.dispatch(view, choice)) {
                if (!ScriptedScreen.sharedInstance.fireEvent(view, 4, choice)) {
                    view.onToggleChanged(choice);
                }
            }
            view.onWorkFinished();
        } finally {
            // Restored in finally; exceptions are not caught here, so they still leave run.
            choice.setEnabled(true);
            view.repaint();
        }
    }
}
