package com.welvitro.mobile.train;

/**
 * Settings of the physics engine. Lengths are in world units (the bricks world is 15 or 35 units
 * across), angles in radians, times in seconds.
 */
public class Config {

	/** Points in one contact manifold. */
	public static final int MAX_POINTS = 2;

	/** Constraint points per contact in the velocity solver; the same as MAX_POINTS. */
	public static final int MAX_SLOTS = 2;

	/** Entries per contact in the impulse report (FloatBounds). */
	public static final int arraySize = 2;

	/** Most vertices a polygon holds. */
	public static final int maxPolygonVertices = 8;

	/** Capacity of a Polygon2 made with the no-argument constructor. */
	public static final int defaultVertexCount = 8;

	/** Support points held by one ProbeSet (the vertices of one shape). */
	public static final int probeCapacity = 8;

	/** Sin/cos table entries: one per 0.00011 radians over a full turn. */
	public static final int tableSize = (int) (2 * Math.PI / 0.00011) + 1;

	/** Collision and constraint tolerance. */
	public static final float linearSlop = 0.005f;

	/** Tolerance of the time-of-impact search. */
	public static final float distanceSlop = 0.005f;

	/** The skin of polygons, which makes contacts form before the shapes touch. */
	public static final float defaultRadius = 2.0f * linearSlop;

	/** Largest position correction of one contact point in one pass. */
	public static final float maxLinearCorrection = 0.2f;

	/** Approach speed under which a collision is inelastic. */
	public static final float velocityThreshold = 1.0f;

	/** Root finder iterations of the time-of-impact search. */
	public static final int maxRootIterations = 50;

	/** How far a broad-phase box is widened around its shape. */
	public static final float aabbExtension = 0.1f;

	/** How far ahead a moving broad-phase box is stretched, in steps of displacement. */
	public static final float aabbMultiplier = 2.0f;

	/** Largest translation of a body in one step. */
	public static final float maxTranslation = 2.0f;

	/** Largest rotation of a body in one step. */
	public static final float maxRotation = 0.5f * (float) Math.PI;

	/** A body slower than this for timeToSleep seconds goes to sleep. */
	public static final float linearSleepTolerance = 0.01f;

	public static final float angularSleepTolerance = 2.0f / 180.0f * (float) Math.PI;

	public static final float timeToSleep = 0.5f;

	/** Friction of two touching fixtures: the geometric mean. */
	public static final float mixFriction(float friction1, float friction2) {
		return FastMath.sqrt(friction1 * friction2);
	}

	/** Restitution of two touching fixtures: the larger one. */
	public static final float mixRestitution(float restitution1, float restitution2) {
		return restitution1 > restitution2 ? restitution1 : restitution2;
	}
}
