/*
 * Fixed pool of instances built up front by reflection and handed out in order: pop returns the
 * next one and advances top, and release(n) moves top back by n so the last n popped are reused.
 */
package com.welvitro.mobile.train;

public class ObjectPool3 {
    
    private final int size;
    private final Object[] instances;
    private int top;
    private final Object[] stack;

    public ObjectPool3(Class type, int poolSize, int stackSize) {
        size = poolSize;
        instances = new Object[poolSize];
        
        for (int i = 0; i < poolSize; i++) {
            try {
                instances[i] = type.newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        top = 0;
        stack = new Object[stackSize];
    }

    public final void release(int count) {
        top -= count;
    }

    public final Object pop() {
        return instances[top++];
    }
}
