package com.welvitro.mobile.train;

/**
 * BufferedCipher that pads the last block when encrypting and strips the padding when
 * decrypting. The padding is PaddingScheme (PKCS#7) unless another is given.
 */
public class PaddedCipher extends BufferedCipher {

	private ByteReader2 padding;

	public PaddedCipher(BlockCipher cipher) {
		this(cipher, new PaddingScheme());
	}

	public PaddedCipher(BlockCipher cipher, ByteReader2 padding) {
		super(cipher);
		this.padding = padding;
	}

	/**
	 * A ViewHolder gives the padding its random source and the cipher its inner parameters.
	 */
	@Override
	public void init(boolean forEncryption, Marker3 params) {
		this.forEncryption = forEncryption;
		reset();
		if (params instanceof ViewHolder) {
			ViewHolder p = (ViewHolder) params;
			padding.setCallback(p.getFirst());
			cipher.init(forEncryption, p.getSecond());
		} else {
			padding.setCallback(null);
			cipher.init(forEncryption, params);
		}
	}

	/**
	 * Encryption always adds a pad block when the data fills whole blocks.
	 */
	@Override
	public int getOutputSize(int len) {
		int total = len + bufOff;
		int leftOver = total % buf.length;
		if (leftOver == 0) {
			if (forEncryption) {
				return total + buf.length;
			}
			return total;
		}
		return total - leftOver + buf.length;
	}

	/**
	 * A full last block is held back for doFinal, which pads or unpads it.
	 */
	@Override
	public int getUpdateOutputSize(int len) {
		int total = len + bufOff;
		int leftOver = total % buf.length;
		if (leftOver == 0) {
			return Math.max(0, total - buf.length);
		}
		return total - leftOver;
	}

	@Override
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
		return resultLen;
	}

	@Override
	public int doFinal(byte[] out, int outOff) throws GameException {
		int blockSize = cipher.getBlockSize();
		int resultLen = 0;
		if (forEncryption) {
			if (bufOff == blockSize) {
				if (outOff + 2 * blockSize > out.length) {
					reset();
					throw new IllegalStateException("output buffer too short");
				}
				resultLen = cipher.processBlock(buf, 0, out, outOff);
				bufOff = 0;
			}
			padding.read(buf, bufOff);
			resultLen += cipher.processBlock(buf, 0, out, outOff + resultLen);
			reset();
		} else {
			if (bufOff == blockSize) {
				resultLen = cipher.processBlock(buf, 0, buf, 0);
				bufOff = 0;
			} else {
				reset();
				throw new GameException("last block incomplete in decryption");
			}
			try {
				resultLen -= padding.read(buf);
				System.arraycopy(buf, 0, out, outOff, resultLen);
			} finally {
				reset();
			}
		}
		return resultLen;
	}
}
