/*
 * Holds a name, count, priority and item vector, which toString prints as "FillerParams [name,
 * count, priority, items]".
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class FillerParams {

  public int count;
  public Vector items;
  public String name;
  public int priority;

  @Override
  public String toString() {
    return new StringBuffer().append("FillerParams [").append(name).append(", ").append(count)
        .append(", ").append(priority).append(", ").append(items).append("]").toString();
  }

}
