/*
 * Applies and checks PKCS#7-style padding. Every pad byte holds the pad length.
 */
package com.welvitro.mobile.train;

public class PaddingScheme implements ByteReader2 {

	@Override
	public void setCallback(EntropyRandom iRand) {

	}

	@Override
	public int read(byte[] input, int inOff) {

		// The pad value is the number of bytes left; in a 16-byte block with inOff 11, five bytes
		// are set to 5.
		byte padl = (byte) (input.length - inOff);
		for (; inOff < input.length; inOff++) {
			input[inOff] = padl;
		}

		return padl;
	}

	@Override
	public int read(byte[] input) throws GameException {
		int stated = (input[input.length - 1]) & 0xff;
		// A count of 0 or one longer than the block is rejected before the bytes are checked.
		if ((stated > input.length) || (stated == 0)) {
			throw new GameException("pad block corrupted");
		}
		for (int i = 1; i <= stated; i++) {
			if (input[input.length - i] != stated) {
				throw new GameException("pad block corrupted");
			}
		}
		return stated;
	}
}
