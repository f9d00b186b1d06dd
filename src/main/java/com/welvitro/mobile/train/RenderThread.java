/*
 * Repaint loop for a ChalkboardCanvas that runs while canvas.running stays true. Each pass holds
 * TFile's lock, and once frameIntervalMs has elapsed it checks the HUD timeout, starts
 * repaintCommand, repaints, and queues the command serially on the display. The loop does not
 * sleep between passes. Exceptions are logged, and the finally block always releases the lock.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RenderThread extends Thread
{
   private final ChalkboardCanvas canvas;
   private long lastFrameTime_;

   RenderThread(final ChalkboardCanvas chalkboardCanvas)
   {
      this.canvas = chalkboardCanvas;
      lastFrameTime_ = 0;
   }

   @Override
   public void run()
   {
      while (canvas.running)
         try
         {
            TFile.lock();
            if (TFile.nanoTimeMs() - lastFrameTime_ >= canvas.frameIntervalMs)
            {
               lastFrameTime_ = TFile.nanoTimeMs();

               canvas.hud.checkTimeout();
               canvas.repaintCommand.start();
               canvas.repaint();
               GameCanvas2.display.callSerially(canvas.repaintCommand);
            }
         } catch (final Exception e)
         {
            canvas.logLine("NST " + e);
            e.printStackTrace();
         } finally
         {
            TFile.unlock();
         }
   }
}
