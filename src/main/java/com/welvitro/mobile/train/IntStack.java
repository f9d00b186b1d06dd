/*
 * Growable int stack on an array; top is both the count and the next free slot.
 */
package com.welvitro.mobile.train;

public class IntStack {
  private int[] stack;
  private int top;
  private int capacity;

  public IntStack(int initialCapacity) {
    stack = new int[initialCapacity];
    top = 0;
    capacity = initialCapacity;
  }

  public void push(int value) {
    // When full, the array doubles and the old values are copied.
    if(this.top == this.capacity) {
      int[] old = stack;
      stack = new int[capacity*2];
      this.capacity = stack.length;
      System.arraycopy(old, 0, stack, 0, old.length);
    }
    stack[top++] = value;
  }

  public int pop() {
    // Popping an empty stack throws ArrayIndexOutOfBoundsException.
    return stack[--top];
  }
  
  public int depth() { return top; }
  
  public void reset() {
    top = 0;
  }
}
