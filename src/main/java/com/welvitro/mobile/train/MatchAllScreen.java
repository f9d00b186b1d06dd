/*
 * Scene that disables the difference scene when it starts. It adds 10 to the score when scores are
 * shown, queues a sound when sounds are on, and builds a full-screen point effect. paint advances
 * and draws that effect. end records an achievement step and runs the scene's more command.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class MatchAllScreen extends Scene {

   PointSet points;
   private final DifferenceScene diffScene;


   MatchAllScreen(DifferenceScene diffScene) {
      this.diffScene = diffScene;
      this.points = null;
   }

   @Override
   public void paint(ClippedGraphics graphics) {
      graphics.setClip(0, 0, this.diffScene.getWidth(), this.diffScene.getHeight());
      this.points.update();
      this.points.draw(graphics);
   }

   @Override
   public void end() {
      try {
         PaintScreen.incrementAchievement((String)PaintScreen.defaultValues.get("diffsI"), 1, 10);
         // suspendedDraw stays set only while the more command runs; the finally block clears it
         // and re-enables the scene even if the command throws.
         this.diffScene.suspendedDraw = true;
         this.diffScene.onCommand("more");
      } finally {
         this.diffScene.suspendedDraw = false;
         this.diffScene.setEnabled(true);
      }

   }

   @Override
   public boolean isDone() {
      return TFile.nanoTimeMs() - this.time < 6000L;
   }

   @Override
   public void start() {
      this.diffScene.setEnabled(false);
      if(PaintScreen.showScore) {
         PaintScreen.score += 10;
      }

      if(((Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey)).booleanValue()) {
         this.diffScene.recorder.enqueue((new StringBuffer()).append(PaintScreen.soundFolder).append("/matchedall").append(PaintScreen.oggExtension).toString());
      }

      this.points = PointSet.createDefault(this.diffScene.getWidth(), this.diffScene.getHeight());
   }
}
