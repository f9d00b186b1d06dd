/*
 * Adapts the shared codec in AppGlobals.uiState to Serializer. serialize accepts only Message2 and
 * throws ClassCastException on any other type.
 */
package com.welvitro.mobile.train;

public class ObjectSerializer implements Serializer {
	@Override
	public Object deserialize(byte[] data) {
		return AppGlobals.uiState.codec.decode(new ByteStream(false), data, 0, data.length);
	}

	@Override
	public byte[] serialize(Object object) {
		Message2 o = (Message2) object;
		return AppGlobals.uiState.codec.encode(new ByteStream(false), o);
	}
}
