/*
 * Contract for mapping any object to an int through computeIndex.
 */
package com.welvitro.mobile.train;

public interface  Indexer {
  public abstract int computeIndex(Object obj);
}
