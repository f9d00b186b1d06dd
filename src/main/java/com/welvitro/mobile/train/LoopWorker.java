/*
 * Polls an RChart in a loop: each pass sleeps owner.timeout, then, unless stopped, broadcasts 0,
 * shows any help text, redraws the chart if enabled and broadcasts 1. Exceptions are printed and
 * looping continues.
 */
package com.welvitro.mobile.train;

  class LoopWorker implements Runnable {
      RChart owner;

    @Override
    public void run() {
      while (!stopped) {
        try {
          Thread.sleep(owner.timeout);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        // Checked again after the sleep, so setting stopped during the sleep skips that pass's
        // work.
        if (stopped) {
          break;
        }
        try {
          RChart.broadcast(owner, 0);
          if (owner.helpText.length() > 0) {
            owner.textHelper.showHelp(owner.helpText, false);
          }

          if(owner.enabled) {
              owner.textHelper.redrawChart(owner, false, false);
          }
          RChart.broadcast(owner, 1);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    public boolean stopped;
  }
