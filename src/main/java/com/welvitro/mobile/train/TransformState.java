/*
 * Holds start and end positions and scales for a transition, plus its progress value.
 */
package com.welvitro.mobile.train;

public class TransformState
{	
	public final ProbeSet startPosition = new ProbeSet();
	public final ProbeSet endPosition = new ProbeSet();
	public final Transform startScale = new Transform();
	public final Transform endScale = new Transform();
	public float progress;
}
