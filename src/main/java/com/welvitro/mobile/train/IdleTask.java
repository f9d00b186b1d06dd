/*
 * Runnable holding an AdManager host; its run body is empty.
 */
package com.welvitro.mobile.train;

class IdleTask implements Runnable {
  private final AdManager host;
  
  IdleTask(AdManager host) {
    this.host = host;
  }

  @Override
  public void run() {
  }
}
