package com.welvitro.mobile.train;

/** A text source which describes how to unlock the app. */
class UnlockItem extends TextSource
{
  UnlockItem(ToddlerLockButton owner)
  {
    this.owner = owner;
  }

  /** The button which owns this child. */
  private final ToddlerLockButton owner;

  /**
   * Toggles the owner's lock and puts back the unlock caption on the owning button.
   */
  @Override
  public void end()
  {
    owner.toggleLock();
    owner.label = "> Unlock <";
  }

  @Override
  public String getText()
  {
    return "To unlock the app, use your device's back button to come to this menu and tap on Unlock. On some devices the lock will not work for all buttons / programs.";
  }
}
