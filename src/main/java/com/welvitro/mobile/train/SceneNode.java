/*
 * Abstract node in a doubly linked list that pairs two BodyNode ports and two PhysicsBody fixtures
 * with touching and sensor flags. Subclasses supply step, collect and applyForce.
 */
package com.welvitro.mobile.train;

public abstract class SceneNode {

    /**
     * The previous node in the list.
     */
    public SceneNode prevNode;

    /**
     * The next node in the list.
     */
    public SceneNode nextNode;

    public BodyNode firstPort;

    public BodyNode secondPort;

    public PhysicsBody firstFixture;

    public PhysicsBody secondFixture;

    public boolean touching;

    public boolean sensor;

    public abstract boolean step(float timeStep);
    public abstract void collect(MotionState2 output);
    public abstract void applyForce(MotionState2 bufferA);

    public void reset() {

    }

    /**
     * Only delegates to reset, which does nothing unless a subclass overrides it.
     */
    public static void refresh(final SceneNode base) {
        base.reset();
    }
}
