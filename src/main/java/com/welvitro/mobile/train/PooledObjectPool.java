/*
 * Object pool whose create() makes a new PooledObject with a null argument; size and listener go
 * to ObjectPool.
 */
package com.welvitro.mobile.train;

final class PooledObjectPool extends ObjectPool {

	PooledObjectPool(int i, ResultListener2 iresultlistener2) {
		super(i, iresultlistener2);
	}

	@Override
	protected Object create() {
		return new PooledObject(null);
	}

}
