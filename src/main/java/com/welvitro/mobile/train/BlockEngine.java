package com.welvitro.mobile.train;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES on single 16-byte blocks, done by the platform's javax.crypto ("AES/ECB/NoPadding"). The key
 * comes in a ByteBlock and must be 16, 24 or 32 bytes.
 */
public class BlockEngine implements BlockCipher {

	private static final int BLOCK_SIZE = 16;
	private Cipher engine = null;

	@Override
	public void init(boolean forEncryption, Marker3 params) {
		if (!(params instanceof ByteBlock)) {
			throw new IllegalArgumentException("invalid parameter passed to AES init");
		}
		try {
			engine = Cipher.getInstance("AES/ECB/NoPadding");
			engine.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					new SecretKeySpec(((ByteBlock) params).getData(), "AES"));
		} catch (GeneralSecurityException e) {
			engine = null;
			throw new IllegalArgumentException("AES init: " + e.getMessage());
		}
	}

	@Override
	public String getAlgorithmName() {
		return "AES";
	}

	@Override
	public int getBlockSize() {
		return BLOCK_SIZE;
	}

	@Override
	public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
		if (engine == null) {
			throw new IllegalStateException("AES engine not initialised");
		}
		if ((inOff + BLOCK_SIZE) > in.length) {
			throw new IllegalStateException("input buffer too short");
		}
		if ((outOff + BLOCK_SIZE) > out.length) {
			throw new IllegalStateException("output buffer too short");
		}
		try {
			return engine.update(in, inOff, BLOCK_SIZE, out, outOff);
		} catch (ShortBufferException e) {
			throw new IllegalStateException("output buffer too short");
		}
	}

	/**
	 * ECB keeps no state between blocks, so there is nothing to reset.
	 */
	@Override
	public void reset() {
	}
}
