package com.welvitro.mobile.train;

/**
 * LIFO pool: pop hands out pool[top++] and push stores at --top. A push without a matching earlier
 * pop indexes -1.
 */
public class ObjectPool2 implements ObjectStack {

	private int top = 0;
	private Object[] pool;
	private int size;
	Class elementType = null;
	Class[] constructorParamTypes = null;
	Object[] constructorArgs = null;

	/** Creates a pool preallocated with initialSize elements. */
	public ObjectPool2(Class elementType, int initialSize, Class[] constructorParamTypes, Object[] constructorArgs) {
		super();
		this.elementType = elementType;
		this.constructorParamTypes = constructorParamTypes;
		this.constructorArgs = constructorArgs;
		// size is still 0, so grow copies nothing at construction.
		this.pool = new Object[initialSize];
		this.top = 0;
		grow(initialSize);
	}

	/**
	 * Grows the pool by allocating a new fixed-size array, populating every
	 * slot with a fresh instance, and setting the new pool and size fields.
	 * 
	 * @param newSize
	 *            <code>int</code> desired new size of object pool.
	 */
	private void grow(int newSize) {

		Object[] newPool = new Object[newSize];
		if (pool != null) {
			System.arraycopy(pool, 0, newPool, 0, size);
		}
		for (int i = 0; i < newPool.length; i++) {
			try {
				if (constructorParamTypes != null) {
					// Only these known types are built with a constructor argument.
					if (elementType.equals(cachedYClass == null ? cachedYClass = loadClass("com.welvitro.mobile.train.ActionRouter") : cachedYClass)) {
						newPool[i] = new ActionRouter((ComponentHost) constructorArgs[0]);
					} else if (elementType.equals(cachedQnClass == null ? cachedQnClass = loadClass("com.welvitro.mobile.train.GameEventBridge") : cachedQnClass)) {
						newPool[i] = new GameEventBridge((ComponentHost) constructorArgs[0]);
					} else if (elementType.equals(cachedDgClass == null ? cachedDgClass = loadClass("com.welvitro.mobile.train.MoveAnimation") : cachedDgClass)) {
						newPool[i] = new MoveAnimation((ComponentHost) constructorArgs[0]);
					} else {
						// Caught below, so an unknown type with constructor args leaves null
						// slots.
						throw new IllegalArgumentException();
					}
				} else {
					newPool[i] = elementType.newInstance();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pool = newPool;
		size = newPool.length;
	}

	static Class cachedYClass, cachedQnClass, cachedDgClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			// Rethrown as an Error, which the catch in grow does not stop.
			throw new java.lang.NoClassDefFoundError(x.getMessage());
		}
	}

	@Override
	public final void push(Object object) {
		pool[--top] = object;
	}

	/**
	 * Pops the next Object from the stack. The object at the top index is
	 * returned and the top index is incremented. If the top index has reached
	 * the pool size, the pool is grown to twice its size first.
	 * 
	 * @return the next Object from the stack.
	 */
	@Override
	public final Object pop() {
		// Doubles the pool, from 8 to 16 when top reaches 8. initialSize must be positive, because
		// doubling 0 stays 0.
		if (top >= size) {
			grow(size * 2);
		}
		return pool[top++];
	}

}
