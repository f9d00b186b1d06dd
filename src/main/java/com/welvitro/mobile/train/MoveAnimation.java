/*
 * A contact between a polygon body A and a circle body B, with reset deferring entirely to the
 * superclass.
 */
package com.welvitro.mobile.train;

public class MoveAnimation extends Contact
{
   public MoveAnimation(final ComponentHost stateManager)
   {
      super(stateManager);
   }

   @Override
   public void reset(final Sprite a, final Sprite b)
   {
      super.reset(a, b);
   }

   @Override
   public void computeManifold(
      @SuppressWarnings("hiding") final Manifold manifold,
      final BodyPose Xa,
      final BodyPose Xb)
   {
      // The collision result goes into the contact's own manifold field, not the manifold
      // parameter. Body A's model must be a Polygon2 and body B's a CircleShape, or the casts
      // throw.
      final QueryContext cm = world.getQueryContext();
      cm.collidePolygonAndCircle(
         this.manifold,
         (Polygon2) bodyA.getModel(),
         Xa,
         (CircleShape) bodyB.getModel(),
         Xb);
   }
}
