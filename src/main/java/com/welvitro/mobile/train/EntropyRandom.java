/*
 * Random subclass that takes its bytes from a StreamListener rather than a seed formula: next and
 * nextInt have the source fill a byte array and join the bytes big-endian. Every instance built
 * with the public constructor shares one static CtrStreamEncoder over SHA1Digest, and setSeed
 * passes the time to it through onLength.
 */
package com.welvitro.mobile.train;

import java.util.Random;

public class EntropyRandom extends Random {

	private final static StreamListener defaultSource = new CtrStreamEncoder(new SHA1Digest());
	private final static StreamListener alternateSource = new CtrStreamEncoder(new Sha256Digest());

	protected StreamListener source;

	public EntropyRandom() {
		this(defaultSource);
		setSeed(System.currentTimeMillis());
	}

	protected EntropyRandom(StreamListener source) {
		super(0);
		this.source = source;
	}

	public void fillRandomBytes(byte[] bytes) {
		source.onData(bytes);
	}

	protected final int next(int bits) {
		// Rounds up to whole bytes: bits 31 reads 4 bytes and keeps the low 31 bits through mask
		// 0x7FFFFFFF, while bits 8 reads one byte.
		final int count = (bits + 7) / 8;
		final byte buf[] = new byte[count];
		fillRandomBytes(buf);
		int sum = 0;
		for (int i = 0; i < count; i++) {
			sum <<= 8;
			sum += (buf[i] & 0xff);
		}
		// a shift by 32 wraps around in Java, so all 32 bits are returned unmasked
		if (bits >= 32) {
			return sum;
		}
		final int positive = (1 << bits) - 1;
		return sum & positive;
	}

	public int nextInt() {
		final byte buf[] = new byte[4];
		fillRandomBytes(buf);
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			sum <<= 8;
			sum += (buf[i] & 0xff);
		}
		return sum;
	}

	public void setSeed(long seed) {
		// the superclass constructor seeds with 0 before the source is set
		if (seed != 0) {
			source.onLength(seed);
		}
	}
}
