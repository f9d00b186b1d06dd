/*
 * Runs the TrackScreen's main loop on its own thread until game.running turns false, then stops
 * the frame clock. Each pass holds TFile's lock, reconfigures the cluster generator after a
 * finished level and runs the per-tick tasks. It steps the trains only once at least
 * frameIntervalMs has passed since the last frame. Trains are copied out of activeTrains under
 * trainLock; done ones are played with every active train's image keys, and finished ones are
 * removed from activeTrains and from the renderer's paths before the repaint. An exception is
 * logged and the loop carries on.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class GameLoopThread3 extends Thread
{

  GameLoopThread3(TrackScreen oCatLazors)
  {
    game = oCatLazors;
    startTimeMs = 0L;
    lastUpdateMs = 0L;
  }

  public void run()
  {
    while (game.running)
      try
      {
        TFile.lock();
        if (TrackScreen.isLevelFinished(game))
        {
          TrackScreen.setLevelFinished(game, false);
          if (game.clusterGenerator.isExhausted())
            game.onResize(game.clusterGenerator.pageSize);
          game.clusterGenerator.reconfigure();
        }
        game.hud.checkTimeout();
        game.frameClock.playNext();
        game.spawnInitialTracks();
        game.repaintBgTask.start();
        game.updateRenderer();
        game.repaintBgTask.run();
        long nowTime = TFile.nanoTimeMs();
        long elapsed = nowTime - lastUpdateMs;
        // continue still runs the finally block, so the TFile lock is released on every pass,
        // skipped frames included.
        if (elapsed < game.frameIntervalMs)
          continue;
        game.repaintTask.start();
        lastUpdateMs = TFile.nanoTimeMs();
        game.moveTask.start();
        RouteAnimation paths[];
        try
        {
          game.trainLock.lock();
          // Working on an array copy lets the loop below remove trains from activeTrains without
          // holding trainLock for the whole walk.
          paths = new RouteAnimation[game.activeTrains.size()];
          game.activeTrains.copyInto(paths);
        }
        finally
        {
          game.trainLock.unlock();
        }

        for (int j = 0; j < paths.length; j++)
        {
          RouteAnimation path = paths[j];
          if (path.done)
          {
            // Gather the image keys of every active train for this one.
            IntList imageKeys = new IntList(paths.length * 2);
            for (int l = 0; l < paths.length; l++)
              for (int m = 0; m < paths[l].imageKeys.length; m++)
                imageKeys.add(paths[l].imageKeys[m]);

            path.play(imageKeys);
          }
          if (path.isFinished())
          {
            try
            {
              game.trainLock.lock();
              game.activeTrains.removeElement(path);
            }
            finally
            {
              game.trainLock.unlock();
            }
            try
            {
              // Drop the finished train's path from the renderer under pathLock, then redraw the
              // remaining paths.
              game.renderer.pathLock.lock();
              game.renderer.paths.removeElement(path.path);
              game.renderer.markReady();
            }
            finally
            {
              game.renderer.pathLock.unlock();
            }
          }
        }

        game.moveTask.run();
        game.repaint();
        GameCanvas2.display.callSerially(game.repaintTask);
      }
      catch (Exception ex)
      {
        // An exception ends only the current pass; the loop keeps running while game.running is
        // true.
        game.logLine((new StringBuffer()).append("NST ").append(ex).toString());
        ex.printStackTrace();
      }
      finally
      {
        TFile.unlock();
      }
    game.frameClock.stop();
  }

  private final TrackScreen game;
  private long startTimeMs;
  private long lastUpdateMs;
}
