/*
 * Callback pair for a server call task: one method reports a failure with its exception, the other
 * reports completion.
 */
package com.welvitro.mobile.train;

public interface ErrorListener
{
	public void onError(ServerCallTask serverCallTask, Exception e);
	public void onComplete();
}
