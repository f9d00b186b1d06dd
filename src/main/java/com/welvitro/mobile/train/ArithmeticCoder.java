package com.welvitro.mobile.train;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The ArithmeticCoder class provides simple compression and decompression
 * methods.
 */
public class ArithmeticCoder {

	/**
	 * Compresses the input using adaptive order-0 arithmetic encoding.
	 *
	 * @param input
	 *            Array of input (uncompressed) bytes.
	 * @return Array of compressed output bytes or <code>null</code> if could not
	 *         compress.
	 */
	public static byte[] compress(final byte[] input) {

		// The interval lives in [0, 2^23-1]; 4194304 is the half point (2^22), 2097152 and 6291456
		// the quarter and three-quarter points.
		int high = 8388607; // 2^23 - 1
		int low = 0; // 0000 0000 0000 0000 0000 0000
		int bias = 0; // bias counter.
		byte[] compressed = null;
		final BitWriter writer = new BitWriter();
		// Index 256 is the end-of-stream symbol; every byte value and the terminator start at
		// count 1, giving total 257.
		final int[] freq = new int[257]; // Zero-frequency adaptive model.

		int cfreq, cfreqHigh, total;
		int i = 0;
		int c = 0;

		try {

			// Initialize the frequency counts.
			for (i = 0; i < 257; i++) {
				freq[i] = 1;
			}

			i = 0;
			total = 257;

			// Begin the encoding process.
			while (i < input.length + 1) {

				// The size of the interval |[low, high]| i.e. the range assigned to each
				// symbol.
				int range = 0;

				// One extra pass after the last byte encodes the end symbol in the top slot; empty
				// input encodes only this symbol.
				if (i == input.length) {

					// EOF reached, last 1 byte interval.
					cfreq = total - 1;
					cfreqHigh = total;
				} else {

					c = (input[i] & 0xff);

					// Calc the cumulative freq for all symbols with a lower value than 'c'.
					for (cfreq = 0, range = 0; range < c; range++) {
						cfreq = cfreq + freq[range];
					}
					cfreqHigh = cfreq + freq[c];
				}

				// Calculate the new frequency interval.
				range = (high - low + 1) / total;
				high = (range * cfreqHigh) + low - 1;
				low = (range * cfreq) + low;

				// If the top bit unchanged then output the bit.
				while (high < 4194304 || low >= 4194304) {
					if (high < 4194304) {
						writer.writeBit((byte) 0);

						low *= 2;
						high = high * 2 + 1;

						// Output the pending bits.
						while (bias > 0) {
							writer.writeBit((byte) 1);
							bias--;
						}
					} else if (low >= 4194304) {
						writer.writeBit((byte) 1);

						// Zero out the most significant bit (MSB).
						low = (low - 4194304) * 2;
						high = (high - 4194304) * 2 + 1;

						// Output the hold bits.
						while (bias > 0) {
							writer.writeBit((byte) 0);
							bias--;
						}
					}
				}

				// Underflow: low and high straddle the middle, so count a pending bit
				// and expand the interval.
				while ((2097152 <= low) && (high < 6291456)) {
					bias++;
					low = (low - 2097152) * 2;
					high = (high - 2097152) * 2 + 1;
				}

				// Update the model.
				freq[c]++;
				total++;
				i++;
			}

			// Output last state of the encoder interval.
			if (low < 2097152) {
				writer.writeBit((byte) 0);

				for (int k = 0; k < bias + 1; k++) {
					writer.writeBit((byte) 1);
				}
			} else {
				writer.writeBit((byte) 1);
			}

			writer.flush();

		} catch (final IOException e) {
			return compressed;
		}

		compressed = writer.toByteArray();
		return compressed;
	}

	/**
	 * Decompresses the input using adaptive order-0 arithmetic decoding.
	 *
	 * @param compressed
	 *            Array of input (compressed) bytes.
	 * @return Array of uncompressed output bytes.
	 */
	public static byte[] decompress(final byte[] compressed) {

		// Must mirror compress exactly: same 23-bit bounds, initial counts and update order. There
		// is no length header; decoding stops at the end symbol.
		int low, high, code, cfreq;
		int range, cnum, pos, total;

		high = 8388607; // 2^23 - 1
		low = 0; // 0000 0000 0000 0000 0000 0000
		pos = 0; // bias.
		final ByteArrayOutputStream output = new ByteArrayOutputStream();

		// Frequency array.
		final int[] freq = new int[257];

		for (int i = 0; i < 257; i++) {
			freq[i] = 1;
		}

		total = 257;

		// Initialize compressed into internal buffer.
		final BitReader reader = new BitReader(compressed);

		// Read 23 bits (0-2^23)
		for (code = 0, cnum = 0; cnum < 23; cnum++) {
			// Shift in the next bit.
			code = (code * 2) + reader.readBit();
		}

		while (true) {

			// Size of the interval per unit of frequency.
			range = ((high - low + 1) / total);
			// cfreq is the scaled position of code in the interval; the scan finds the symbol
			// whose cumulative slot covers it.
			cfreq = (code - low) / range;

			int c, cfreqSum;

			// 1. Find the table entry that cover this character.
			// 2. Find the cumulative frequency of that entry.

			for (c = 0, cnum = 0; c < 256; c++) {
				if (((freq[c] + cnum) <= cfreq)) {
					cnum += freq[c];
				} else {
					break;
				}
			}

			// Break from decoding if c is EOF.
			if (c == 256) {
				// The end symbol's count never grows, since the loop exits before the model
				// update.
				break;
			}

			// Write the decoded (uncompressed) output.
			output.write(c);

			cfreqSum = cnum;

			// Update the interval.
			high = ((freq[c] + cfreqSum) * range + low - 1);
			low = (cfreqSum * range) + low;

			// While the top bits of high and low are equal or a bool flip.
			while (high < 4194304 || low >= 4194304) {

				if (high < 4194304) {
					low = (low << 1);
					high = (high << 1) + 1;
					code = code << 1;
				} else if (low >= 4194304) {
					low = (low - 4194304) << 1;
					high = ((high - 4194304) << 1) + 1;
					code = (code - 4194304) << 1;
				}

				// Shift in the next bit from the input.
				code += reader.readBit();
				pos = 0;
			}

			// Bias handling, some incarnation of the MSB overflow.
			while (2097152 <= low && high < 6291456) {
				pos++;
				low = (low - 2097152) * 2;
				high = (high - 2097152) * 2 + 1;
				// Mirrors the encoder's underflow step, reading one input bit per doubling.
				code = (code - 2097152) * 2 + reader.readBit();
			}

			// Update the model.
			freq[c]++;
			total++;
		}

		return output.toByteArray();
	}
}
