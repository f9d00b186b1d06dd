package com.welvitro.mobile.train;

/**
 * Block cipher engine interface.
 * @see Marker3
 */
public interface BlockCipher {
	/**
	 * Initialise the cipher.
	 *
	 * @param forEncryption if true the cipher is initialised for
	 *  encryption, if false for decryption.
	 * @param params the key and other data required by the cipher.
	 */
	public void init(boolean forEncryption, Marker3 params);

	/**
	 * Return the name of the algorithm the cipher implements.
	 *
	 * @return the name of the algorithm the cipher implements.
	 */
	public String getAlgorithmName();

	/**
	 * Return the block size for this cipher.
	 *
	 * @return the block size for this cipher.
	 */
	public int getBlockSize();

	/**
	 * Process one block of input from the array in and write it to
	 * the out array.
	 *
	 * @param in the array containing the input data.
	 * @param inOff offset into the in array the data starts at.
	 * @param out the array the output data will be copied into.
	 * @param outOff the offset into the out array the output will start at.
	 * @return the number of bytes processed and produced.
	 */
	public int processBlock(byte[] in, int inOff, byte[] out, int outOff);

	/**
	 * Reset the cipher.
	 */
	public void reset();
}
