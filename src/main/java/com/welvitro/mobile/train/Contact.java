/*
 * Pairs two sprites and keeps their contact state in bit flags across steps. update() saves the
 * previous manifold, then either runs a plain overlap test when either sprite is visible or builds
 * a full manifold and carries each point's speed and angle over from the previous step. Changes in
 * touching are reported to an optional SceneVisitor as enter and exit. reset() clears the pair,
 * links and manifold so the object can take a new pair.
 */
package com.welvitro.mobile.train;

public abstract class Contact {
	// bit 2: touching, bit 4: enabled, bit 8: set by setDisabled()
	public int state;

	public Contact prev;

	public Contact next;

	public float timeOfImpact;

	public ContactEdge sweepA = null;
	public ContactEdge sweepB = null;

	/**
	 * Snapshot of the manifold taken at the start of update(); it is used to match points and is
	 * passed to handleManifold.
	 */
	private final Manifold prevManifold = new Manifold();

	public Sprite bodyA = null;
	public Sprite bodyB = null;

	protected final ComponentHost world;

	public Manifold manifold;

	protected Contact(ComponentHost world) {
		sweepA = new ContactEdge();
		sweepB = new ContactEdge();
		manifold = new Manifold();

		this.world = world;
	}

	public void reset(Sprite bodyA, Sprite bodyB) {

		state = 0;
		this.bodyA = bodyA;
		this.bodyB = bodyB;
		manifold.pointCount = 0;
		prev = null;
		next = null;

		sweepA.contact = null;
		sweepA.prev = null;
		sweepA.next = null;
		sweepA.other = null;

		sweepB.contact = null;
		sweepB.prev = null;
		sweepB.next = null;
		sweepB.other = null;

		timeOfImpact = 0;
	}

	public abstract void computeManifold(Manifold manifold, BodyPose xfA,
			BodyPose xfB);

	public void update(SceneVisitor listener) {

		prevManifold.set(manifold);

		// Bit 4 is set on every update, so isEnabled is true from the first update onward.
		state |= 4;

		boolean touching = false;
		if ((state & 2) == 2) {
			touching = true;
		}

		boolean onScreen1 = bodyA.isVisible();
		boolean onScreen2 = bodyB.isVisible();
		boolean onScreen = onScreen1 || onScreen2;

		PhysicsBody b1 = bodyA.getScene();
		PhysicsBody b2 = bodyB.getScene();

		BodyPose xf1 = b1.getTransform();
		BodyPose xf2 = b2.getTransform();

		boolean newTouching;

		if (onScreen) {
			Effect ele1 = bodyA.getModel();
			Effect ele2 = bodyB.getModel();
			newTouching = world.getQueryContext().testOverlap(ele1, ele2, xf1, xf2);
			// The visible path keeps no contact points, so nothing is carried over and
			// handleManifold is not called.
			manifold.pointCount = 0;
		} else {
			computeManifold(manifold, xf1, xf2);
			newTouching = manifold.pointCount > 0;

			// carry values over from the matching points of the previous manifold
			for (int i = 0; i < manifold.pointCount; ++i) {
				Pose mp2 = manifold.points[i];
				mp2.speed = 0;
				mp2.angle = 0;
				BoundsHolder bp2 = mp2.offset;
				for (int j = 0; j < prevManifold.pointCount; ++j) {
					Pose mp1 = prevManifold.points[j];

					// Points are matched by equal bounds; a new point with no match starts with
					// zero speed and angle.
					if (mp1.offset.sameBounds(bp2) == true) {
						mp2.speed = mp1.speed;
						mp2.angle = mp1.angle;
						break;
					}
				}
			}

			// Bodies are woken only in this branch, when the touching state flips.
			if (newTouching != touching) {
				b1.setAwake(true);
				b2.setAwake(true);
			}
		}

		if (newTouching) {
			state |= 2;
		} else {
			state &= ~2;
		}

		if (listener != null) {
			if (touching == false && newTouching == true) {
				listener.enter(this);
			}

			if (touching == true && newTouching == false) {
				listener.exit(this);
			}

			if (onScreen == false && newTouching == true) {
				listener.handleManifold(this, prevManifold);
			}
		}
	}

	public Manifold getManifold() {
		return manifold;
	}

	public boolean isTouching() {
		return (state & 2) == 2;
	}

	public Contact getNext() {
		return next;
	}

	public Sprite getBodyA() {
		return bodyA;
	}

	public Sprite getBodyB() {
		return bodyB;
	}

	public void setDisabled() {
		state |= 8;
	}

	public boolean isEnabled() {
		return (state & 4) == 4;
	}

}
