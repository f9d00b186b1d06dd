package com.welvitro.mobile.train;

/**
 * Contact points of two touching shapes, kept in the frame of one of them so they survive small
 * moves. SEGMENT (two circles): localPoint is the centre of circle A and points[0].position the
 * centre of circle B. FACE_A: localNormal and localPoint give the reference face of shape A and
 * each point is a vertex of B in B's frame. FACE_B: the same with the shapes swapped.
 */
public class Manifold {
	public static final int SEGMENT = 0;
	public static final int FACE_A = 1;
	public static final int FACE_B = 2;

	/**
	 * position is the local point, speed the normal impulse, angle the tangent impulse and offset
	 * the id that matches a point to the one of the previous step.
	 */
	public final Pose[] points = new Pose[Config.MAX_POINTS];
	public final Vec2 localNormal = new Vec2();
	public final Vec2 localPoint = new Vec2();
	public int type;
	public int pointCount;

	public Manifold() {
		for (int i = 0; i < Config.MAX_POINTS; i++) {
			points[i] = new Pose();
		}
		pointCount = 0;
	}

	public void set(Manifold other) {
		for (int i = 0; i < other.pointCount; i++) {
			points[i].copyFrom(other.points[i]);
		}
		localNormal.set(other.localNormal);
		localPoint.set(other.localPoint);
		type = other.type;
		pointCount = other.pointCount;
	}
}
