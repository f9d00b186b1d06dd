package com.welvitro.mobile.train;

import java.util.Vector;

/**
 * A timer that plays its children (tweens or other sequences) one after another: each child's
 * start is delayed by the durations of the children before it, and the sequence lasts as long as
 * all of them together. The add methods return the sequence so calls can be chained.
 */
public class AnimationSequence extends CyclicTimer implements RegistryOwner {

	private final Vector children = new Vector(10);
	private boolean built = false;

	private AnimationSequence() {
		reset();
	}

	public static AnimationSequence create() {
		return new AnimationSequence();
	}

	public AnimationSequence add(AnimationSequence child) {
		children.addElement(child);
		return this;
	}

	public AnimationSequence add(TweenBuilder child) {
		children.addElement(child);
		return this;
	}

	/**
	 * The listener hears the events of this sequence; by default only its completion (8).
	 */
	public AnimationSequence add(StepListener listener) {
		setListener(listener);
		return this;
	}

	/**
	 * Hands the sequence to the list, which starts it and then advances it on each update.
	 */
	public AnimationSequence add(EntityList list) {
		list.addEntity(this);
		return this;
	}

	/**
	 * Called when the registry of the animated items is cleared: the sequence stops.
	 */
	public void registryCleared() {
		cancel();
	}

	@Override
	public CyclicTimer prepare() {
		if (built)
			return this;
		backwardDuration = 0;
		for (int i = 0; i < children.size(); i++) {
			CyclicTimer child = (CyclicTimer) children.elementAt(i);
			child.prepare();
			float before = backwardDuration;
			backwardDuration += child.getTotalDuration();
			child.forwardDuration += before;
		}
		built = true;
		return this;
	}

	@Override
	public CyclicTimer start() {
		super.start();
		for (int i = 0; i < children.size(); i++) {
			((CyclicTimer) children.elementAt(i)).start();
		}
		return this;
	}

	@Override
	protected void onStep(int newPosition, int oldPosition, boolean inPhase, float elapsedTime) {
		// Leaving a phase: one more second than the step pushes every child to its end (or its
		// start when going back).
		if (!inPhase && newPosition != oldPosition) {
			float dt = isReverseSlot(oldPosition) ? -elapsedTime - 1 : elapsedTime + 1;
			updateChildren(dt, newPosition > oldPosition);
			return;
		}
		if (newPosition > oldPosition) {
			if (isReverseSlot(newPosition))
				onBackward();
			else
				onForward();
			updateChildren(elapsedTime, true);
		} else if (newPosition < oldPosition) {
			if (isReverseSlot(newPosition))
				onForward();
			else
				onBackward();
			updateChildren(elapsedTime, false);
		} else {
			float dt = isReverseSlot(newPosition) ? -elapsedTime : elapsedTime;
			updateChildren(dt, elapsedTime >= 0);
		}
	}

	private void updateChildren(float dt, boolean inOrder) {
		if (inOrder) {
			for (int i = 0; i < children.size(); i++)
				((CyclicTimer) children.elementAt(i)).update(dt);
		} else {
			for (int i = children.size() - 1; i >= 0; i--)
				((CyclicTimer) children.elementAt(i)).update(dt);
		}
	}

	@Override
	protected void onForward() {
		for (int i = children.size() - 1; i >= 0; i--)
			((CyclicTimer) children.elementAt(i)).resetToStart();
	}

	@Override
	protected void onBackward() {
		for (int i = 0; i < children.size(); i++)
			((CyclicTimer) children.elementAt(i)).jumpToTime(backwardDuration);
	}
}
