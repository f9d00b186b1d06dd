package com.welvitro.mobile.train;

/**
 * Reentrant lock built on this object's monitor. owner is null while the lock is free.
 */
public class ThreadLock {
	private Thread owner;
	private long holdCount;

	/**
	 * Acquires the lock. If the lock is already held by another thread, the calling thread blocks until the lock is available.
	 * Reentrant: if already held by the current thread, the hold count increments and returns immediately.
	 */
	public void lock() {
		Thread current = Thread.currentThread();
		synchronized (this) {
			if (current == owner) {
				holdCount++;
			} else {
				boolean interrupted = false;
				// The loop re-checks because another waiter may take the lock first after
				// notify.
				while (owner != null) {
					try {
						wait();
					} catch (InterruptedException e) {
						// Thread was interrupted while waiting. Keep waiting and restore the interrupt once the lock is held.
						interrupted = true;
					}
				}
				owner = current;
				holdCount = 1;
				if (interrupted) {
					current.interrupt();
				}
			}
		}
	}

	/**
	 * Releases one level of the lock. If this is the final unlock from this thread, the lock is released and one waiting thread
	 * will be notified.
	 * 
	 * @throws IllegalMonitorStateException if the calling thread does not hold the lock.
	 */
	public void unlock() {
		synchronized (this) {
			if (Thread.currentThread() != owner) {
				throw new IllegalMonitorStateException("Current thread does not hold this lock");
			}
			// Each lock() by the owner needs one matching unlock(). An interrupted lock() still
			// acquires the lock and counts.
			holdCount--;
			if (holdCount == 0) {
				owner = null;
				notify();
			}
		}
	}
}
