package com.welvitro.mobile.train;

/**
 * Cipher block chaining over another BlockCipher. The parameters are handed to the inner cipher;
 * the chaining value starts as a zero block.
 */
public class CbcCipher implements BlockCipher {

	private byte[] IV;
	private byte[] cbcV;
	private byte[] cbcNextV;
	private int blockSize;
	private BlockCipher cipher;
	private boolean encrypting;

	public CbcCipher(BlockCipher cipher) {
		this.cipher = cipher;
		this.blockSize = cipher.getBlockSize();
		this.IV = new byte[blockSize];
		this.cbcV = new byte[blockSize];
		this.cbcNextV = new byte[blockSize];
	}

	@Override
	public void init(boolean encrypting, Marker3 params) {
		this.encrypting = encrypting;
		reset();
		cipher.init(encrypting, params);
	}

	@Override
	public String getAlgorithmName() {
		return cipher.getAlgorithmName() + "/CBC";
	}

	@Override
	public int getBlockSize() {
		return cipher.getBlockSize();
	}

	@Override
	public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
		return (encrypting) ? encryptBlock(in, inOff, out, outOff) : decryptBlock(in, inOff, out, outOff);
	}

	/**
	 * Back to the starting chaining value; the key stays.
	 */
	@Override
	public void reset() {
		System.arraycopy(IV, 0, cbcV, 0, IV.length);
		for (int i = 0; i < cbcNextV.length; i++) {
			cbcNextV[i] = 0;
		}
		cipher.reset();
	}

	private int encryptBlock(byte[] in, int inOff, byte[] out, int outOff) {
		if ((inOff + blockSize) > in.length) {
			throw new IllegalStateException("input buffer too short");
		}
		// XOR the plain block into the chaining value, encrypt it, and keep the result to chain on.
		for (int i = 0; i < blockSize; i++) {
			cbcV[i] ^= in[inOff + i];
		}
		int length = cipher.processBlock(cbcV, 0, out, outOff);
		System.arraycopy(out, outOff, cbcV, 0, cbcV.length);
		return length;
	}

	private int decryptBlock(byte[] in, int inOff, byte[] out, int outOff) {
		if ((inOff + blockSize) > in.length) {
			throw new IllegalStateException("input buffer too short");
		}
		// The cipher block is saved first, since in and out may be the same array.
		System.arraycopy(in, inOff, cbcNextV, 0, blockSize);
		int length = cipher.processBlock(in, inOff, out, outOff);
		for (int i = 0; i < blockSize; i++) {
			out[outOff + i] ^= cbcV[i];
		}
		byte[] tmp = cbcV;
		cbcV = cbcNextV;
		cbcNextV = tmp;
		return length;
	}
}
