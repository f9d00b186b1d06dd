/*
 * Runs a background thread that keeps working while the screen's running flag stays set. About
 * once per frame interval, inside the TFile lock, it plays the tracker, checks the HUD timeout,
 * and lays out and rebuilds the board and animation images. It then calls endGame, starts the
 * frame timer, repaints and hands the timer to the display through callSerially. startComputerMove
 * is called at most every 500 ms. Ten seconds spent in state 9 lead to startGame(7). An exception
 * ends only the current pass, and the tracker is stopped once running clears.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class GameLoop extends Thread {
    private final FourInARowScreen game;
    private long lastTickMs;
    private long lastHudMs;
    /**
     * Null while the screen is outside state 9, otherwise the time state 9 was first seen;
     * resetting it on leaving means the 10-second wait starts over each time state 9 is
     * re-entered.
     */
    private Long idleStartMs;

    GameLoop(FourInARowScreen game) {
        this.game = game;
        this.lastTickMs = 0;
        this.lastHudMs = 0;
        this.idleStartMs = null;
    }

    @Override
    public void run() {
        while (this.game.running) {
            try {
                TFile.lock();
                // Frame gate: with frameIntervalMs 40 and the last tick at 1000, the body is
                // skipped until nanoTimeMs reaches 1040, and each skipped pass still takes and
                // releases the lock.
                if (TFile.nanoTimeMs() - this.lastTickMs >= this.game.frameIntervalMs) {
                    this.lastTickMs = TFile.nanoTimeMs();

                    this.game.tracker.playNext();
                    this.game.hud.checkTimeout();
                    FourInARowScreen.layoutBoard(this.game, this.game.layout3);
                    this.game.buildBoardImage();
                    this.game.buildAnimationImage();
                    this.game.endGame();

                    // A wall-clock gate kept apart from the frame gate, so startComputerMove runs
                    // at most twice a second whatever the frame rate.
                    if (System.currentTimeMillis() - this.lastHudMs > 500) {
                        this.lastHudMs = System.currentTimeMillis();
                        this.game.startComputerMove();
                    }

                    this.game.frameTimer.start();
                    this.game.repaint();
                    GameCanvas2.display.callSerially(this.game.frameTimer);

                    // after 10 seconds in state 9 the game moves on to state 7
                    if (this.game.getState() == 9) {
                        if (this.idleStartMs == null) {
                            this.idleStartMs = new Long(System.currentTimeMillis());
                        } else if (System.currentTimeMillis() - this.idleStartMs > 10000) {
                            this.game.game.startGame(7);
                        }
                    } else {
                        this.idleStartMs = null;
                    }
                }
            } catch (Exception e) {
                this.game.logLine("NST " + e);
                e.printStackTrace();
            } finally {
                // Released in finally so the lock is freed even when the frame body throws.
                TFile.unlock();
            }
        }
        this.game.tracker.stop();
    }
}
