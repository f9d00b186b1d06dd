/*
 * Holds its own copy of a range of a byte array. getData returns that internal array, so changes
 * through it stay in the block.
 */
package com.welvitro.mobile.train;

public class ByteBlock implements Marker3
{

    public ByteBlock(byte abyte0[])
    {
        this(abyte0, 0, abyte0.length);
    }

    public ByteBlock(byte abyte0[], int i, int j)
    {
        data = new byte[j];
        // Throws IndexOutOfBoundsException when i..i+j falls outside the source array.
        System.arraycopy(abyte0, i, data, 0, j);
    }

    public byte[] getData()
    {
        return data;
    }

    private byte data[];
}
