/*
 * Extends the serialization inherited from ShortField. After the inherited data, the four fields
 * are written and read in the same order, but only when the inherited value is 0.
 */
package com.welvitro.mobile.train;

public class TrainRecord extends ShortField {
	
	public long startTicks = 0;
	public long endTicks = 0;
	public String label = null;
	public long time = 0;
	
	@Override
	public void writeTo(ObjectWriter stream) {
		super.writeTo(stream);
		if (value == 0) {
			stream.writeLong(startTicks);
			stream.writeLong(endTicks);
			stream.writeString(label);
			stream.writeLong(time);
		}
	}

	@Override
	public void readFrom(ObjectReader stream) {
		super.readFrom(stream);
		if (value == 0) {
			startTicks = stream.readLong();
			endTicks = stream.readLong();
			label = stream.readString();
			time = stream.readLong();	
		}
	}
	
}
