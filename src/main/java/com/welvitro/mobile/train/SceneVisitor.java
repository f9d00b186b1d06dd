/*
 * Callbacks that each receive a Contact: two handle bounds and manifolds, and two signal entering
 * and exiting.
 */
package com.welvitro.mobile.train;

public interface SceneVisitor
{
    public abstract void handleBounds(Contact contact, FloatBounds bounds);

    public abstract void handleManifold(Contact contact, Manifold manifold);

    public abstract void enter(Contact contact);

    public abstract void exit(Contact contact);
}
