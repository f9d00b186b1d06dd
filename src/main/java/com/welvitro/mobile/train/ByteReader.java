/*
 * Decodes the four bytes at offset as a big-endian signed 32-bit int.
 */
package com.welvitro.mobile.train;

public class ByteReader
{
	public static final int readInt(byte [] buffer, int offset)
	{
		return ((buffer[offset+0] << 24) + (( buffer[offset+1] & 0xFF) << 16) + ((buffer[offset+2] & 0xFF) << 8) + ((buffer[offset+3] & 0xFF) << 0));
	}
}
