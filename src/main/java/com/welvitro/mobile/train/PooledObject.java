package com.welvitro.mobile.train;

/**
 * The object a PooledObjectPool hands out; PoolResetListener resets it when it is handed out
 * and when it is released.
 */
class PooledObject {
	private Object value;

	PooledObject(Object value) {
		this.value = value;
	}

	void reset() {
		value = null;
	}
}
