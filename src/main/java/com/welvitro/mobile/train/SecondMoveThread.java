/*
 * Runs a marker's action on its own thread with the marker disabled, trying dispatch and then
 * event 2 on the shared instance, and re-enables it in finally.
 */
package com.welvitro.mobile.train;

class SecondMoveThread extends Thread {
    private final ScriptedScreen view;
    private final ArrowSelector marker;

    SecondMoveThread(ScriptedScreen view, ArrowSelector marker) {
        this.view = view;
        this.marker = marker;
    }

    @Override
    public void run() {
        try {
            marker.setEnabled(false);
            view.repaint();
            if (!ScriptedScreen.dispatch(view, marker)) {
                ScriptedScreen.sharedInstance.fireEvent(view, 2, marker);
            }
            view.onWorkFinished();
        } finally {
            marker.setEnabled(true);
            view.repaint();
        }
    }
}
