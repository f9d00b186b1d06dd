/*
 * Game loop thread that runs while game.running holds and takes the TFile lock on each pass. Once
 * a frame interval has passed since the last tick, it advances the game state, checks the HUD
 * timeout, updates the board and lets the AI move in player mode 1 on turn 1. It then updates
 * again, draws grid and marks, and schedules a repaint. The finally block releases the lock on
 * every pass, and exceptions are only logged, so the loop goes on. When running turns false, the
 * game state is stopped.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class GameLoopThread2 extends Thread {

    private final GameCanvas game;
    private long lastTickMs;
    /**
     * Time the game entered phase 9, or null while ticks see another phase.
     */
    private Long stallStartMs;

    GameLoopThread2(GameCanvas game) {
        this.game = game;
        lastTickMs = 0L;
        stallStartMs = null;
    }

    public void run() {
        while (game.running) {
            try {
                TFile.lock();

                if (TFile.nanoTimeMs() - lastTickMs >= game.frameIntervalMs) {
                    lastTickMs = TFile.nanoTimeMs();

                    game.gameState.playNext();
                    game.hud.checkTimeout();
                    GameCanvas.updateBoard(game);

                    if (game.playerMode == 1 && game.turn == 1) {
                        GameCanvas.playAiMove(game);
                    }

                    GameCanvas.updateBoard(game);

                    game.drawGridImage();

                    game.drawMarksImage();

                    game.repaintTask.start();
                    game.repaint();
                    GameCanvas2.display.callSerially(game.repaintTask);
                    // reset when the game stays in phase 9 for more than 10 seconds
                    if (game.phase == 9) {
                        if (stallStartMs == null) {
                            stallStartMs = new Long(System.currentTimeMillis());
                        } else {
                            long elapsed = System.currentTimeMillis() - stallStartMs;
                            if (elapsed > 10000) {
                                game.reset();
                            }
                        }
                    } else {
                        stallStartMs = null;
                    }
                }
            } catch (Exception e) {
                game.logLine("NST " + e);
                e.printStackTrace();
            } finally {
                TFile.unlock();
            }

        }
        game.gameState.stop();
    }
}
