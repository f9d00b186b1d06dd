/*
 * Callback whose end() marks its SoundQueue as not playing through SoundQueue.setPlaying.
 */
package com.welvitro.mobile.train;

class EndListener extends SoundService
{

  public void end()
  {
    SoundQueue.setPlaying(state, false);
  }

  EndListener(SoundQueue sa)
  {
    state = sa;
  }

  private final SoundQueue state;
}
