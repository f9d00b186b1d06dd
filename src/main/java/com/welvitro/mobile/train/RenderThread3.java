/*
 * Loops while the screen's running flag is set: each pass takes the TFile lock, starts the repaint
 * task, checks the HUD timeout, repaints, then sorts the drained pointer events and hands each to
 * a touch handler. Errors there are logged and swallowed so the loop goes on; the repaint task is
 * then queued on the display, and finally releases the lock even if that throws.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RenderThread3 extends Thread {
  private final FingerPaintScreen chartView;
  private long lastRenderTime;
  private long lastUpdateTime;
  
  RenderThread3(FingerPaintScreen chartView) {
    this.chartView = chartView;
    lastRenderTime = 0;
    lastUpdateTime = 0;
  }

  @Override
  public void run() {
    while (chartView.running) {
      try {
        TFile.lock();
        chartView.repaintTask.start();
        try {
          chartView.hud.checkTimeout();
          chartView.repaint();
          Node[] events = chartView.sortEvents(chartView.drainPointers(), 10);
          for (int i = 0; i < events.length; i++) {
            // Types 0, 1 and 2 go to press, drag and move; other types are ignored.
            if (events[i].type == 0)
              chartView.touchPressed(events[i].id, events[i].slots[0], events[i].slots[1]);
            else if (events[i].type == 1)
              chartView.touchDragged(events[i].id, events[i].slots[0], events[i].slots[1], 0, 0);
            else if (events[i].type == 2)
              chartView.touchMoved(events[i].id, events[i].slots[0], events[i].slots[1]);
          }
        }
        catch (Exception e) {
          chartView.logLine("NST " + e);
          e.printStackTrace();
        }
        GameCanvas2.display.callSerially(chartView.repaintTask);
      } finally {
        TFile.unlock();
      }
    }
  }
}
