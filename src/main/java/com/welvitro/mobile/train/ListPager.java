package com.welvitro.mobile.train;

import java.util.Vector;

/**
 * Manages a paged list of items.
 * Handles item modes: numbers (1 to N with configurable step), alphabet (ascending/descending)
 * and custom (from provided list). Items are shown in pages of configurable
 * size; the user "consumes" items one at a time.
 * When all pending items are consumed, the next page is automatically refilled.
 *
 * State tracking for UI updates:
 *   version      - incremented on every pending items/item update state change
 *   justRefilled - set true when a new page is loaded; cleared via consumeRefilled()
 */
public class ListPager {

  /** Incremented whenever consumedItems or pendingItems change. */
  public int version;
  /** Active item mode: 0 (off), below 200 (numbers 1..N), 1000 (ascending alphabet), 2000 (descending alphabet), 3000 (custom) */
  public int itemMode;
  /** Step increment for number modes; ignored for custom/alphabet */
  public int step;
  /** Maximum number of pending items per page */
  public int pageSize;
  /** true = items must be taken in order (default); false = any pending item may be taken */
  public boolean sequential;

  /**
   * Supplies the letters for the alphabet modes.
   */
  private AlphabetCycler source;
  private final Vector allItems;
  private Vector consumedItems;
  private Vector pendingItems;
  private long refillDelayMs;
  private long lastRefillTime;
  private boolean justRefilled;
  /**
   * Kept so reconfigure can rebuild mode 3000.
   */
  private Vector customItems;

  public ListPager() {
    version = 0;
    itemMode = 0;
    step = 1;
    pageSize = 3;
    sequential = true;
    source = new AlphabetCycler();
    allItems = new Vector();
    consumedItems = new Vector();
    pendingItems = new Vector();
    refillDelayMs = 2000;
    lastRefillTime = 0;
    justRefilled = false;
    customItems = null;
  }

  /**
   * Configure the item mode and rebuild the item list.
   * @param mode item mode, see itemMode
   * @param items list of item key strings, used for mode 3000
   */
  public void configure(int mode, int stepVal, int size, boolean seq, Vector items) {
    itemMode = mode;
    step = stepVal;
    pageSize = size;
    sequential = seq;
    justRefilled = false;
    version++;

    // All three lists change under the allItems lock, which take, refillPending and snapshot also
    // use.
    synchronized (allItems) {
      allItems.removeAllElements();
      consumedItems.removeAllElements();
      pendingItems.removeAllElements();

      if (mode != 0) {
        if (mode < 200) {
          // stepVal must be positive. Example: mode 10 with step 3 gives 1, 4, 7, 10.
          for (int i = 1; i <= mode; i += stepVal) {
            allItems.addElement(new LabelKey(String.valueOf(i)));
          }
        } else if (mode == 1000) {
          source.loadAlphabet(true);
          while (source.hasNext()) {
            allItems.addElement(new LabelKey(source.nextLetter()));
          }
        } else if (mode == 2000) {
          source.loadAlphabet(false);
          while (source.hasNext()) {
            allItems.addElement(new LabelKey(source.nextLetter()));
          }
        } else if (mode == 3000) {
          // items must not be null in mode 3000.
          customItems = items;
          for (int i = 0; i < items.size(); i++) {
            allItems.addElement(new LabelKey((String) items.elementAt(i)));
          }
        }
      }
    }

    // Loads the first page. With no items it still sets justRefilled.
    refillPending();
  }

  /**
   * Configure with a String[] array of custom items. Converts to Vector and delegates.
   */
  public void configure(int mode, int stepVal, int size, boolean seq, String[] items) {
    Vector v = new Vector();
    if (items != null) {
      for (int i = 0; i < items.length; i++) {
        v.addElement(items[i]);
      }
    }
    configure(mode, stepVal, size, seq, v);
  }

  /**
   * Re-configure with the same settings.
   */
  public void reconfigure() {
    configure(itemMode, step, pageSize, sequential, customItems);
  }

  /**
   * Consume the pending item with the given key; in sequential mode only the top pending item.
   * Moves it to the consumed list; refills pending if empty.
   * Thread-safe: synchronized on allItems.
   * Returns true if an item was consumed.
   */
  public boolean take(String key) {
    boolean taken = false;
    synchronized (allItems) {
      if (pendingItems.size() > 0) {
        if (sequential) {
          LabelKey pending0 = (LabelKey) pendingItems.elementAt(0);
          // Only the top pending item can be taken, and only while its enabled flag is false.
          if (key.equals(pending0.key) && !pending0.enabled) {
            pendingItems.removeElementAt(0);
            consumedItems.addElement(pending0);
            taken = true;
          } else {
            taken = false;
          }
        } else if (pendingItems.contains(new LabelKey(key))) {
          LabelKey pending0 = (LabelKey) pendingItems.elementAt(pendingItems.indexOf(new LabelKey(key)));
          if (!pending0.enabled) {
            pendingItems.removeElement(pending0);
            consumedItems.addElement(pending0);
            taken = true;
          }
        }
        if (taken) {
          justRefilled = false;
          version++;
        }
      }
      // Runs even when nothing was taken, but only fills when pending is empty.
      refillPending();

      return taken;
    }
  }

  /**
   * Fill pendingItems from allItems
   */
  private void refillPending() {
    synchronized (allItems) {
      // Pending is refilled only once it is empty, so every earlier page was fully consumed. That
      // makes consumedItems.size() the next unread index. Example: 10 items, pageSize 3, 6
      // consumed: the next page is indices 6, 7 and 8.
      if (pendingItems.size() <= 0) {
        int pos = consumedItems.size();
        int count = 0;
        while (pos < allItems.size() && count < pageSize) {
          pendingItems.addElement(allItems.elementAt(pos));
          pos++;
          count++;
        }
        // Set even when no items were left to add.
        justRefilled = true;
        version++;
      }
    }
  }

  /**
   * @return true if all items have been consumed (no more to load).
   */
  public boolean isExhausted() {
    // Also true when nothing is configured, since both sizes are 0.
    return consumedItems.size() == allItems.size();
  }

  /**
   * @return true if a page was newly loaded since the last call to this method.
   * Resets the flag after reading it.
   */
  public boolean consumeRefilled() {
    synchronized (allItems) {
      boolean result = justRefilled;
      if (justRefilled) {
        justRefilled = false;
      }
      return result;
    }
  }

  /**
   * @return a snapshot copy of consumed items. Synchronized on allItems for thread safety.
   */
  public Vector getConsumedItems() {
    return snapshot(consumedItems);
  }

  /**
   * @return a snapshot copy of currently pending items.
   */
  public Vector getPendingItems() {
    return snapshot(pendingItems);
  }

  /**
   * Create a shallow copy of a Vector under allItems lock.
   */
  private Vector snapshot(Vector src) {
    // The copy holds the same element objects as src.
    Vector copy = new Vector();
    synchronized (allItems) {
      for (int i = 0; i < src.size(); i++) {
        copy.addElement(src.elementAt(i));
      }
    }
    return copy;
  }
}
