/*
 * Background loop for a MusicScreen that runs while its running flag is set, holding the TFile
 * lock on each pass. Every two minutes it sends a "more" command. Once per frame interval it
 * checks the HUD timeout, repaints and queues the repaint command on the display thread.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RefreshThread2 extends Thread {

  private final MusicScreen owner;
  private long lastFrameTime;
  private long lastMoreTime;     

  RefreshThread2(MusicScreen owner) {
    this.owner = owner;
    lastFrameTime = 0;
    // Starting from the current time delays the first "more" command by the full two minutes.
    lastMoreTime = TFile.nanoTimeMs();
  }

  public void run() {   
    // Nothing sleeps between passes, so the loop keeps polling until running is cleared.
    while (owner.running) {
      try {
      TFile.lock();  
      // issue the "more" command every 2 minutes
      if (TFile.nanoTimeMs()-lastMoreTime>120000) {   	  
    	  owner.onCommand("more");
    	  lastMoreTime=TFile.nanoTimeMs();
      }
      
      if (TFile.nanoTimeMs()-lastFrameTime>=owner.frameIntervalMs) {   	  
        lastFrameTime=TFile.nanoTimeMs();  
        owner.hud.checkTimeout();
        // The command is started before callSerially hands that same object to the display thread.
        owner.repaintCommand.start();
        owner.repaint();
        GameCanvas2.display.callSerially(owner.repaintCommand);
      }
      }
      catch(Exception e) {
          owner.logLine("NST "+e);
          e.printStackTrace();
      }
      finally {
    	// Unlocking in finally keeps TFile's lock released even when a step throws.
    	TFile.unlock();  
      }
    }
  }
}
