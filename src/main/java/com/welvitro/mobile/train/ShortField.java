/*
 * Serialisable wrapper for one short value, written and read as a single short.
 */
package com.welvitro.mobile.train;

public class ShortField implements Message2 {

   public short value = 0;


   @Override
   public void writeTo(ObjectWriter writer) {
      writer.writeShort(this.value);
   }

   @Override
   public void readFrom(ObjectReader reader) {
      this.value = reader.readShort();
   }
}
