/*
 * Drives the ReversiCanvas loop while canvas.running stays true. Each pass holds TFile's lock, and
 * once frameIntervalMs has elapsed it advances the stopwatch, checks the HUD timeout, repaints,
 * and queues frameClock on the display. On a separate 500 ms schedule it asks the canvas for a
 * computer turn. When the loop ends, the stopwatch is stopped.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class GameLoopThread extends Thread
{
   private final ReversiCanvas canvas;
   private long lastFrameTime_;
   private long lastMoveCheck_;
   private Long idleStartTime;

   GameLoopThread(final ReversiCanvas reversiCanvas)
   {
      this.canvas = reversiCanvas;
      lastFrameTime_ = 0;
      lastMoveCheck_ = 0;
      idleStartTime = null;
   }

   @Override
   public void run()
   {
      // The loop does not sleep between passes. A failure is logged and the pass is retried, and
      // the finally block releases the lock in every case.
      while (canvas.running)
         try
         {
            TFile.lock();
            if (TFile.nanoTimeMs() - lastFrameTime_ >= canvas.frameIntervalMs)
            {
               lastFrameTime_ = TFile.nanoTimeMs();
               canvas.stopwatch.playNext();

               canvas.hud.checkTimeout();
               canvas.frameClock.start();
               canvas.repaint();
               GameCanvas2.display.callSerially(canvas.frameClock);

               // The first frame in state 9 records the time. On frames more than 10000 ms later,
               // resetGame is called. Any other state clears the timer.
               if (canvas.gameState == 9)
               {
                  if (idleStartTime == null)
                     idleStartTime = new Long(System.currentTimeMillis());
                  else if (System.currentTimeMillis() - idleStartTime > 10000)
                     canvas.resetGame();
               } else
                  idleStartTime = null;
            }
            // This check runs on its own 500 ms timer, independent of the frame interval.
            if (TFile.nanoTimeMs() - lastMoveCheck_ >= 500)
            {
               lastMoveCheck_ = TFile.nanoTimeMs();
               canvas.tryComputerTurn();
            }
         } catch (final Exception e)
         {
            canvas.logLine("NST " + e);
            e.printStackTrace();
         } finally
         {
            TFile.unlock();
         }
      canvas.stopwatch.stop();
   }
}
