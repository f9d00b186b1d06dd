/*
 * Accepts input one byte or one array range at a time, then finish writes the result into a
 * caller's array at an offset.
 */
package com.welvitro.mobile.train;

public interface Digest {

	void updateByte(byte input);

	int getLength();

	int finish(byte[] out, int outOffset);

	void update(byte[] input, int offset, int length);
}
