/*
 * Holds GameSettings2.largeGap Star objects built from one Spacing, draws the ones still alive,
 * resets them all to a new position, and reports when all are dead.
 */
package com.welvitro.mobile.train;

public class PaintBallGroup {
  private Star[] balls = new Star[GameSettings2.largeGap];

  public PaintBallGroup(Spacing p) {
    for(int i=0; i<GameSettings2.largeGap; i++) {
      balls[i] = new Star(p);
    }
  }

  public void paint(ClippedGraphics g) {
    if(balls != null) {
      for(int i=0; i<balls.length; i++) {
        Star s = balls[i];
        if(!s.isDead()) {
          s.draw(g);
        }
      }
    }
  }
  
  public Star getBall(int i) {
    return balls[i];
  }

  /**
   * Counts dead stars and returns true only when all largeGap of them are dead.
   */
  public boolean allFinished() {
    boolean result = false;
    int counter = 0;
    for(int i=0; i<GameSettings2.largeGap; i++) {
      if(balls[i].isDead()) {
        counter++;
      }
    } 
    if(counter == GameSettings2.largeGap) {
      result = true;
    }
    return result;
  }

  public void moveAll(int newX, int newY) {
    for(int i=0; i<GameSettings2.largeGap; i++) {
      balls[i].reset(newX, newY);
    } 
  }
}
