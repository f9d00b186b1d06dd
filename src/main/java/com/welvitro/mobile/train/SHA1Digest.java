/*
 * Computes SHA-1 digests on top of DigestBase. processBlock packs each four input bytes big-endian
 * into one word, and every sixteenth word triggers compressBlock. compressBlock expands the block
 * to 80 words, runs four rounds of 20 steps and adds the result into the five state words.
 * processLength puts the 64-bit message bit length into words 14 and 15. finish calls the
 * inherited finish(), writes the 20-byte result and resets the instance for reuse.
 */
package com.welvitro.mobile.train;

/**
 * Implementation of SHA-1.
 */
public class SHA1Digest extends DigestBase {
	private int stateA;
	private int stateB;
	private int stateC;
	private int stateD;
	private int stateE;
	private int wordIndex;
	/**
	 * Slots 0 to 15 hold the current input block; slots 16 to 79 are recomputed by compressBlock
	 * for every block.
	 */
	private int[] words = new int[80];

	/**
	 * Standard constructor
	 */
	public SHA1Digest() {
		reset();
	}

	/**
	 * For each bit, takes y where x is 1 and z where x is 0; used in steps 0 to 19.
	 */
	private int ch(int x, int y, int z) {
		return (x & y) | (~x & z);
	}

	private int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}

	/**
	 * Each result bit is the value held by at least two of the inputs; used in steps 40 to 59.
	 */
	private int majority(int x, int y, int z) {
		return (x & y) | (x & z) | (y & z);
	}

	/**
	 * Returning the byte Size the digest will output.
	 * 
	 * @return byte size 20 (160 bits)
	 */
	@Override
	public int getLength() {
		return 20;
	}

	@Override
	protected void compressBlock() {
		for (int i = 16; i < 80; i++) {
			int t = words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16];
			// Rotates left by one bit.
			words[i] = t << 1 | t >>> 31;
		}

		int a = stateA;
		int b = stateB;
		int c = stateC;
		int d = stateD;
		int e = stateE;

		int idx = 0;

		// Each pass does five steps and rotates which variable plays which role instead of moving
		// values around, so four passes make 20 steps and idx reaches 80 after all four rounds.
		for (int j = 0; j < 4; j++) {
			e += (a << 5 | a >>> 27) + ch(b, c, d) + 0x5a827999 + words[idx++];
			b = b << 30 | b >>> 2;

			d += (e << 5 | e >>> 27) + ch(a, b, c) + 0x5a827999 + words[idx++];
			a = a << 30 | a >>> 2;

			c += (d << 5 | d >>> 27) + ch(e, a, b) + 0x5a827999 + words[idx++];
			e = e << 30 | e >>> 2;

			b += (c << 5 | c >>> 27) + ch(d, e, a) + 0x5a827999 + words[idx++];
			d = d << 30 | d >>> 2;

			a += (b << 5 | b >>> 27) + ch(c, d, e) + 0x5a827999 + words[idx++];
			c = c << 30 | c >>> 2;
		}

		for (int j = 0; j < 4; j++) {
			e += (a << 5 | a >>> 27) + parity(b, c, d) + 0x6ed9eba1
					+ words[idx++];
			b = b << 30 | b >>> 2;

			d += (e << 5 | e >>> 27) + parity(a, b, c) + 0x6ed9eba1
					+ words[idx++];
			a = a << 30 | a >>> 2;

			c += (d << 5 | d >>> 27) + parity(e, a, b) + 0x6ed9eba1
					+ words[idx++];
			e = e << 30 | e >>> 2;

			b += (c << 5 | c >>> 27) + parity(d, e, a) + 0x6ed9eba1
					+ words[idx++];
			d = d << 30 | d >>> 2;

			a += (b << 5 | b >>> 27) + parity(c, d, e) + 0x6ed9eba1
					+ words[idx++];
			c = c << 30 | c >>> 2;
		}

		for (int j = 0; j < 4; j++) {
			e += (a << 5 | a >>> 27) + majority(b, c, d) + 0x8f1bbcdc
					+ words[idx++];
			b = b << 30 | b >>> 2;

			d += (e << 5 | e >>> 27) + majority(a, b, c) + 0x8f1bbcdc
					+ words[idx++];
			a = a << 30 | a >>> 2;

			c += (d << 5 | d >>> 27) + majority(e, a, b) + 0x8f1bbcdc
					+ words[idx++];
			e = e << 30 | e >>> 2;

			b += (c << 5 | c >>> 27) + majority(d, e, a) + 0x8f1bbcdc
					+ words[idx++];
			d = d << 30 | d >>> 2;

			a += (b << 5 | b >>> 27) + majority(c, d, e) + 0x8f1bbcdc
					+ words[idx++];
			c = c << 30 | c >>> 2;
		}

		for (int j = 0; j <= 3; j++) {
			e += (a << 5 | a >>> 27) + parity(b, c, d) + 0xca62c1d6
					+ words[idx++];
			b = b << 30 | b >>> 2;

			d += (e << 5 | e >>> 27) + parity(a, b, c) + 0xca62c1d6
					+ words[idx++];
			a = a << 30 | a >>> 2;

			c += (d << 5 | d >>> 27) + parity(e, a, b) + 0xca62c1d6
					+ words[idx++];
			e = e << 30 | e >>> 2;

			b += (c << 5 | c >>> 27) + parity(d, e, a) + 0xca62c1d6
					+ words[idx++];
			d = d << 30 | d >>> 2;

			a += (b << 5 | b >>> 27) + parity(c, d, e) + 0xca62c1d6
					+ words[idx++];
			c = c << 30 | c >>> 2;
		}

		// Clearing only words 0 to 15 afterwards is enough, because the next compression
		// overwrites words 16 to 79.
		stateA += a;
		stateB += b;
		stateC += c;
		stateD += d;
		stateE += e;

		// reset start of the buffer.
		wordIndex = 0;
		for (int i = 0; i < 16; i++) {
			words[i] = 0;
		}
	}

	@Override
	protected void processBlock(byte[] in, int inOff) {
		// The first byte needs no 0xff mask, because shifting left by 24 pushes its sign-extended
		// bits out of the int.
		int n = in[inOff] << 24;
		n |= (in[++inOff] & 0xff) << 16;
		n |= (in[++inOff] & 0xff) << 8;
		n |= (in[++inOff] & 0xff);
		words[wordIndex] = n;

		wordIndex++;
		if (wordIndex == 16) {
			compressBlock();
		}
	}

	@Override
	protected void processLength(long bitLength) {
		// With wordIndex at 15, word 14 is already in use, so that block is compressed first and
		// the length goes into a fresh block.
		if (wordIndex > 14) {
			compressBlock();
		}

		words[14] = (int) (bitLength >>> 32);
		// The high half goes into word 14 and the low half into word 15; the int cast keeps the
		// low 32 bits.
		words[15] = (int) (bitLength & 0xffffffff);
	}

	@Override
	public int finish(byte[] out, int outOff) {
		finish();
		BigEndian.writeIntBigEndian(stateA, out, outOff);
		BigEndian.writeIntBigEndian(stateB, out, outOff + 4);
		BigEndian.writeIntBigEndian(stateC, out, outOff + 8);
		BigEndian.writeIntBigEndian(stateD, out, outOff + 12);
		BigEndian.writeIntBigEndian(stateE, out, outOff + 16);

		// Resetting here lets the same instance hash the next message without a separate reset
		// call.
		reset();
		return 20;
	}

	/**
	 * reset the chaining variables
	 */
	@Override
	public void reset() {
		super.reset();

		stateA = 0x67452301;
		stateB = 0xefcdab89;
		stateC = 0x98badcfe;
		stateD = 0x10325476;
		stateE = 0xc3d2e1f0;
		wordIndex = 0;
		for (int i = 0; i != words.length; i++) {
			words[i] = 0;
		}
	}
}
