/*
 * Holds CyclicTimer objects without duplicates and starts those flagged atStart when they are
 * added. Each update first drops finished timers that have already run once, calling onStop on
 * each. Then, unless paused, it passes master to the rest: forward when master is non-negative, in
 * reverse when it is negative.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class EntityList {
	final private Vector entities = new Vector(20);
	private boolean paused = false;

	public EntityList addEntity(CyclicTimer entity) {
		if (!entities.contains(entity))
			entities.addElement(entity);
		if (entity.atStart) {
			entity.start();
		}
		return this;
	}

	public void update(float master) {
		// Walks backwards so each removal only shifts timers that were already checked.
		for (int i = entities.size() - 1; i >= 0; i--) {
			CyclicTimer timer = (CyclicTimer) entities.elementAt(i);
			if (timer.isFinished() && timer.firstRun) {
				entities.removeElementAt(i);
				timer.onStop();
			}
		}
		if (!paused) {
			if (master >= 0) {
				for (int i = 0, n = entities.size(); i < n; i++) {
					CyclicTimer timer = (CyclicTimer) entities.elementAt(i);
					timer.update(master);
				}
			} else {
				for (int i = entities.size() - 1; i >= 0; i--) {
					CyclicTimer timer = (CyclicTimer) entities.elementAt(i);
					timer.update(master);
				}
			}
		}
	}
}
