// Stands in for the missing fork's Android device layer: the event dispatcher with the paused
// flag the activity sets.
package org.pelbelix.device.ui;

public class EventDispatcher extends org.microemu.device.ui.EventDispatcher {

	/** While the activity is paused, paint events are dropped. */
	public static volatile boolean paused = false;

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
