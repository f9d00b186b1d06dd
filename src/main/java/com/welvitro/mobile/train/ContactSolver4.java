/*
 * Separation queries run in two phases on shared, preallocated vectors. computeSeparation must be
 * called first: it chooses the axis type and caches the shapes, their Transforms, the axis in
 * relativeNormal and, for face axes, the face midpoint in normal. separationAt and
 * separationWithIndices then re-evaluate the distance along that cached axis at another time t,
 * and the latter also picks each shape's best probe along it. Every call overwrites the same
 * scratch fields, so one instance serves one query at a time.
 */
package com.welvitro.mobile.train;

/**
 * Computes the separation between two shapes along a cached axis, either
 * between two points or between a face of one shape and a point of the other.
 */
class ContactSolver4 {

	/**
	 * Values for type; computeSeparation sets one, both evaluation methods branch on it, and any
	 * other value yields 0.
	 */
	public static int TYPE_POINTS = 0;
	public static int TYPE_FACE_A = 1;
	public static int TYPE_FACE_B = 2;

	public ProbeSet shapeA;
	public ProbeSet shapeB;
	public Transform transformA;
	public Transform transformB;

	public int type;
	/**
	 * For face axes, the midpoint of the chosen edge in its owner shape's local frame.
	 */
	public final Vec2 normal;
	/**
	 * Unit axis: for TYPE_POINTS a world-frame direction from A's point to B's, otherwise the face
	 * normal in the face owner's local frame, oriented so the initial separation is non-negative.
	 */
	public final Vec2 relativeNormal;
	private final Vec2 pointA;
	private final Vec2 pointB;
	private final Vec2 worldPointA;
	private final Vec2 worldPointB;
	private final Vec2 faceVertexA;
	private final Vec2 faceVertexB;
	private final Vec2 worldNormal;

	private final Vec2 edgeStartA;
	private final Vec2 edgeEndA;

	private final Vec2 scratch;
	private final BodyPose xfA;
	private final BodyPose xfB;

	private final Vec2 localA;
	private final Vec2 localB;

	public ContactSolver4() {
		normal = new Vec2();
		relativeNormal = new Vec2();
		pointA = new Vec2();
		pointB = new Vec2();
		worldPointA = new Vec2();
		worldPointB = new Vec2();
		faceVertexA = new Vec2();
		faceVertexB = new Vec2();
		worldNormal = new Vec2();
		edgeStartA = new Vec2();
		edgeEndA = new Vec2();
		scratch = new Vec2();
		xfA = new BodyPose();
		xfB = new BodyPose();
		localA = new Vec2();
		localB = new Vec2();
	}

	/**
	 * Returns the signed distance along the cached axis between the given probes at time t,
	 * reusing the axis that computeSeparation set up.
	 */
	public float separationAt(int indexA, int indexB, float t) {
		transformA.getPose(xfA, t);
		transformB.getPose(xfB, t);

		float separation;

		if (type == TYPE_POINTS) {
			Matrix2.transformRow(xfA.rotation, relativeNormal, localA);
			// The second negate undoes the first, so the cached axis stays unchanged for later
			// calls.
			Matrix2.transformRow(xfB.rotation, relativeNormal.negate(), localB);
			relativeNormal.negate();
			pointA.set(shapeA.getProbe(indexA));
			pointB.set(shapeB.getProbe(indexB));
			BodyPose.transformPoint(xfA, pointA, worldPointA);
			BodyPose.transformPoint(xfB, pointB, worldPointB);
			separation = Vec2.dot(worldPointB.subtractInPlace(worldPointA), relativeNormal);
		} else if (type == TYPE_FACE_A) {
			Matrix2.transform(xfA.rotation, relativeNormal, worldNormal);
			BodyPose.transformPoint(xfA, normal, worldPointA);
			Matrix2.transformRow(xfB.rotation, worldNormal.negate(), localB);
			worldNormal.negate();
			pointB.set(shapeB.getProbe(indexB));
			BodyPose.transformPoint(xfB, pointB, worldPointB);
			separation = Vec2.dot(worldPointB.subtractInPlace(worldPointA), worldNormal);
		} else if (type == TYPE_FACE_B) {
			Matrix2.transform(xfB.rotation, relativeNormal, worldNormal);
			BodyPose.transformPoint(xfB, normal, worldPointB);
			Matrix2.transformRow(xfA.rotation, worldNormal.negate(), localA);
			worldNormal.negate();
			pointA.set(shapeA.getProbe(indexA));
			BodyPose.transformPoint(xfA, pointA, worldPointA);
			separation = Vec2.dot(worldPointA.subtractInPlace(worldPointB), worldNormal);
		} else {
			separation = 0.0f;
		}

		return separation;
	}

	/**
	 * Stores both shapes and Transforms for later calls, then chooses the axis type from bounds.
	 * One index pair gives a point-to-point axis. A repeated first index means shape A offers a
	 * single vertex, so an edge of shape B is used; otherwise an edge of shape A is used.
	 */
	public float computeSeparation(BoundsTracker bounds, ProbeSet shapeA, Transform xfA, ProbeSet shapeB,
			Transform xfB, float t) {
		this.shapeA = shapeA;
		this.shapeB = shapeB;
		this.transformA = xfA;
		this.transformB = xfB;

		int proxyCount = bounds.count;

		transformA.getPose(this.xfA, t);
		transformB.getPose(this.xfB, t);
		float separation;
		if (proxyCount == 1) {
			type = TYPE_POINTS;

			pointA.set(this.shapeA.getProbe(bounds.firstMins[0]));
			pointB.set(this.shapeB.getProbe(bounds.secondMins[0]));
			BodyPose.transformPoint(this.xfA, pointA, worldPointA);
			BodyPose.transformPoint(this.xfB, pointB, worldPointB);
			relativeNormal.set(worldPointB).subtractInPlace(worldPointA);
			// relativeNormal becomes the unit direction from A's point to B's; the value normalize
			// returns is the separation.
			separation = relativeNormal.normalize();
		} else if (bounds.firstMins[0] == bounds.firstMins[1]) {

			// face

			type = TYPE_FACE_B;
			edgeStartA.set(this.shapeB.getProbe(bounds.secondMins[0]));
			edgeEndA.set(this.shapeB.getProbe(bounds.secondMins[1]));
			scratch.set(edgeEndA).subtractInPlace(edgeStartA);
			// Rotating the edge vector gives a perpendicular, which is normalized into the face
			// normal in B's local frame.
			Vec2.rotateRight(scratch, 1.0f, relativeNormal);
			relativeNormal.normalize();
			Matrix2.transform(this.xfB.rotation, relativeNormal, worldNormal);
			normal.set(edgeStartA).addInPlace(edgeEndA).scaleInPlace(0.5f);
			BodyPose.transformPoint(this.xfB, normal, worldPointB);

			pointA.set(this.shapeA.getProbe(bounds.firstMins[0]));
			BodyPose.transformPoint(this.xfA, pointA, worldPointA);
			scratch.set(worldPointA).subtractInPlace(worldPointB);

			separation = Vec2.dot(scratch, worldNormal);
			// If A's point lies behind the face, the normal is reversed: a dot product of -2
			// yields separation 2 and a flipped axis for later calls.
			if (separation < 0.0f) {
				relativeNormal.negate();
				separation = -separation;
			}
		} else {
			type = TYPE_FACE_A;
			faceVertexA.set(this.shapeA.getProbe(bounds.firstMins[0]));
			faceVertexB.set(this.shapeA.getProbe(bounds.firstMins[1]));
			scratch.set(faceVertexB).subtractInPlace(faceVertexA);
			Vec2.rotateRight(scratch, 1.0f, relativeNormal);
			relativeNormal.normalize();
			Matrix2.transform(this.xfA.rotation, relativeNormal, worldNormal);
			normal.set(faceVertexA).addInPlace(faceVertexB).scaleInPlace(0.5f);
			BodyPose.transformPoint(this.xfA, normal, worldPointA);

			pointB.set(this.shapeB.getProbe(bounds.secondMins[0]));
			BodyPose.transformPoint(this.xfB, pointB, worldPointB);
			scratch.set(worldPointB).subtractInPlace(worldPointA);
			separation = Vec2.dot(scratch, worldNormal);
			if (separation < 0) {
				relativeNormal.negate();
				separation = -separation;
			}
		}
		return separation;
	}

	/**
	 * Like separationAt, but picks each probe with findBestProbe, using the axis expressed in that
	 * shape's local frame. It writes the chosen indices into arrCi, which needs at least two
	 * slots; the face owner's slot gets -1 because its face midpoint is fixed.
	 */
	public float separationWithIndices(int[] arrCi, float t) {
		transformA.getPose(xfA, t);
		transformB.getPose(xfB, t);

		float separation;

		if (type == TYPE_POINTS) {
			Matrix2.transformRow(xfA.rotation, relativeNormal, localA);
			Matrix2.transformRow(xfB.rotation, relativeNormal.negate(), localB);
			relativeNormal.negate();
			arrCi[0] = shapeA.findBestProbe(localA);
			arrCi[1] = shapeB.findBestProbe(localB);
			pointA.set(shapeA.getProbe(arrCi[0]));
			pointB.set(shapeB.getProbe(arrCi[1]));
			BodyPose.transformPoint(xfA, pointA, worldPointA);
			BodyPose.transformPoint(xfB, pointB, worldPointB);
			separation = Vec2.dot(worldPointB.subtractInPlace(worldPointA), relativeNormal);
		} else if (type == TYPE_FACE_A) {
			Matrix2.transform(xfA.rotation, relativeNormal, worldNormal);
			BodyPose.transformPoint(xfA, normal, worldPointA);

			Matrix2.transformRow(xfB.rotation, worldNormal.negate(), localB);
			worldNormal.negate();
			arrCi[0] = -1;
			arrCi[1] = shapeB.findBestProbe(localB);
			pointB.set(shapeB.getProbe(arrCi[1]));
			BodyPose.transformPoint(xfB, pointB, worldPointB);

			separation = Vec2.dot(worldPointB.subtractInPlace(worldPointA), worldNormal);
		} else if (type == TYPE_FACE_B) {
			Matrix2.transform(xfB.rotation, relativeNormal, worldNormal);
			BodyPose.transformPoint(xfB, normal, worldPointB);

			Matrix2.transformRow(xfA.rotation, worldNormal.negate(), localA);
			worldNormal.negate();
			arrCi[1] = -1;
			arrCi[0] = shapeA.findBestProbe(localA);
			pointA.set(shapeA.getProbe(arrCi[0]));
			BodyPose.transformPoint(xfA, pointA, worldPointA);

			
			separation = Vec2.dot(worldPointA.subtractInPlace(worldPointB), worldNormal);
		} else {
			// Unknown type: both indices are -1 and the separation is zero.
			arrCi[0] = -1;
			arrCi[1] = -1;
			separation = 0.0f;
		}

		return separation;
	}
}
