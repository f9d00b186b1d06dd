/*
 * Item handler that shows the selected TableView's name as a message on its ScriptedScreen.
 */
package com.welvitro.mobile.train;

class NameSelectListener implements ItemHandler
{

  NameSelectListener(ScriptedScreen oiBackupable)
  {
    state = oiBackupable;
  }

  public void accept(TableView ocl)
  {
    state.showMessage(ocl.getName());
  }

  private final ScriptedScreen state;
}
