package com.welvitro.mobile.train;

/**
 * Base64 table that uses '-' and '_' for the last two symbols and '.' as padding.
 */
public class StandardTable extends Base64Encoder {
	public StandardTable() {
		super();
		alphabet[alphabet.length - 2] = '-';
		alphabet[alphabet.length - 1] = '_';
		padChar = '.';
		// Rebuilt so decoding matches the changed alphabet and padding.
		buildDecodeTable();
	}
}
