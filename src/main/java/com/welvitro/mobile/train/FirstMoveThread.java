/*
 * Runs a marker's action on its own thread, disabled meanwhile: dispatch first, event 1 on the
 * shared instance if dispatch returns false, and re-enabled in finally even on failure.
 */
package com.welvitro.mobile.train;

class FirstMoveThread extends Thread {
    private final ScriptedScreen view;
    private final ArrowSelector marker;

    FirstMoveThread(ScriptedScreen view, ArrowSelector marker) {
        this.view = view;
        this.marker = marker;
    }

    @Override
    public void run() {
        try {
            marker.setEnabled(false);
            view.repaint();
            if (!ScriptedScreen.dispatch(view, marker)) {
                ScriptedScreen.sharedInstance.fireEvent(view, 1, marker);
            }
            view.onWorkFinished();
        } finally {
            marker.setEnabled(true);
            view.repaint();
        }
    }
}
