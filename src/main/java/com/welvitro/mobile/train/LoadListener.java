/*
 * Callbacks for a server call task's start, completion and failure.
 */
package com.welvitro.mobile.train;

public interface LoadListener {
  public void onStart(ServerCallTask loadNode);
  public void onDone(ServerCallTask loadNode);
  public void onFailure(ServerCallTask loadNode, Exception t);
}
