package com.welvitro.mobile.train;

/**
 * Simplex for 2D GJK over the Minkowski difference, where each vertex's difference is supportB
 * minus supportA. Only the first vertexCount slots are live, and reductions move surviving
 * vertices to the front.
 */
class GjkSimplex {


	// The 3 vertices
	public final SimplexVertex vertexA;
	public final SimplexVertex vertexB;
	public final SimplexVertex vertexC;

	// List of vertices
	public final SimplexVertex[] vertices;

	// Number of vertices active in simplex
	public int vertexCount;

	private final CcdSolver owner;


	/**
	 * All vectors are allocated once here, so the query methods allocate nothing per call.
	 */
	GjkSimplex(final CcdSolver owner) {
		super();
		this.owner = owner;
		this.vertexA = new SimplexVertex(this.owner);
		this.vertexB = new SimplexVertex(this.owner);
		this.vertexC = new SimplexVertex(this.owner);
		this.vertices = new SimplexVertex[] { this.vertexA, this.vertexB, this.vertexC };
		this.scratchA = new Vec2();
		this.scratchB = new Vec2();
		this.scratchC = new Vec2();
		this.scratchD = new Vec2();
		this.scratchE = new Vec2();
		this.scratchF = new Vec2();
		this.scratchG = new Vec2();
		this.scratchH = new Vec2();
		this.scratchI = new Vec2();
		this.scratchJ = new Vec2();
	}

	/**
	 * Indices are stored rather than positions, so the cache stays valid after the poses change.
	 * The size lets importState detect a simplex that changed shape too much.
	 */
	public void exportState(final BoundsTracker cache) {
		// Store total for comparison on reimport
		cache.total = this.getSimplexSize();
		// Store count
		cache.count = this.vertexCount;
		// Store the support indexes
		for (int i = 0; i < this.vertexCount; i++) {
			cache.firstMins[i] = this.vertices[i].indexA;
			cache.secondMins[i] = this.vertices[i].indexB;
		}
	}
	

	/**
	 * Rebuilds the simplex from cached indices under the new poses and clears the weights. If the
	 * result looks degenerate, it falls back to a single vertex.
	 */
	public void importState(final BoundsTracker cache, final ProbeSet proxyA, final BodyPose ptA, final ProbeSet proxyB, final BodyPose ptB) {

		// Obtain the count
		this.vertexCount = cache.count;

		// Obtain the support points
		for (int i = 0; i < this.vertexCount; i++) {

			// For vertex counts of 2 and 3, getSimplexSize below reads only rebuilt vertices,
			// because this loop covers all of them first.
			final SimplexVertex vp = this.vertices[i];

			// Obtain indexes
			vp.indexA = cache.firstMins[i];
			vp.indexB = cache.secondMins[i];

			// Obtain positions according to the poses
			final Vec2 va = proxyA.getProbe(vp.indexA);
			final Vec2 vb = proxyB.getProbe(vp.indexB);
			BodyPose.transform(ptA, va, vp.supportA);
			BodyPose.transform(ptB, vb, vp.supportB);

			// Re-compute difference
			vp.difference.set(vp.supportB).subtractInPlace(vp.supportA);
			// Clear
			vp.weight = 0.0f;
		}

		// If simplex isn't trivial then check if it is degenerate
		if (this.vertexCount > 1) {

			// Get the new size of the simplex
			final float metric2 = this.getSimplexSize();

			// Elements are degenerate if size is substantially smaller or larger
			if ((metric2 < 0.5f * cache.total) || ((2.0f * cache.total) < metric2) || (metric2 < 1.1920929e-07f)) {
				// Mark as invalid simplex
				this.vertexCount = 0;
			}

		}

		// Non Trivial simplex has become degenerate
		// Graceful fallback reseting the simplex to one arbitrary point
		if (this.vertexCount == 0) {

			// Grab first vertex
			final SimplexVertex v0 = this.vertices[0];

			// Reset indexes
			v0.indexA = 0;
			// Index 0 on both shapes gives one arbitrary valid vertex.
			v0.indexB = 0;
			// Obtain both positions before transforming either
			final Vec2 na = proxyA.getProbe(v0.indexA);
			final Vec2 nb = proxyB.getProbe(v0.indexB);

			BodyPose.transform(ptA, na, v0.supportA);

			BodyPose.transform(ptB, nb, v0.supportB);

			// Generate vector difference
			v0.difference.set(v0.supportB).subtractInPlace(v0.supportA);
			this.vertexCount = 1;
		}

	}

	/**
	 * Writes into v the direction from the simplex toward the origin. It writes a zero vector for
	 * three vertices or none.
	 */
	public final void closestDirection(final Vec2 v) {
		// Decide which projection method to call
		// Based on simplex vertex count
		switch (this.vertexCount) {
		case 1:
			v.set(this.vertexA.difference).negate();
			break;
		case 2:

			// Search direction is orthogonal to edge
			this.scratchA.set(this.vertexB.difference).subtractInPlace(this.vertexA.difference);
			// v starts as -A, pointing from A to the origin. The sign of cross(AB, -A) says which
			// side of AB the origin is on.
			v.set(this.vertexA.difference).negate();

			final float cr = Vec2.cross(this.scratchA, v);
			// Choose the side of the edge facing the origin
			if (cr > 0.0f) {
				// v receives a perpendicular of the edge, picked to face the origin.
				Vec2.rotateLeft(1.0f, this.scratchA, v);
			} else {
				Vec2.rotateRight(this.scratchA, 1.0f, v);
			}

			break;
		default:
			v.reset();
			break;
		}
	}

	/**
	 * Finds the feature of segment AB nearest the origin and sets barycentric weights. For
	 * example, A=(-1,1) and B=(1,1) give edge (2,0), negVAA=2 and posVBA=2, so both weights are
	 * 0.5 and the closest point is (0,1).
	 */
	public void reduceToSegment() {
		final Vec2 sA = this.vertexA.difference;
		final Vec2 sB = this.vertexB.difference;

		this.scratchA.set(sB).subtractInPlace(sA);

		// Project the origin onto the segment
		final float negVAA = -Vec2.dot(sA, this.scratchA);

		// If VAA is negative then region A is closest
		if (negVAA <= 0.0f) {
			this.vertexA.weight = 1.0f;
			this.vertexCount = 1;
			return;
		}

		// Is region B closest
		final float posVBA = Vec2.dot(sB, this.scratchA);

		// If this is true then region B is closest
		if (posVBA <= 0.0f) {
			this.vertexB.weight = 1.0f;
			this.vertexCount = 1;
			// Change state to region B only
			this.vertexA.copyFrom(this.vertexB);
			return;
		}

		// Region AB is closest
		final float totalA = 1.0f / (posVBA + negVAA);

		// Calculate the weights for the intersection of origin
		// On supporting line
		this.vertexA.weight = posVBA * totalA;
		this.vertexB.weight = negVAA * totalA;
		this.vertexCount = 2;
	}

	// Scratch vectors
	private final Vec2 scratchA;
	private final Vec2 scratchB;
	private final Vec2 scratchC;
	private final Vec2 scratchD;
	private final Vec2 scratchE;
	private final Vec2 scratchF;
	private final Vec2 scratchG;
	private final Vec2 scratchH;
	private final Vec2 scratchI;
	private final Vec2 scratchJ;

	/**
	 * Voronoi-region test of triangle ABC against the origin. It keeps the vertices of the winning
	 * region in the front slots and sets their weights.
	 */
	public void reduceToTriangle() {

		// Grab the coordinates
		// For ease of use
		this.scratchH.set(this.vertexA.difference);
		this.scratchI.set(this.vertexB.difference);
		this.scratchJ.set(this.vertexC.difference);

		// Edge AB
		this.scratchA.set(this.scratchI).subtractInPlace(this.scratchH);

		final float vAAB = Vec2.dot(this.scratchH, this.scratchA);
		final float vBAB = Vec2.dot(this.scratchI, this.scratchA);

		final float negVAAB = -vAAB;

		// Edge AC
		this.scratchF.set(this.scratchJ).subtractInPlace(this.scratchH);

		final float vAAC = Vec2.dot(this.scratchH, this.scratchF);
		final float vCAC = Vec2.dot(this.scratchJ, this.scratchF);
		final float negVAAC = -vAAC;

		// Edge BC
		this.scratchG.set(this.scratchJ).subtractInPlace(this.scratchI);

		final float vBBC = Vec2.dot(this.scratchI, this.scratchG);
		final float vCBC = Vec2.dot(this.scratchJ, this.scratchG);
		final float negBBC = -vBBC;

		// Work out the normal
		// This is AB x AC
		final float ncr = Vec2.cross(this.scratchA, this.scratchF);

		// Edge CB
		final float cAAC = ncr * Vec2.cross(this.scratchI, this.scratchJ);
		// Edge AC
		final float cBAB = ncr * Vec2.cross(this.scratchJ, this.scratchH);
		// Edge BA
		final float cCAC = ncr * Vec2.cross(this.scratchH, this.scratchI);

		// Check to see what region we are closest to:
		// one of the three vertices, one of the three edges or the interior

		// Region A
		// If AB and AC are negative
		if ((negVAAB <= 0.0f) && (negVAAC <= 0.0f)) {
			this.vertexA.weight = 1.0f;
			this.vertexCount = 1;
		} else
			// Edge region AB
			if ((vBAB > 0.0f) && (negVAAB > 0.0f) && (cCAC <= 0.0f)) {
				// Inverse weights
				final float iAB = 1.0f / (vBAB + negVAAB);
				// Calculate weights
				this.vertexA.weight = vBAB * iAB;
				this.vertexB.weight = negVAAB * iAB;
				this.vertexCount = 2;
			} else
				// Edge region AC
				if ((vCAC > 0.0f) && (negVAAC > 0.0f) && (cBAB <= 0.0f)) {
					final float iAC = 1.0f / (vCAC + negVAAC);
					this.vertexA.weight = vCAC * iAC;
					this.vertexC.weight = iAC * negVAAC;
					this.vertexCount = 2;
					// Move C into the second position
					this.vertexB.copyFrom(this.vertexC);
				} else
					// Region B
					// If AB and BC are negative
					if ((vBAB <= 0.0f) && (negBBC <= 0.0f)) {
						this.vertexB.weight = 1.0f;
						// Change state to region B only
						this.vertexCount = 1;
						// Copy over support vector
						this.vertexA.copyFrom(this.vertexB);
					} else
						// Region C
						// If AC and BC are negative
						if ((vCAC <= 0.0f) && (vCBC <= 0.0f)) {
							// Switch to region C only
							this.vertexC.weight = 1.0f;
							this.vertexCount = 1;
							this.vertexA.copyFrom(this.vertexC);
						} else
							// Edge CB
							if ((vCBC > 0.0f) && (negBBC > 0.0f) && (cAAC <= 0.0f)) {
								final float iCB = 1.0f / (vCBC + negBBC);
								// Calculate weights
								this.vertexB.weight = vCBC * iCB;
								this.vertexC.weight = iCB * negBBC;
								// Mark state as edge CB
								this.vertexCount = 2;
								// Copy over support vertex
								this.vertexA.copyFrom(this.vertexC);
							} else {
								// Region ABC
								// Calculate the inverse denominator using the normal and
								// multiply the result.

								final float iABC = 1.0f / (cAAC + cBAB + cCAC);
								// Calculate weights
								this.vertexA.weight = iABC * cAAC;
								this.vertexB.weight = iABC * cBAB;
								this.vertexC.weight = iABC * cCAC;
								this.vertexCount = 3;
							}

	}

	/**
	 * Get the simplex size
	 * 
	 * @return the length of the segment or the cross product of the triangle sides
	 */
	public float getSimplexSize() {

		float size = 0.0f;

		switch (this.vertexCount) {
		case 1:
			break;
		case 2:
			// Get the line between the simplex
			// This is just the difference
			size = FastMath.distance(this.vertexA.difference, this.vertexB.difference);
			break;
		case 3:

			// Calc the simplex sides on the triangle
			this.scratchD.set(this.vertexB.difference).subtractInPlace(this.vertexA.difference);
			// AC
			this.scratchE.set(this.vertexC.difference).subtractInPlace(this.vertexA.difference);

			// Calculate the size of the simplex
			size = Vec2.cross(this.scratchD, this.scratchE);
			break;
		default:
			size = 0.0f;
			break;
		}

		return size;

	}

	/**
	 * Writes the point of the simplex nearest the origin. With three vertices the origin is
	 * enclosed, so it writes zero.
	 */
	public void getClosestPoint(final Vec2 cp) {

		switch (this.vertexCount) {
		case 0:
			cp.reset();
			break;
		case 1:
			cp.set(this.vertexA.difference);
			break;
		case 2:
			// Weighted sum as in the reduceToSegment example, which gives (0,1).
			this.scratchC.set(this.vertexB.difference).scaleInPlace(this.vertexB.weight);
			this.scratchB.set(this.vertexA.difference).scaleInPlace(this.vertexA.weight).addInPlace(this.scratchC);
			cp.set(this.scratchB);
			break;

		case 3:
			cp.reset();
			break;
		default:
			cp.reset();
			break;
		}

	}

	/**
	 * Used to obtain witness points on A and B for the CURRENT simplex
	 * 
	 * @param pointA receives the witness point on A
	 * @param pointB receives the witness point on B
	 */
	public void getWitnessPoints(final Vec2 pointA, final Vec2 pointB) {

		switch (this.vertexCount) {
		case 1:
			pointA.set(this.vertexA.supportA);
			pointB.set(this.vertexA.supportB);
			break;
		case 2:
			// scratchB holds the weighted first vertex
			this.scratchB.set(this.vertexA.supportA).scaleInPlace(this.vertexA.weight);
			pointA.set(this.vertexB.supportA).scaleInPlace(this.vertexB.weight).addInPlace(this.scratchB);
			this.scratchB.set(this.vertexA.supportB).scaleInPlace(this.vertexA.weight);
			pointB.set(this.vertexB.supportB).scaleInPlace(this.vertexB.weight).addInPlace(this.scratchB);
			break;
		case 3:
			pointA.set(this.vertexA.supportA).scaleInPlace(this.vertexA.weight);
			this.scratchD.set(this.vertexB.supportA).scaleInPlace(this.vertexB.weight);
			this.scratchE.set(this.vertexC.supportA).scaleInPlace(this.vertexC.weight);
			pointA.addInPlace(this.scratchD).addInPlace(this.scratchE);
			// With an enclosed origin the shapes overlap, so both witnesses are the same point.
			pointB.set(pointA);
			break;
		default:
			break;
		}

	}
}
