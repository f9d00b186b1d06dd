/*
 * Abstract job that subclasses make runnable and stoppable with a repeat period; getAttribute
 * reads a private table and yields null for an unknown name.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

/**
 * Background task with named attributes and a period.
 */
abstract public class BackgroundTask
  implements Runnable {
  
  private final Hashtable attributes = new Hashtable();
  
  public Object getAttribute(String name) {
    return attributes.get(name);
  }
  
  @Override
  abstract public void run();

  abstract public long getPeriod(); 

  abstract public void stop();
}
