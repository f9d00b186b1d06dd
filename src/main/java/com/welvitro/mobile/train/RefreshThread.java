/*
 * Runs an overlay's action on its own thread, trying dispatch and falling back to event 5 on the
 * shared instance; the view repaints before, and through finally after.
 */
package com.welvitro.mobile.train;

class RefreshThread extends Thread {
    private final ScriptedScreen view;
    private final TextItem overlay;

    RefreshThread(ScriptedScreen view, TextItem overlay) {
        this.view = view;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        try {
            view.repaint();
            if (!ScriptedScreen.dispatch(view, overlay)) {
                ScriptedScreen.sharedInstance.fireEvent(view, 5, overlay);
            }
            view.onWorkFinished();
        } finally {
            view.repaint();
        }
    }
}
