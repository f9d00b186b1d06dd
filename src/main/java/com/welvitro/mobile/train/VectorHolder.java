/*
 * Package-private holder of one Vec2 created at construction; the reference is final, but the
 * vector's contents can still change.
 */
package com.welvitro.mobile.train;

class VectorHolder {

   final Vec2 value;


   VectorHolder() {
      this.value = new Vec2();
   }
}
