package com.welvitro.mobile.train;

/**
 * Motion of a body over one step: its centre of mass and angle at the start (startCenter,
 * startAngle) and at the end (center, angle). localCenter is the centre of mass in body
 * coordinates.
 */
public class Transform {
	public final Vec2 localCenter = new Vec2();
	public final Vec2 startCenter = new Vec2();
	public final Vec2 center = new Vec2();
	public float startAngle;
	public float angle;

	public final Transform set(Transform other) {
		localCenter.set(other.localCenter);
		startCenter.set(other.startCenter);
		center.set(other.center);
		startAngle = other.startAngle;
		angle = other.angle;
		return this;
	}

	/**
	 * Writes into pose the body pose at fraction t of the step (0 = start, 1 = end).
	 */
	public final void getPose(BodyPose pose, float t) {
		pose.position.coordX = (1.0f - t) * startCenter.coordX + t * center.coordX;
		pose.position.coordY = (1.0f - t) * startCenter.coordY + t * center.coordY;
		pose.rotation.setRotation((1.0f - t) * startAngle + t * angle);

		// The pose is of the body origin, so shift back from the centre of mass.
		Matrix2 r = pose.rotation;
		pose.position.coordX -= r.column0.coordX * localCenter.coordX + r.column1.coordX * localCenter.coordY;
		pose.position.coordY -= r.column0.coordY * localCenter.coordX + r.column1.coordY * localCenter.coordY;
	}

	/**
	 * Moves the start of the step forward to fraction t.
	 */
	public final void advance(float t) {
		startCenter.coordX += t * (center.coordX - startCenter.coordX);
		startCenter.coordY += t * (center.coordY - startCenter.coordY);
		startAngle += t * (angle - startAngle);
	}

	/**
	 * Brings startAngle into [0, 2pi) and shifts angle by the same amount.
	 */
	public final void normalize() {
		float twoPi = 6.2831855f;
		float d = twoPi * FastMath.floorInt(startAngle / twoPi);
		startAngle -= d;
		angle -= d;
	}
}
