/*
 * While the canvas's running flag is set, this thread holds TFile's lock and at most once per
 * frameStepMs calls start on repaintCommand, requests a repaint and queues that command on the
 * display, yielding between passes.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RepaintThread3 extends Thread {
  private final MenuCanvas menuCanvas;
  private long lastTime = 0;
  RepaintThread3(MenuCanvas game) {
    menuCanvas = game;
  }
  
  @Override
  public void run() {
    while(menuCanvas.running) {
      try {
        TFile.lock();
          // Passes sooner than frameStepMs after the last frame only yield; errors are logged and
          // the lock is still released.
          if(TFile.nanoTimeMs() - lastTime >= menuCanvas.frameStepMs) {
            lastTime = TFile.nanoTimeMs();
            menuCanvas.repaintCommand.start();
            menuCanvas.repaint();
            GameCanvas2.display.callSerially(menuCanvas.repaintCommand);
          }
      } catch (Exception e) {
        menuCanvas.logLine("NST "+e);
        e.printStackTrace();
      } finally {
        TFile.unlock();
      }
      
      Thread.yield();
    }
    }
}
