// Stands in for the missing fork's Android device layer: the event dispatcher with the paused
// flag the activity sets.
package org.pelbelix.device.ui;

public class EventDispatcher extends org.microemu.device.ui.EventDispatcher {

	/** While the activity is paused, paint events are dropped. */
	public static volatile boolean paused = false;

	/**
	 * microemu's put checks its scheduled paint event and then merges into it under its own lock,
	 * while the dispatcher thread clears it under another; when the paint was taken in between,
	 * the merge throws before anything changed, and the event is put again, now as a new one.
	 */
	public void put(Event event) {
		try {
			super.put(event);
		} catch (NullPointerException e) {
			super.put(event);
		}
	}

	/** An event that throws is only logged, so the dispatcher thread keeps running. */
	protected void post(Event event) {
		if (paused && event instanceof PaintEvent) {
			return;
		}
		try {
			super.post(event);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
