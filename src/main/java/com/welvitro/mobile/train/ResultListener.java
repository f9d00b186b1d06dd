/*
 * Callback that receives a text item as the result of an operation.
 */
package com.welvitro.mobile.train;

public interface ResultListener
{
	public void onResult(TextItem value);
}
