package com.welvitro.mobile.train;

/**
 * Runs a BlockCipher over data of any length: input is gathered into whole blocks, and doFinal
 * processes what is left, which must itself be a whole block.
 */
public class BufferedCipher {

	protected byte[] buf;
	protected int bufOff;
	protected boolean forEncryption;
	protected BlockCipher cipher;

	public BufferedCipher(BlockCipher cipher) {
		this.cipher = cipher;
		buf = new byte[cipher.getBlockSize()];
		bufOff = 0;
	}

	public void init(boolean forEncryption, Marker3 params) {
		this.forEncryption = forEncryption;
		reset();
		cipher.init(forEncryption, params);
	}

	public int getBlockSize() {
		return cipher.getBlockSize();
	}

	/**
	 * Bytes processBytes can write for len more input: the whole blocks among buffered and new bytes.
	 */
	public int getUpdateOutputSize(int len) {
		int total = len + bufOff;
		return total - total % buf.length;
	}

	public int getOutputSize(int len) {
		return len + bufOff;
	}

	public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
		if (len < 0) {
			throw new IllegalArgumentException("Can't have a negative input length!");
		}
		int blockSize = getBlockSize();
		int length = getUpdateOutputSize(len);
		if (length > 0 && outOff + length > out.length) {
			throw new IllegalStateException("output buffer too short");
		}
		int resultLen = 0;
		int gapLen = buf.length - bufOff;
		if (len > gapLen) {
			System.arraycopy(in, inOff, buf, bufOff, gapLen);
			resultLen += cipher.processBlock(buf, 0, out, outOff);
			bufOff = 0;
			len -= gapLen;
			inOff += gapLen;
			while (len > buf.length) {
				resultLen += cipher.processBlock(in, inOff, out, outOff + resultLen);
				len -= blockSize;
				inOff += blockSize;
			}
		}
		System.arraycopy(in, inOff, buf, bufOff, len);
		bufOff += len;
		if (bufOff == buf.length) {
			resultLen += cipher.processBlock(buf, 0, out, outOff + resultLen);
			bufOff = 0;
		}
		return resultLen;
	}

	public int doFinal(byte[] out, int outOff) throws GameException {
		try {
			if (outOff + bufOff > out.length) {
				throw new IllegalStateException("output buffer too short for doFinal()");
			}
			if (bufOff != 0) {
				throw new IllegalStateException("data not block size aligned");
			}
			return 0;
		} finally {
			reset();
		}
	}

	/**
	 * Clears the buffered bytes and resets the cipher, keeping its key.
	 */
	public void reset() {
		for (int i = 0; i < buf.length; i++) {
			buf[i] = 0;
		}
		bufOff = 0;
		cipher.reset();
	}
}
