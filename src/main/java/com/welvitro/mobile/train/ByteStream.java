/*
 * Message holding a step index and an enabled flag. writeTo and readFrom must keep the same order,
 * int then boolean, so they have to change together.
 */
package com.welvitro.mobile.train;

public class ByteStream implements Message2 {

	public int stepIndex = -1;

	public boolean enabled = true;

	protected ByteStream() {
	}

	public ByteStream(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void writeTo(ObjectWriter stream) {
		stream.writeInt(stepIndex);
		stream.writeBoolean(enabled);
	}

	@Override
	public void readFrom(ObjectReader stream) {
		stepIndex = stream.readInt();
		enabled = stream.readBoolean();
	}
}
