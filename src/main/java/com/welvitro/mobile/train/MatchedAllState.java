/*
 * Scene that, on start, disables the game canvas, builds a default PointSet sized to the canvas
 * and queues a sound when the play-sounds setting is true. Each paint clips to the full canvas,
 * updates that set and draws it, and end enables the canvas again. start must run before paint,
 * because the set is created there.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class MatchedAllState extends Scene {

    private final GameCanvas game;
    PointSet scene;

    MatchedAllState(GameCanvas game) {
        this.game = game;
        scene = null;
    }

    public void paint(ClippedGraphics graphics) {
        graphics.setClip(0, 0, game.getWidth(), game.getHeight());
        scene.update();
        scene.draw(graphics);
    }

    public void end() {
        game.setEnabled(true);
    }

    public boolean isDone() {
        return TFile.nanoTimeMs() - time < 3500;
    }

    public void start() {
        game.setEnabled(false);
        scene = PointSet.createDefault(game.getWidth(), game.getHeight());
        if ((Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey)) {
            game.gameState.enqueue(PaintScreen.soundFolder + "/matchedall" + PaintScreen.oggExtension);
        }
    }
}
