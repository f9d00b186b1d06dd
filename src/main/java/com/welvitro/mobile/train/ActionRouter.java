/*
 * Contact for two polygon bodies: reset defers to the base class, and the manifold is filled by
 * the world's query context from both bodies' shapes and poses. Both bodies' models must be
 * Polygon2, or the casts throw ClassCastException.
 */
package com.welvitro.mobile.train;

public class ActionRouter extends Contact {

	public ActionRouter(ComponentHost plugin) {
		super(plugin);
	}

	@Override
	public void reset(Sprite a, Sprite b) {
		super.reset(a, b);
	}

	@Override
	public void computeManifold(Manifold manifold, BodyPose xfA, BodyPose xfB) {
		// Collides both polygon shapes into the contact's own manifold.
		world.getQueryContext().collidePolygons(this.manifold, ((Polygon2) bodyA.getModel()), xfA,
				((Polygon2) bodyB.getModel()), xfB);
	}
}
