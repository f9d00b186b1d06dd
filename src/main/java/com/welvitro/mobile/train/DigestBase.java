package com.welvitro.mobile.train;

/**
 * base implementation of Digest to allow the digests to share a common padding/length scheme.
 */
public abstract class DigestBase
        implements ViewLayer
{
    private long                byteCount;
    /**
     * A word is 4 bytes, and processBlock always consumes block.length bytes from the given
     * offset.
     */
    private byte[]              block = new byte[4];
    private int                 blockPos = 0;

    protected DigestBase()
    {
    }

    /**
     * Update the message digest with a single byte.
     *
     * @param in the input byte to be entered.
     */
    @Override
    public void updateByte(
            byte in)
    {
        block[blockPos++] = in;

        if (blockPos == block.length)
        {
            processBlock(block, 0);
            blockPos = 0;
        }

        byteCount++;

    }

    /**
     * Update the message digest with a block of bytes.
     *
     * @param in the byte array containing the data.
     * @param inOff the offset into the byte array where the data starts.
     * @param len the length of the data.
     */
    @Override
    public void update(
            byte[]  in,
            int     inOff,
            int     len)
    {
        //
        // fill the current word
        //
        while ((blockPos != 0) && (len > 0))
        {
            updateByte(in[inOff]);
            inOff++;
            len--;
        }

        //
        // process whole words.
        //
        while (len > block.length)
        {
            // Reached only with blockPos 0, so whole words go straight from in. Strict > leaves an
            // exact last word to updateByte, which still processes it. For example, blockPos 1
            // with len 10 takes 3 bytes, then one word, then 3 bytes.
            processBlock(in,inOff);

            inOff += block.length;
            len -= block.length;
            byteCount += block.length;
        }

        //
        // load in the remainder.
        //
        while (len > 0)
        {
            updateByte(in[inOff]);

            inOff++;
            len--;
        }
    }

    public void finish()
    {
        // Taken before padding so the pad bytes are not counted: 5 bytes give 40.
        long    bitLength = (byteCount << 3);

        //
        // add the pad bytes.
        //
        updateByte((byte)128);

        // After 5 bytes, 0x80 lands at position 1 and two zeros complete the word. If 0x80 fills
        // the word, no zeros are added.
        while (blockPos != 0)
        {
            updateByte((byte)0);
        }

        processLength(bitLength);

        compressBlock();
    }

    public void reset()
    {
        // Clears only the count and the partial word kept here.
        byteCount = 0;

        blockPos = 0;
        int i = 0; for (i = 0; i < block.length; i++)
        {
            block[i] = 0;
        }
    }

    abstract protected void processLength(long bitLength);

    abstract protected void processBlock(byte[] inBytes, int inOff);

    abstract protected void compressBlock();
}
