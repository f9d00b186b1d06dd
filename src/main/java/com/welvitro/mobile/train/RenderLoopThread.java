/*
 * Repeats while view.running is true: under the TFile lock it queues the view through
 * callSerially, records the time and repaints, releasing the lock in finally even on an exception,
 * then yields before the next pass.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RenderLoopThread extends Thread {
    private final ScriptedScreen view;
    private long lastTimeMs;

    RenderLoopThread(ScriptedScreen view) {
        this.view = view;
        this.lastTimeMs = 0L;
    }

    @Override
    public void run() {
        while (view.running) {
            try {
                TFile.lock();
                GameCanvas2.display.callSerially(view);
                lastTimeMs = TFile.nanoTimeMs();
                view.repaint();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                TFile.unlock();
            }

            Thread.yield();
        }
    }
}
