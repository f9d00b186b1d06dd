/*
 * Computes a contact normal, a contact point and a signed gap for a Locomotive, using one of three
 * Manifold modes chosen by its index. Results go to the public gap, normal and tangent fields, and
 * fixed scratch vectors are reused, so one instance serves one computation at a time. If the index
 * matches none of the modes, the fields keep their previous values.
 */
package com.welvitro.mobile.train;

class ContactSolver3
{
	public float gap;

	public final Vec2 normal = new Vec2();

	public final Vec2 tangent = new Vec2();

	private final Vec2 targetPoint = new Vec2();

	private final Vec2 sourcePoint = new Vec2();

	private final Vec2 delta = new Vec2();

	private final Vec2 ownPoint = new Vec2();

	private final Vec2 otherPoint = new Vec2();

	/**
	 * Computes the normal, point and gap of the contact for the given locomotive.
	 */
	public void computeContact(Locomotive loco, int carIdx)
	{
		if (loco.index == Manifold.SEGMENT)
		{
			loco.target.multiplyTransform(loco.position, targetPoint);
			loco.source.multiplyTransform(loco.slots[0].pointerStart, sourcePoint);

			// Points closer than a squared distance of about 1.42e-14 get the fixed normal (1,0),
			// so a zero vector is never normalized.
			if (FastMath.distanceSquared(targetPoint, sourcePoint) > 1.4210855e-14f)
			{
				normal.set(sourcePoint).subtractInPlace(targetPoint);
				normal.normalize();
			}
			else
				normal.setXY(1.0f, 0.0f);

			// For SEGMENT, tangent holds the midpoint of the two points, not a direction.
			tangent.set(targetPoint).addInPlace(sourcePoint).scaleInPlace(0.5f);

			delta.set(sourcePoint).subtractInPlace(targetPoint);
			// The gap is the separation along the normal minus loco.speed: delta (3,0), normal
			// (1,0) and speed 1 give gap 2.
			gap = Vec2.dot(delta, normal) - loco.speed;
		}

		if (loco.index == Manifold.FACE_A)
		{
			// For FACE_A the normal comes from the target's rotation, and the contact point is the
			// slot point placed by source.
			loco.target.rotateVector(loco.stopPoint, normal);

			loco.target.multiplyTransform(loco.position, ownPoint);
			loco.source.multiplyTransform(loco.slots[carIdx].pointerStart, otherPoint);

			delta.set(otherPoint).subtractInPlace(ownPoint);
			gap = Vec2.dot(delta, normal) - loco.speed;

			tangent.set(otherPoint);
		}

		if (loco.index == Manifold.FACE_B)
		{
			loco.source.rotateVector(loco.stopPoint, normal);

			loco.source.multiplyTransform(loco.position, ownPoint);
			loco.target.multiplyTransform(loco.slots[carIdx].pointerStart, otherPoint);

			delta.set(otherPoint).subtractInPlace(ownPoint);
			gap = Vec2.dot(delta, normal) - loco.speed;

			tangent.set(otherPoint);
			// The normal is negated only after the gap has been computed, so the gap uses the
			// unflipped normal while callers read the flipped one.
			normal.negate();
		}
	}
}
