package com.welvitro.mobile.train;

public class TransformState
{	
	public final Transform startPosition = new Transform();
	public final Transform endPosition = new Transform();
	public final Scale startScale = new Scale();
	public final Scale endScale = new Scale();
	/**
	 * Starts at 0. The four transforms are final, so they are created once and never replaced.
	 */
	public float progress;
}
