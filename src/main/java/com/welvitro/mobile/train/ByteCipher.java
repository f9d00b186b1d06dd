/*
 * Runs byte arrays through the codec PaddedCipher(CbcCipher(BlockEngine)), keyed by the given
 * bytes or by a string's bytes in the platform default charset. Each runCodec call re-inits the
 * codec with true and the key, so calls share no codec state; process then sizes the output with
 * getOutputSize, runs processBytes and doFinal, and trims the result to the bytes actually
 * written.
 */
package com.welvitro.mobile.train;

public class ByteCipher {

    private BufferedCipher codec;
    private ByteBlock input;

    public ByteCipher(String key) {
        this(key.getBytes());
    }

    public ByteCipher(byte[] key) {
        codec = new PaddedCipher(new CbcCipher(new BlockEngine()));
        input = new ByteBlock(key);
    }

    private byte[] process(byte[] buffer, int offset, int length) throws GameException {
        
        byte[] encrypted = new byte[codec.getOutputSize(length)];
        int totalLength = codec.processBytes(buffer, offset, length, encrypted, 0);

        totalLength += codec.doFinal(encrypted, totalLength);
        if (totalLength < encrypted.length) {
            byte[] truncated = new byte[totalLength];
            
            System.arraycopy(encrypted, 0, truncated, 0, truncated.length);
            
            return truncated;
        } else {
            return encrypted;
        }
    }

    public byte[] encodeText(String text) throws GameException {
        if (text == null || text.length() == 0)
            return new byte[0];
        return encodeBytes(text.getBytes());
    }

    public synchronized byte[] encodeBytes(byte[] bytes) throws GameException {
        return runCodec(bytes, 0, bytes.length);
    }

    public synchronized byte[] runCodec(byte[] buffer, int offset, int length) throws GameException {
        // A null buffer or a range past its end gives an empty array rather than an error.
        if (buffer == null || buffer.length < offset + length)
            return new byte[0];
        
        codec.init(true, input);
        return process(buffer, offset, length);
    }
}
