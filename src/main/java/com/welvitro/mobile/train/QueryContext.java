package com.welvitro.mobile.train;

/**
 * Narrow phase: builds the contact manifold of two shapes at their poses, and tests two shapes for
 * overlap. One instance belongs to the world's host; its scratch objects are reused, so it serves
 * one call at a time.
 */
public class QueryContext {
	private final ComponentHost host;

	// overlap test
	private final TrackState overlapInput = new TrackState();
	private final BoundsTracker overlapCache = new BoundsTracker();
	private final SampleBuffer overlapOutput = new SampleBuffer();

	// scratch
	private final Vec2 pA = new Vec2();
	private final Vec2 pB = new Vec2();
	private final Vec2 cLocal = new Vec2();
	private final Vec2 temp = new Vec2();
	private final Vec2 temp2 = new Vec2();
	private final Vec2 localTangent = new Vec2();
	private final Vec2 localNormal = new Vec2();
	private final Vec2 planePoint = new Vec2();
	private final Vec2 tangent = new Vec2();
	private final Vec2 normal = new Vec2();
	private final Vec2 v11 = new Vec2();
	private final Vec2 v12 = new Vec2();
	private final int[] edgeIndex = new int[1];

	// Clip vertices: layout is the point, styles.bounds the feature id.
	private final StateSnapshot[] incidentEdge = new StateSnapshot[2];
	private final StateSnapshot[] clipPoints1 = new StateSnapshot[2];
	private final StateSnapshot[] clipPoints2 = new StateSnapshot[2];

	public QueryContext(ComponentHost host) {
		this.host = host;
		for (int i = 0; i < 2; i++) {
			incidentEdge[i] = new StateSnapshot();
			clipPoints1[i] = new StateSnapshot();
			clipPoints2[i] = new StateSnapshot();
		}
	}

	/**
	 * True when the two shapes, radii included, touch or overlap.
	 */
	public boolean testOverlap(Effect a, Effect b, BodyPose xfA, BodyPose xfB) {
		overlapInput.forwardPoints.applyUpdate(a);
		overlapInput.backwardPoints.applyUpdate(b);
		overlapInput.forwardStats = xfA;
		overlapInput.backwardStats = xfB;
		overlapInput.dirty = true;

		overlapCache.count = 0;

		host.getCcdSolver().solve(overlapOutput, overlapCache, overlapInput);

		return overlapOutput.ratio < 10.0f * 1.1920929e-07f;
	}

	/**
	 * Two circles: one point when the centres are closer than the sum of the radii.
	 */
	public void collideCircles(Manifold manifold, CircleShape circleA, BodyPose xfA, CircleShape circleB, BodyPose xfB) {
		manifold.pointCount = 0;

		BodyPose.apply(xfA, circleA.position, pA);
		BodyPose.apply(xfB, circleB.position, pB);

		float dx = pB.coordX - pA.coordX;
		float dy = pB.coordY - pA.coordY;
		float distSqr = dx * dx + dy * dy;
		float radius = circleA.weight + circleB.weight;
		if (distSqr > radius * radius) {
			return;
		}

		manifold.type = Manifold.SEGMENT;
		manifold.localPoint.set(circleA.position);
		manifold.localNormal.reset();
		manifold.pointCount = 1;

		manifold.points[0].position.set(circleB.position);
		manifold.points[0].offset.clearBounds();
	}

	/**
	 * A polygon (A) and a circle (B): the face or vertex of the polygon nearest the circle centre.
	 */
	public void collidePolygonAndCircle(Manifold manifold, Polygon2 polygon, BodyPose xfA, CircleShape circle, BodyPose xfB) {
		manifold.pointCount = 0;

		// Circle centre in the polygon's frame.
		BodyPose.apply(xfB, circle.position, temp);
		temp.subtractInPlace(xfA.position);
		Matrix2.transformRow(xfA.rotation, temp, cLocal);

		int normalIndex = 0;
		float separation = -Float.MAX_VALUE;
		float radius = polygon.weight + circle.weight;
		int vertexCount = polygon.vertexCount;
		Vec2[] vertices = polygon.vertices;
		Vec2[] normals = polygon.normals;

		for (int i = 0; i < vertexCount; i++) {
			temp.set(cLocal).subtractInPlace(vertices[i]);
			float s = Vec2.dot(normals[i], temp);
			if (s > radius) {
				// Early out.
				return;
			}
			if (s > separation) {
				separation = s;
				normalIndex = i;
			}
		}

		int vertIndex1 = normalIndex;
		int vertIndex2 = vertIndex1 + 1 < vertexCount ? vertIndex1 + 1 : 0;
		Vec2 v1 = vertices[vertIndex1];
		Vec2 v2 = vertices[vertIndex2];

		// The centre lies inside the polygon.
		if (separation < 1.1920929e-07f) {
			manifold.pointCount = 1;
			manifold.type = Manifold.FACE_A;
			manifold.localNormal.set(normals[normalIndex]);
			manifold.localPoint.set(v1).addInPlace(v2).scaleInPlace(0.5f);
			manifold.points[0].position.set(circle.position);
			manifold.points[0].offset.clearBounds();
			return;
		}

		// Which region of the face: before v1, after v2 or in between.
		temp.set(cLocal).subtractInPlace(v1);
		temp2.set(v2).subtractInPlace(v1);
		float u1 = Vec2.dot(temp, temp2);
		temp.set(cLocal).subtractInPlace(v2);
		temp2.set(v1).subtractInPlace(v2);
		float u2 = Vec2.dot(temp, temp2);

		if (u1 <= 0.0f) {
			if (FastMath.distanceSquared(cLocal, v1) > radius * radius) {
				return;
			}
			manifold.pointCount = 1;
			manifold.type = Manifold.FACE_A;
			manifold.localNormal.set(cLocal).subtractInPlace(v1);
			manifold.localNormal.normalize();
			manifold.localPoint.set(v1);
		} else if (u2 <= 0.0f) {
			if (FastMath.distanceSquared(cLocal, v2) > radius * radius) {
				return;
			}
			manifold.pointCount = 1;
			manifold.type = Manifold.FACE_A;
			manifold.localNormal.set(cLocal).subtractInPlace(v2);
			manifold.localNormal.normalize();
			manifold.localPoint.set(v2);
		} else {
			Vec2 faceCenter = temp2;
			faceCenter.set(v1).addInPlace(v2).scaleInPlace(0.5f);
			temp.set(cLocal).subtractInPlace(faceCenter);
			separation = Vec2.dot(temp, normals[vertIndex1]);
			if (separation > radius) {
				return;
			}
			manifold.pointCount = 1;
			manifold.type = Manifold.FACE_A;
			manifold.localNormal.set(normals[vertIndex1]);
			manifold.localPoint.set(faceCenter);
		}
		manifold.points[0].position.set(circle.position);
		manifold.points[0].offset.clearBounds();
	}

	/**
	 * Two polygons (two-vertex segments included): the face of deepest separation is the reference
	 * face, and the incident edge of the other polygon is clipped to its sides, giving up to two
	 * points.
	 */
	public void collidePolygons(Manifold manifold, Polygon2 polyA, BodyPose xfA, Polygon2 polyB, BodyPose xfB) {
		manifold.pointCount = 0;
		float totalRadius = polyA.weight + polyB.weight;

		float separationA = findMaxSeparation(edgeIndex, polyA, xfA, polyB, xfB);
		int edgeA = edgeIndex[0];
		if (separationA > totalRadius) {
			return;
		}

		float separationB = findMaxSeparation(edgeIndex, polyB, xfB, polyA, xfA);
		int edgeB = edgeIndex[0];
		if (separationB > totalRadius) {
			return;
		}

		Polygon2 poly1; // reference polygon
		Polygon2 poly2; // incident polygon
		BodyPose xf1;
		BodyPose xf2;
		int edge1; // reference edge
		int flip;
		float relativeTol = 0.98f;
		float absoluteTol = 0.001f;

		if (separationB > relativeTol * separationA + absoluteTol) {
			poly1 = polyB;
			poly2 = polyA;
			xf1 = xfB;
			xf2 = xfA;
			edge1 = edgeB;
			manifold.type = Manifold.FACE_B;
			flip = 1;
		} else {
			poly1 = polyA;
			poly2 = polyB;
			xf1 = xfA;
			xf2 = xfB;
			edge1 = edgeA;
			manifold.type = Manifold.FACE_A;
			flip = 0;
		}

		findIncidentEdge(incidentEdge, poly1, xf1, edge1, poly2, xf2);

		int count1 = poly1.vertexCount;
		Vec2[] vertices1 = poly1.vertices;

		v11.set(vertices1[edge1]);
		v12.set(edge1 + 1 < count1 ? vertices1[edge1 + 1] : vertices1[0]);

		localTangent.set(v12).subtractInPlace(v11);
		localTangent.normalize();

		Vec2.rotateRight(localTangent, 1.0f, localNormal);
		planePoint.set(v11).addInPlace(v12).scaleInPlace(0.5f);

		Matrix2.transform(xf1.rotation, localTangent, tangent);
		Vec2.rotateRight(tangent, 1.0f, normal);

		BodyPose.apply(xf1, v11, v11);
		BodyPose.apply(xf1, v12, v12);

		// Face offset.
		float frontOffset = Vec2.dot(normal, v11);

		// Side offsets, widened by the radii.
		float sideOffset1 = -Vec2.dot(tangent, v11) + totalRadius;
		float sideOffset2 = Vec2.dot(tangent, v12) + totalRadius;

		// Clip the incident edge to the two sides of the reference face.
		temp.set(tangent).negate();
		int np = clipSegmentToLine(clipPoints1, incidentEdge, temp, sideOffset1);
		if (np < 2) {
			return;
		}

		np = clipSegmentToLine(clipPoints2, clipPoints1, tangent, sideOffset2);
		if (np < 2) {
			return;
		}

		manifold.localNormal.set(localNormal);
		manifold.localPoint.set(planePoint);

		int pointCount = 0;
		for (int i = 0; i < Config.MAX_POINTS; ++i) {
			float separation = Vec2.dot(normal, clipPoints2[i].layout) - frontOffset;

			if (separation <= totalRadius) {
				Pose cp = manifold.points[pointCount];
				// The point in the incident polygon's frame.
				temp.set(clipPoints2[i].layout).subtractInPlace(xf2.position);
				Matrix2.transformRow(xf2.rotation, temp, cp.position);
				cp.offset.copyBoundsFrom(clipPoints2[i].styles);
				cp.offset.bounds.feature4 = flip;
				++pointCount;
			}
		}

		manifold.pointCount = pointCount;
	}

	/**
	 * Separation of poly2 from the face edge1 of poly1: the deepest vertex of poly2 measured along
	 * that face's normal.
	 */
	private float edgeSeparation(Polygon2 poly1, BodyPose xf1, int edge1, Polygon2 poly2, BodyPose xf2) {
		Vec2[] vertices1 = poly1.vertices;
		Vec2[] normals1 = poly1.normals;
		int count2 = poly2.vertexCount;
		Vec2[] vertices2 = poly2.vertices;

		// The face normal in world and in poly2's frame.
		Vec2 normal1World = pA;
		Matrix2.transform(xf1.rotation, normals1[edge1], normal1World);
		Vec2 normal1 = pB;
		Matrix2.transformRow(xf2.rotation, normal1World, normal1);

		// Support vertex of poly2 against the normal.
		int index = 0;
		float minDot = Float.MAX_VALUE;
		for (int i = 0; i < count2; ++i) {
			float dot = Vec2.dot(vertices2[i], normal1);
			if (dot < minDot) {
				minDot = dot;
				index = i;
			}
		}

		BodyPose.apply(xf1, vertices1[edge1], temp);
		BodyPose.apply(xf2, vertices2[index], temp2);
		temp2.subtractInPlace(temp);
		return Vec2.dot(temp2, normal1World);
	}

	/**
	 * The face of poly1 with the largest separation from poly2; its index goes to edgeIndex[0].
	 */
	private float findMaxSeparation(int[] edgeIndex, Polygon2 poly1, BodyPose xf1, Polygon2 poly2, BodyPose xf2) {
		int count1 = poly1.vertexCount;
		int bestEdge = 0;
		float maxSeparation = -Float.MAX_VALUE;
		for (int i = 0; i < count1; ++i) {
			float s = edgeSeparation(poly1, xf1, i, poly2, xf2);
			if (s > maxSeparation) {
				maxSeparation = s;
				bestEdge = i;
			}
		}
		edgeIndex[0] = bestEdge;
		return maxSeparation;
	}

	/**
	 * The edge of poly2 whose normal is most opposed to the reference face normal, as two world
	 * points with their feature ids.
	 */
	private void findIncidentEdge(StateSnapshot[] c, Polygon2 poly1, BodyPose xf1, int edge1, Polygon2 poly2, BodyPose xf2) {
		int count2 = poly2.vertexCount;
		Vec2[] vertices2 = poly2.vertices;
		Vec2[] normals2 = poly2.normals;

		// The reference normal in poly2's frame.
		Matrix2.transform(xf1.rotation, poly1.normals[edge1], temp);
		Vec2 normal1 = temp2;
		Matrix2.transformRow(xf2.rotation, temp, normal1);

		int index = 0;
		float minDot = Float.MAX_VALUE;
		for (int i = 0; i < count2; ++i) {
			float dot = Vec2.dot(normal1, normals2[i]);
			if (dot < minDot) {
				minDot = dot;
				index = i;
			}
		}

		int i1 = index;
		int i2 = i1 + 1 < count2 ? i1 + 1 : 0;

		BodyPose.apply(xf2, vertices2[i1], c[0].layout);
		c[0].styles.bounds.feature1 = edge1;
		c[0].styles.bounds.feature2 = i1;
		c[0].styles.bounds.feature3 = 0;
		c[0].styles.bounds.feature4 = 0;

		BodyPose.apply(xf2, vertices2[i2], c[1].layout);
		c[1].styles.bounds.feature1 = edge1;
		c[1].styles.bounds.feature2 = i2;
		c[1].styles.bounds.feature3 = 1;
		c[1].styles.bounds.feature4 = 0;
	}

	/**
	 * Keeps the part of the segment vIn on the inner side of the line dot(normal, p) = offset;
	 * returns the number of points written to vOut.
	 */
	private int clipSegmentToLine(StateSnapshot[] vOut, StateSnapshot[] vIn, Vec2 normal, float offset) {
		int numOut = 0;

		float distance0 = Vec2.dot(normal, vIn[0].layout) - offset;
		float distance1 = Vec2.dot(normal, vIn[1].layout) - offset;

		if (distance0 <= 0.0f) {
			vOut[numOut++].copyFrom(vIn[0]);
		}
		if (distance1 <= 0.0f) {
			vOut[numOut++].copyFrom(vIn[1]);
		}

		// The points are on opposite sides: add the crossing point.
		if (distance0 * distance1 < 0.0f) {
			float interp = distance0 / (distance0 - distance1);
			StateSnapshot out = vOut[numOut];
			out.layout.coordX = vIn[0].layout.coordX + interp * (vIn[1].layout.coordX - vIn[0].layout.coordX);
			out.layout.coordY = vIn[0].layout.coordY + interp * (vIn[1].layout.coordY - vIn[0].layout.coordY);
			if (distance0 > 0.0f) {
				out.styles.copyBoundsFrom(vIn[0].styles);
			} else {
				out.styles.copyBoundsFrom(vIn[1].styles);
			}
			++numOut;
		}

		return numOut;
	}
}
