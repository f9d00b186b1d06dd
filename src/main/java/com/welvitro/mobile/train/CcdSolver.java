/*
 * Computes the distance between two posed point sets by refining a simplex of support-point
 * differences. The simplex is loaded from a BoundsTracker and saved back to it, so a later call
 * resumes from this result. Witness points, their distance and the step count go to the
 * SampleBuffer; for a dirty clip, both points are then pulled inward by each set's confidence
 * radius.
 */
package com.welvitro.mobile.train;

public class CcdSolver {
	private GjkSimplex simplex = new GjkSimplex(this);
	/**
	 * Support index pairs from before each step; a new pair that repeats one of them ends the
	 * loop.
	 */
	private int prevIdxA[] = new int[3];
	private int prevIdxB[] = new int[3];

	public static int callCount = 0;
	public static int totalIterations = 0;
	
	public static int maxIterations = 20;
	
	private Vec2 tempVector = new Vec2();
	private Vec2 delta = new Vec2();
	private Vec2 scratch = new Vec2();
	private Vec2 axis = new Vec2();

	public final void solve(
			SampleBuffer out,
			BoundsTracker state,
			TrackState clip) {

		++callCount;

		ProbeSet srcPoints = clip.forwardPoints;
		ProbeSet tarPoints = clip.backwardPoints;
		BodyPose xfA = clip.forwardStats;
		BodyPose xfB = clip.backwardStats;


		simplex.importState(state, srcPoints, xfA, tarPoints, xfB);

		SimplexVertex verts[] = simplex.vertices;

		simplex.getClosestPoint(tempVector);
		float distSq = tempVector.lengthSquared();
		int iter = 0;

		while (iter < maxIterations) {

			int cnt = simplex.vertexCount;
			for (int k = 0; k < cnt; ++k) {
				prevIdxA[k] = verts[k].indexA;
				prevIdxB[k] = verts[k].indexB;
			}

			switch (simplex.vertexCount) {
				case 1:
					break;

				case 2:
					simplex.reduceToSegment();

					break;

				case 3:
					simplex.reduceToTriangle();
					break;
			}

			// If the triangle keeps all three vertices after reduction, no slot is free for a new
			// point, so the search stops.
			if (simplex.vertexCount == 3) break;

			simplex.getClosestPoint(tempVector);
			distSq = tempVector.lengthSquared();

			simplex.closestDirection(delta);

			if (delta.lengthSquared() < 1.4210855e-14f) break;

			// The candidate fills the first unused slot and joins the simplex only when
			// vertexCount is raised below.
			SimplexVertex vert = verts[simplex.vertexCount];
			Matrix2.transformRow(xfA.rotation, delta.negate(), scratch);
			vert.indexA = srcPoints.findBestProbe(scratch);
			BodyPose.transform(xfA, srcPoints.getProbe(
				vert.indexA), vert.supportA);

			Matrix2.transformRow(xfB.rotation, delta.negate(), scratch);
			vert.indexB = tarPoints.findBestProbe(scratch);
			BodyPose.transform(xfB, tarPoints.getProbe(
				vert.indexB), vert.supportB);

			vert.difference.set(vert.supportB).subtractInPlace(vert.supportA);

			++iter;
			++totalIterations;

			boolean dup = false;
			for (int k = 0; k < cnt; ++k) {
				if (vert.indexA == prevIdxA[k] && vert.indexB == prevIdxB[k]) {
					dup = true;
					break;
				}
			}

			if (dup) break;

			simplex.vertexCount++;
		}

		maxIterations = FastMath.max(maxIterations, iter);

		simplex.getWitnessPoints(out.primary, out.secondary);
		out.ratio = FastMath.distance(out.primary, out.secondary);
		out.count = iter;

		simplex.exportState(state);

		if (clip.dirty) {
			float rA = srcPoints.confidence;
			float rB = tarPoints.confidence;

			// Example: distance 5, rA 1, rB 2 leaves 2, moving primary 1 toward secondary and
			// secondary 2 toward primary; otherwise both points meet at their midpoint.
			if (out.ratio > rA + rB && out.ratio > 1.1920929e-07f) {
				out.ratio -= rA + rB;
				axis.set(out.secondary).subtractInPlace(out.primary);
				axis.normalize();
				scratch.set(axis).scaleInPlace(rA);
				out.primary.addInPlace(scratch);
				scratch.set(axis).scaleInPlace(rB);
				out.secondary.subtractInPlace(scratch);
			} else {
				out.primary.addInPlace(out.secondary).scaleInPlace(0.5f);
				out.secondary.set(out.primary);
				out.ratio = 0.0f;
			}
		}

	}

}
