/*
 * A scene that blocks input while an animated point set plays. start disables the canvas, builds a
 * PointSet sized to it, and queues a sound if the setting allows. paint clips to the canvas, then
 * advances and draws the set on each frame. end re-enables the canvas.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class SplashScreen extends Scene
{
   final private ReversiCanvas canvas;
   PointSet splash;

   SplashScreen(final ReversiCanvas canvas)
   {
      this.canvas = canvas;
      splash = null;
   }

   @Override
   public void paint(final ClippedGraphics g)
   {
      g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
      // splash stays null until start runs, so start must come before the first paint.
      splash.update();
      splash.draw(g);
   }

   @Override
   public void end()
   {
      canvas.setEnabled(true);
   }

   @Override
   public boolean isDone()
   {
      // Returns true only while fewer than 3500 ms have passed since the inherited time value.
      return TFile.nanoTimeMs() - time < 3500;
   }

   @Override
   public void start()
   {
      canvas.setEnabled(false);
      splash = PointSet.createDefault(canvas.getWidth(), canvas.getHeight());

      // The stored setting must be a Boolean, or this cast throws.
      if ((Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey))
         canvas.stopwatch.enqueue(PaintScreen.soundFolder
                  + "/matchedall"
                  + PaintScreen.oggExtension);
   }
}
