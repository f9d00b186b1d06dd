package com.welvitro.mobile.train;

/**
 * A timer that moves one property of a target (a PropertyAccessor, which is also the target) from
 * the value it has when the tween begins to the value given with duration(v) or moveTo(x, y),
 * easing in and out.
 */
public class TweenBuilder extends CyclicTimer {

	private Object target;
	private int type;
	private final float[] startValues = new float[4];
	private final float[] targetValues = new float[4];
	private final float[] buffer = new float[4];
	private int valueCount;

	private TweenBuilder() {
		reset();
	}

	/**
	 * A tween of property type of target lasting duration seconds.
	 */
	public static TweenBuilder to(Object target, int type, float duration) {
		TweenBuilder tween = new TweenBuilder();
		tween.target = target;
		tween.type = type;
		tween.backwardDuration = duration;
		return tween;
	}

	/**
	 * The value a one-value property reaches at the end.
	 */
	public TweenBuilder duration(float value) {
		targetValues[0] = value;
		return this;
	}

	/**
	 * The values a two-value property (a position) reaches at the end.
	 */
	public TweenBuilder moveTo(float x, float y) {
		targetValues[0] = x;
		targetValues[1] = y;
		return this;
	}

	private PropertyAccessor accessor() {
		return (PropertyAccessor) target;
	}

	@Override
	public CyclicTimer prepare() {
		valueCount = accessor().getProperty(target, type, buffer);
		return this;
	}

	@Override
	protected void onCycleEnd() {
		accessor().getProperty(target, type, startValues);
	}

	@Override
	protected void onStep(int newPosition, int oldPosition, boolean inPhase, float elapsedTime) {
		if (!inPhase && newPosition > oldPosition) {
			accessor().setProperty(target, type, isReverseSlot(oldPosition) ? startValues : targetValues);
			return;
		}
		if (!inPhase && newPosition < oldPosition) {
			accessor().setProperty(target, type, isReverseSlot(oldPosition) ? targetValues : startValues);
			return;
		}
		if (backwardDuration <= 0) {
			boolean atEnd = (elapsedTime >= 0) != isReverseSlot(newPosition);
			accessor().setProperty(target, type, atEnd ? targetValues : startValues);
			return;
		}
		float time = isReverseSlot(newPosition) ? backwardDuration - getCurrentTime() : getCurrentTime();
		float t = easeInOut(time / backwardDuration);
		for (int i = 0; i < valueCount; i++) {
			buffer[i] = startValues[i] + t * (targetValues[i] - startValues[i]);
		}
		accessor().setProperty(target, type, buffer);
	}

	@Override
	protected void onForward() {
		accessor().setProperty(target, type, startValues);
	}

	@Override
	protected void onBackward() {
		accessor().setProperty(target, type, targetValues);
	}

	private static float easeInOut(float t) {
		t *= 2;
		if (t < 1)
			return 0.5f * t * t;
		t -= 1;
		return -0.5f * (t * (t - 2) - 1);
	}
}
