/*
 * Circle shape in which weight is the radius and position is the centre in body space. Mass
 * properties and a world bounding box are derived from these two values.
 */
package com.welvitro.mobile.train;

public class CircleShape extends Effect {

   public final Vec2 position;
   private final Vec2 scratch;
   private final Vec2 tempVector;
   private final Vec2 spare;

   public CircleShape() {
      this.scratch = new Vec2();
      this.tempVector = new Vec2();
      this.spare = new Vec2();
      this.id = 0;
      this.position = new Vec2();
      this.weight = 0.0F;
   }

   @Override
   public final void apply(Position massData, float density) {
      massData.offsetY = 3.1415927F * density * this.weight * this.weight;
      massData.buffer.set(this.position);
      massData.offsetX = massData.offsetY * (0.5F * this.weight * this.weight + Vec2.dot(this.position, this.position));
   }

   @Override
   public final void apply(AABB aabb, BodyPose pose) {
      Vec2 center = this.scratch;
      Matrix2.transform(pose.rotation, this.position, center);
      center.addInPlace(pose.position);
      aabb.min.coordX = center.coordX - this.weight;
      aabb.min.coordY = center.coordY - this.weight;
      aabb.max.coordX = center.coordX + this.weight;
      aabb.max.coordY = center.coordY + this.weight;
   }

   @Override
   public final Effect copy() {
      CircleShape copy = new CircleShape();
      copy.position.set(this.position);
      copy.weight = this.weight;
      return copy;
   }
}
