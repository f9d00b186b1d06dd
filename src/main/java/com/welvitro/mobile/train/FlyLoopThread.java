package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

/**
 * Game loop of the fly game: each frame moves the clouds on, steers the plane by the tilt and
 * repaints, while the canvas runs.
 */
class FlyLoopThread extends Thread
{
   private final FlyCanvas canvas;
   private long lastFrameTime_;

   FlyLoopThread(final FlyCanvas flyCanvas)
   {
      this.canvas = flyCanvas;
      lastFrameTime_ = 0;
   }

   @Override
   public void run()
   {
      while (canvas.running)
         try
         {
            // Each frame holds the TFile lock, which finally releases even when a step throws.
            TFile.lock();
            // A frame runs only once frameIntervalMs has passed.
            long now = TFile.nanoTimeMs();
            if (now - lastFrameTime_ >= canvas.frameIntervalMs)
            {
               long dt = lastFrameTime_ == 0 ? 0 : now - lastFrameTime_;
               lastFrameTime_ = now;

               canvas.world.update(dt);
               canvas.headerSprite.updateOffset();
               canvas.hud.checkTimeout();
               canvas.repaintCommand.start();
               canvas.repaint();
               // Queued after repaint so it runs on the display thread.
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
