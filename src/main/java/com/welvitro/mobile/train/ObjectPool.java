/*
 * Hands out objects made by the subclass's create and tracks them in a Vector. Because isPooling
 * returns true here, get always creates a new object and records it, and release drops it again.
 * Reuse of the last stored object, and storing each released one once, runs only when a subclass
 * returns false from isPooling.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

abstract class ObjectPool {
    private final Vector pool;
    private final ResultListener2 listener;

    public ObjectPool(int size, ResultListener2 resultListener) {
        this.pool = new Vector(size);
        this.listener = resultListener;
        ensureCapacity(size);
    }

    protected abstract Object create();

    public boolean isPooling() {
        return true;
    }

    private int capacity = 20;

    public void ensureCapacity(int size) {
        this.capacity = size;
        pool.ensureCapacity(this.capacity);
    }

    public Object get() {
        Object obj = null;
        if (isPooling()) {
            obj = create();
            pool.addElement(obj);
        } else {
            if (pool.isEmpty()) {
                obj = create();
            } else {
                obj = pool.elementAt(pool.size() - 1);
                pool.removeElementAt(pool.size() - 1);
            }
        }
        // The listener gets onFailure for every object handed out and onSuccess for each object
        // newly stored on release.
        if (listener != null) {
            listener.onFailure(obj);
        }

        return obj;
    }

    public void release(Object obj) {
        if (isPooling()) {
            pool.removeElement(obj);
        } else {
            if (!pool.contains(obj)) {
                if (listener != null) {
                    listener.onSuccess(obj);
                }
                pool.addElement(obj);
            }
        }
    }
}
