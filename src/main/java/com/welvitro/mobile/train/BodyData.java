/*
 * Holds per-body data: polygon vertices sized to the configured maximum, position and velocity
 * vectors, depth, type, flags, and the current and previous contact bodies.
 */
package com.welvitro.mobile.train;

public class BodyData {

   public final Vec2[] vertices;
   public float depth;
   public final Vec2 position;
   public final Vec2 velocity;
   public int type;
   public int flags;
   public PhysicsBody prevContact;
   public PhysicsBody contact;


   public BodyData() {
      this.vertices = new Vec2[Config.maxPolygonVertices];
      this.position = new Vec2();
      this.velocity = new Vec2();

      // Every vertex slot is filled at construction, so callers can write into any slot without a
      // null check.
      for(int i = 0; i < this.vertices.length; ++i) {
         this.vertices[i] = new Vec2();
      }

   }
}
