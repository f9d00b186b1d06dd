/*
 * Reads a byte array bit by bit, most significant bit first; reads past the last byte return 0,
 * and an empty array fails on construction.
 */
package com.welvitro.mobile.train;

class BitReader {
	int byteIndex = 0;
	int bitIndex = 0;

	byte currentByte = 0;
	byte[] data;

	BitReader(final byte[] data) {
		this.data = data;
		currentByte = data[0];
	}

	int readBit() {
		final int bit = (currentByte >> 7) & 1;
		currentByte <<= 1;

		if (bitIndex++ == 7) {
			byteIndex++;

			if (byteIndex > data.length - 1) {
				currentByte = 0;
			} else {
				currentByte = this.data[byteIndex];
				bitIndex = 0;
			}
		}
		return bit;
	}
}
