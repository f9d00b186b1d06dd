package com.welvitro.mobile.train;

public class IntList extends AbstractValueList {
  private transient int[] data;

  /**
   * The number of (valid) values in the list. This may be less than the
   * capacity of the list (the length of the data array).
   */
  private int count;

  /**
   * If 0 then the next capacity is determined by <tt>newCapacity = (int)((1+growthFactor)*oldCapacity);</tt>.
   * Otherwise <tt>newCapacity = growthIncrement + oldCapacity;</tt> is used.
   */
  private int growthMode;

  /**
   * If <tt>growthMode</tt> is 0 then the  capacity is increased by
   * this factor plus 1 each time the list needs to be resized
   * to ensure capacity.
   */
  private double growthFactor;

  /**
   * The number of extra elements to increase the size by when
   * resizing the list to ensure capacity.
   */
  private int growthIncrement;

  /**
   * Creates an empty list with the default capacity.
   */
  public IntList() {
      this(10);
  }

  /**
   * Creates an empty list with the specified capacity.
   * @param capacity required capacity.
   */
  public IntList(int capacity) {
      this(capacity, 1.0);
  }

  /**
   * Creates a list with a given initial capacity and a given growth rate.
   * Each time the capacity of the list needs to be expanded, the new capacity is
   * (int)(oldCapacity * (1 + growthFactor)), or the required size if that is larger.
   * @param capacity the initial capacity of the list.
   * @param growthFactor the rate at which the capacity of the list grows when resized.
   */
  public IntList(int capacity, double growthFactor) {
      this(capacity, 0, growthFactor, 10);
  }

  /**
   * The public constructors always pass growthMode 0, so capacity grows by a factor.
   */
  private IntList(int capacity, int growthMode, double growthFactor, int growthIncrement) {
      this.data = new int[capacity];
      this.count = 0;
      this.growthMode = growthMode;
      this.growthFactor = growthFactor;
      this.growthIncrement = growthIncrement;
  }

  /**
   * Computes the grown capacity for this list.
   * @param reqCapacity the required size of the list
   * @return the new (larger) capacity for this list, at least reqCapacity.
   */
  private int growCapacity(int reqCapacity) {
      int newcap;
      if(growthMode == 0) {
          // For example, capacity 10 with factor 1.0 gives 20. A capacity of 0 stays 0, so
          // reqCapacity is used instead.
          newcap = (int)(data.length * (1+growthFactor));
      } else {
          newcap = data.length + growthIncrement;
      }
      if(newcap >= reqCapacity) {
          return newcap;
      } else {
          return reqCapacity;
      }
  }

  /**
   * Ensures the list can hold at least reqcap values.
   * @param reqcap required capacity.
   * @return the new capacity if the list was grown, otherwise reqcap.
   */
  public int ensureCapacity(int reqcap) {
      if (reqcap > data.length) {
          reqcap = growCapacity(reqcap);
          int[] tmp = new int[reqcap];
          // Only the count valid values are copied. The rest of the new array is zero.
          System.arraycopy(data, 0, tmp, 0, count);
          data = tmp;
      }
      return reqcap;
  }

  @Override
  public boolean contains(int elem) {
      boolean retVal = false;
      for (int i = 0; i < count; i++) {
          if (data[i] == elem) {
              retVal = true;
              break;
          }
      }
      return retVal;
  }

  @Override
  public boolean equals(Object obj) {
      boolean retVal = false;
      if (this == obj) {
          retVal = true;
      } else {
          int n = 0;
          // Compares the elements in order against a RecordSource's iterator. It is true only when
          // both run out together, and false for any other type.
          if (obj instanceof RecordSource) {
              Ruleset iterator = ((RecordSource)obj).getEntry();
              while (this.size() > n && iterator.isFinished()) {
                  if (this.get(n++) != iterator.getPriority()) {
                      return retVal;
                  }
              }
              if ( this.size() <= n && !iterator.isFinished() ) {
                  retVal = true;
              }
          }
      }
      return retVal;
  }

  @Override
  public int get(int index) {
      // The index must be below size(). Only the array bounds are checked, so indices up to the
      // capacity return leftover values.
      return data[index];
  }

  @Override
  public int hashCode() {
      int retVal = 1;
      for (int i = 0; i < count; i++) {
          int tmp = IdentityTransform.INSTANCE.apply(data[i] );
          retVal = 31 * retVal + tmp;
      }
      return retVal;
  }

  @Override
  public void insert(int index, int val) {
      ensureCapacity(count+1);
      int num = count - index;
      if (num > 0) {
          System.arraycopy(data, index, data, index+1, num);
      }
      data[index] = val;
      count++;
  }

  @Override
  public int size() {
      return count;
  }
}
