/*
 * Pushes overlapping bodies apart by adjusting their positions directly. prepareContacts copies,
 * for each contact, the two bodies, the manifold's local normal, local point, type and point
 * count, the sum of both models' weight values and the manifold points into a pooled BodyData
 * array. prepareContacts must run before solve, which reads that array, contactCount and fixed.
 * solve walks every stored point, lets the shared ConstraintSolver turn it into a normal, point
 * and separation, and moves the sweep center and angle of at most one of the two bodies.
 */
package com.welvitro.mobile.train;

public class ConstraintSolver2
{
	private BodyData contacts[];
	private final ConstraintSolver contact;
	private final Vec2 rA;
	private final Vec2 rB;
	private final Vec2 P;
	private final Vec2 temp;
	private int contactCount;
	private PhysicsBody fixed;

	public ConstraintSolver2()
	{
		contacts = new BodyData[4];
		contact = new ConstraintSolver();
		rA = new Vec2();
		rB = new Vec2();
		P = new Vec2();
		temp = new Vec2();
		contactCount = 0;
		fixed = null;
		for (int i = 0; i < contacts.length; ++i)
			contacts[i] = new BodyData();
	}

	/**
	 * cs must hold at least count entries; pool slots past count keep their old data, and solve
	 * never reads them.
	 */
	public void prepareContacts(Contact[] cs, int count, PhysicsBody fixed)
	{
		contactCount = count;
		this.fixed = fixed;

		// The pool only grows, to the larger of count and double its length: 10 contacts on 4
		// slots gives 10, and 5 gives 8. Old BodyData objects are carried over, and only the new
		// slots get fresh ones.
		if (contactCount > contacts.length)
		{
			BodyData old[] = contacts;
			contacts = new BodyData[FastMath.max(contactCount, old.length * 2)];
			System.arraycopy(old, 0, contacts, 0, old.length);
			for (int i = old.length; i < contacts.length; i += 1)
				contacts[i] = new BodyData();
		}

		for (int i = 0; i < contactCount; ++i)
		{
			Contact c = cs[i];
			Sprite fixtureA = c.getBodyA();
			Sprite fixtureB = c.getBodyB();
			Effect shape1 = fixtureA.getModel();
			Effect shape2 = fixtureB.getModel();

			float radiusA = shape1.weight;
			float radiusB = shape2.weight;
			PhysicsBody bodyA = fixtureA.getScene();
			PhysicsBody bodyB = fixtureB.getScene();
			Manifold manifold = c.getManifold();

			BodyData bodyData = contacts[i];
			bodyData.prevContact = bodyA;
			bodyData.contact = bodyB;
			bodyData.position.set(manifold.localNormal);
			bodyData.velocity.set(manifold.localPoint);
			bodyData.type = manifold.type;
			bodyData.flags = manifold.pointCount;
			bodyData.depth = radiusA + radiusB;

			for (int j = 0; j < bodyData.flags; ++j)
			{
				Pose ptFrame = manifold.points[j];
				bodyData.vertices[j] = ptFrame.position;
			}
		}
	}

	public boolean solve(float correctionFactor)
	{
		float minSeparation = 0.0f;

		for (int i = 0; i < contactCount; ++i)
		{
			BodyData data = contacts[i];
			PhysicsBody bodyA = data.prevContact;
			PhysicsBody bodyB = data.contact;

			float massA = bodyA.mass;
			float massB = bodyB.mass;
			// When bodyA is the fixed body, B's factor becomes zero and only A is corrected;
			// otherwise A's factor becomes zero and only B is. The kept mass then scales that
			// body's inverse mass and inverse inertia below.
			boolean aBodyIsFixed = bodyA == fixed;
			// only the body matching "fixed" keeps its mass
			massA = aBodyIsFixed ? massA : 0.0f;
			massB = aBodyIsFixed ? 0.0f : massB;

			// inverse mass quantities
			float invMassA = massA * bodyA.invMass;
			float invIA = massA * bodyA.invInertia;
			float invMassB = massB * bodyB.invMass;
			float invIB = massB * bodyB.invInertia;

			for (int j = 0; j < data.flags; ++j)
			{
				contact.update(data, j);
				Vec2 normal = contact.direction;
				Vec2 point = contact.midpoint;
				float separation = contact.residual;

				rA.set(point).subtractInPlace(bodyA.sweep.center);
				rB.set(point).subtractInPlace(bodyB.sweep.center);

				minSeparation = FastMath.min(minSeparation, separation);
				// The separation is shifted by the slop, scaled, then clamped to
				// [-maxLinearCorrection, 0]. For example, factor 0.2, slop 0.005 and separation
				// -0.105 give C = -0.02, while any separation above -slop gives C = 0 and no push.
				float C = FastMath.clamp(correctionFactor * (Config.linearSlop + separation), -Config.maxLinearCorrection, 0.0f);

				// compute the effective mass
				float rnA = Vec2.cross(rA, normal);
				float rnB = Vec2.cross(rB, normal);
				float K = (invMassA + invMassB) + invIA * rnA * rnA + invIB * rnB * rnB;
				// K is zero when neither body keeps a share, so the impulse is set to zero instead
				// of dividing by zero; otherwise -C/K is never negative.
				float impulse = K > 0.0f ? -C / K : 0.0f;
				P.set(normal).scaleInPlace(impulse);

				temp.set(P).scaleInPlace(invMassA);
				bodyA.sweep.center.subtractInPlace(temp);
				bodyA.sweep.angle -= invIA * Vec2.cross(rA, P);
				bodyA.synchronizeTransform();

				temp.set(P).scaleInPlace(invMassB);
				bodyB.sweep.center.addInPlace(temp);
				bodyB.sweep.angle += invIB * Vec2.cross(rB, P);
				bodyB.synchronizeTransform();
			}
		}
		// This is true when the deepest separation seen is no worse than -1.5 times the slop. With
		// no points, minSeparation stays 0 and the result is true.
		return minSeparation >= -1.5f * Config.linearSlop;
	}

}
