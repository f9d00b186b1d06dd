/*
 * Listener that calls reset() on the pooled object after both success and failure.
 */
package com.welvitro.mobile.train;

final class PoolResetListener implements ResultListener2 {

	@Override
	public void onSuccess(Object obj) {
		((PooledObject) obj).reset();
	}

	@Override
	public void onFailure(Object obj) {
		((PooledObject) obj).reset();
	}

}
