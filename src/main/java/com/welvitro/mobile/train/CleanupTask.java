/*
 * Runnable that asks the shared ad manager for a promo code and discards any exception.
 */
package com.welvitro.mobile.train;

class CleanupTask implements Runnable {
  private final MenuCanvas menuCanvas;

  CleanupTask(MenuCanvas game) {
    menuCanvas = game;
  }

  @Override
  public void run() {
    try {
      MenuCanvas.adManager.requestPromoCode();
    } catch (Exception e) {
    }
  }
}
