package com.welvitro.mobile.train;

/**
 * create() returns a fresh StateHolder on every call.
 */
final class StateFactory extends ObjectPool
{
	StateFactory(int capacity, ResultListener2 resultListener)
	{
		super(capacity, resultListener);
	}
	@Override
	protected Object create()
	{
		return new StateHolder();
	}
}
