/*
 * Callback with one method that receives the Button2 it handles.
 */
package com.welvitro.mobile.train;

public interface EventHandler2 {
  void handle(Button2 b);
}
