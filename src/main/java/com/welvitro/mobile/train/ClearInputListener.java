/*
 * Button handler that forwards any press to the KeyboardScreen's cancelInput; the button argument
 * is ignored.
 */
package com.welvitro.mobile.train;

class ClearInputListener implements EventHandler2
{

  ClearInputListener(KeyboardScreen iBackupable)
  {
    state = iBackupable;
  }

  public void handle(Button2 arg0)
  {
    state.cancelInput();
  }

  private final KeyboardScreen state;
}
