/*
 * Runs the game loop on its own thread until screen.running turns false, then stops the messenger.
 * Each pass takes the TFile lock and checks the HUD timeout; at most once per frameIntervalMs it
 * also advances messages and game state, repaints, and queues repaintTask with callSerially.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RenderThread2 extends Thread {
    private final MemoryGame screen;
    private long lastFrameTime;

    RenderThread2(MemoryGame screen) {
        this.screen = screen;
        this.lastFrameTime = 0;
    }

    @Override
    public void run() {
        while (screen.running) {
            try {
                TFile.lock();
                screen.hud.checkTimeout();
                // Only render once the frame interval has passed.
                if (TFile.nanoTimeMs() - lastFrameTime >= screen.frameIntervalMs) {
                    lastFrameTime = TFile.nanoTimeMs();
                    screen.repaintTask.start();
                    screen.hud.checkTimeout();
                    screen.messenger.playNext();
                    MemoryGame.getGame(screen).update();
                    screen.repaint();
                    GameCanvas2.display.callSerially(screen.repaintTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Unlocking in finally releases the lock even when a pass throws, so the next pass
                // can lock again.
                TFile.unlock();
            }
        }
        try {
            screen.messenger.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
