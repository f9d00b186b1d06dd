package com.welvitro.mobile.train;

/**
 * One vertex of the GJK simplex: a support point on each shape (world coordinates), their
 * difference, its barycentric weight and the indices of the two support points.
 */
class SimplexVertex {
	public final Vec2 supportA = new Vec2();
	public final Vec2 supportB = new Vec2();
	public final Vec2 difference = new Vec2();
	public float weight;
	public int indexA;
	public int indexB;

	SimplexVertex(CcdSolver owner) {
	}

	public void copyFrom(SimplexVertex other) {
		supportA.set(other.supportA);
		supportB.set(other.supportB);
		difference.set(other.difference);
		weight = other.weight;
		indexA = other.indexA;
		indexB = other.indexB;
	}
}
