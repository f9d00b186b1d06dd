/*
 * Runnable bound to an AdManager host; its run body is empty.
 */
package com.welvitro.mobile.train;

class CallbackTask implements Runnable {
  private final AdManager host;
  
  CallbackTask(AdManager host) {
    this.host = host;
  }
  
  @Override
  public void run() {
  }
}
