package com.welvitro.mobile.train;

public class ShortField implements Message2 {

   public short value = 0;


   @Override
   public void write(ObjectWriter writer) {
      // read must consume exactly the one short written here.
      writer.writeShort(this.value);
   }

   @Override
   public void read(ObjectReader reader) {
      this.value = reader.readShort();
   }
}
