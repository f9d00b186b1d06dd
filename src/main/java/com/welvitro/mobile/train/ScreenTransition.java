/*
 * Runs as a Scene. start disables the screen, adds 10 to the score if it is shown, builds a
 * full-screen PointSet and queues a sound when sounds are on. paint redraws that view, and end
 * adds an achievement step and issues "more".
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

/**
 * Timed transition shown once everything is matched; lasts 3.5 seconds and then switches the
 * screen to the "more" command.
 */
class ScreenTransition extends Scene {

  private final GameCanvas3 screen;
  PointSet view;

  ScreenTransition(GameCanvas3 screen) {
    this.screen = screen;
    this.view = null;
  }

  @Override
  public void paint(ClippedGraphics g) {
    g.setClip(0, 0, screen.getWidth(), screen.getHeight());
    // view is only assigned in start, so paint depends on start having run first.
    view.update();
    view.draw(g);
  }

  @Override
  public void end() {
    try {
      PaintScreen.incrementAchievement(
          (String) PaintScreen.defaultValues.get("mazeI"), 1, 10);
      screen.suspendedDraw = true;
      screen.onCommand("more");
    } finally {
      screen.setEnabled(true);
      screen.suspendedDraw = false;
    }
  }

  @Override
  public boolean isDone() {
    long dif = TFile.nanoTimeMs() - time;
    return dif < 3500L;
  }

  @Override
  public void start() {
    screen.setEnabled(false);
    if (PaintScreen.showScore) {
      PaintScreen.score += 10;
    }
    view = PointSet.createDefault(screen.getWidth(), screen.getHeight());
    if (((Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey)).booleanValue()) {
      screen.timer.enqueue(
          new StringBuffer().append(PaintScreen.soundFolder)
              .append("/matchedall").append(PaintScreen.oggExtension).toString());
    }
    PaintScreen.imageCache.clear();

  }

}
