/*
 * Contract for a byte source with two read forms that return an int, one declared to throw
 * GameException, plus a setter for an EntropyRandom callback.
 */
package com.welvitro.mobile.train;

public interface ByteReader2 {
	public abstract int read(byte[] dstBytes) throws GameException;

	public abstract void setCallback(EntropyRandom entropyRandom);

	public abstract int read(byte[] variance, int i);
}
