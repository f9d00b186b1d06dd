package com.welvitro.mobile.train;

/**
 * Only exposes whether the animation is done and its priority.
 */
public interface Animation {

	public boolean isFinished();
	public int getPriority();
}
