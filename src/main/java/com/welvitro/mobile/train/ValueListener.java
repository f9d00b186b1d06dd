/*
 * Callback interface whose single method receives one untyped value.
 */
package com.welvitro.mobile.train;

public interface ValueListener
{
  public void onValue(Object value);
}
