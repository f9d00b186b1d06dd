/*
 * Callback that receives a result object on success and on failure.
 */
package com.welvitro.mobile.train;

public interface ResultListener2 {
	public void onSuccess(Object result);
	public void onFailure(Object result);
}
