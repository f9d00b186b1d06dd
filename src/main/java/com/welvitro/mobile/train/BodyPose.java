package com.welvitro.mobile.train;

/**
 * Rigid pose of a body: the world position of its origin and its rotation. Both parts are final
 * and changed in place.
 */
public class BodyPose {
	public final Vec2 position = new Vec2();
	public final Matrix2 rotation = new Matrix2();

	/**
	 * Starts as the identity: origin (0,0), angle 0.
	 */
	public BodyPose() {
		rotation.setRotation(0);
	}

	/**
	 * out = rotation * v + position. out may be v.
	 */
	public static final void apply(BodyPose pose, Vec2 v, Vec2 out) {
		Matrix2 r = pose.rotation;
		float x = r.column0.coordX * v.coordX + r.column1.coordX * v.coordY + pose.position.coordX;
		float y = r.column0.coordY * v.coordX + r.column1.coordY * v.coordY + pose.position.coordY;
		out.coordX = x;
		out.coordY = y;
	}

	/**
	 * Same as apply.
	 */
	public static final void transform(BodyPose pose, Vec2 v, Vec2 out) {
		apply(pose, v, out);
	}

	/**
	 * Same as apply.
	 */
	public static final void transformPoint(BodyPose pose, Vec2 v, Vec2 out) {
		apply(pose, v, out);
	}

	/**
	 * Angle of the rotation in radians.
	 */
	public final float getAngle() {
		return FastMath.atan2(rotation.column0.coordY, rotation.column0.coordX);
	}

	public final void setPosition(Vec2 p, float angle) {
		position.set(p);
		rotation.setRotation(angle);
	}
}
