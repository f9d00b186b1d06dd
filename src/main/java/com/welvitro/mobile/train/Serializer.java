/*
 * Converts an object to bytes and back; the encoding is up to each implementation.
 */
package com.welvitro.mobile.train;

public interface Serializer {

	public byte[] serialize(Object obj);

	public Object deserialize(byte[] bytes);

}
