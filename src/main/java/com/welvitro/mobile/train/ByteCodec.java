/*
 * Reads and writes big-endian shorts, ints, longs and booleans at a given offset in a byte array,
 * and converts strings to and from UTF-8. None of the methods checks bounds, so the caller must
 * size the buffer. A long is stored as two ints, high word first, and readLong undoes this.
 */
package com.welvitro.mobile.train;

public class ByteCodec
{
    public static void writeLong(byte [] buf, int offset, long value)
    {
      // The high 32 bits go first, so all eight bytes are big-endian.
      writeInt(buf, offset, (int)(value >> 32));
      writeInt(buf, offset + 4, (int)value);
    }
    
    public static final void writeShort(byte[] buf, int pos, short value)
    {
	    buf[pos] = (byte) (value >>> 8);
	    buf[pos+1] = (byte) value;
    }
   
    public static final void writeBoolean(byte[] buf, int pos, boolean value)
    {
	    buf[pos] = (byte) (value ? 1 : 0);
    }
  
    // Writes a length-prefixed byte array
    public static final void writeBytes(byte[] buf, int pos, byte[] value)
    {
  
	    // The two-byte length prefix means the buffer needs value.length + 2 bytes from pos.
	    writeShort(buf, pos, (short)value.length);
	    System.arraycopy(value, 0, buf, pos+2, value.length);
    }

    public static final byte[] toUtf8(String value)
    {
	    byte[] utf8EncodedString=null;
	    try {
		    // If encoding fails, the exception is printed and null is returned.
		    utf8EncodedString = value.getBytes("UTF-8");
	    } catch (Exception e)
	    {
		e.printStackTrace();
	    }
	    return  utf8EncodedString;
    }
    
    public static final void writeInt(byte[] buf, int pos, int value)
    {
	    buf[pos] = (byte) (value >>> 24);
	    buf[pos+1] = (byte) (value >>> 16);
	    buf[pos+2] = (byte) (value >>> 8);
	    buf[pos+3] = (byte) (value);
    }
    
    public static final String readString(byte[] buf, int pos, int len)
    {
	String result=null;
	try {
		// If decoding fails, the result stays null.
		result = new String(buf, pos, len, "UTF-8");
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
	return result;
    }
    
    public static final boolean readBoolean(byte[] buf, int pos) {
	    return buf[pos] != 0;
    }
    
    public static final short readShort(byte[] buf, int pos) {
	    return (short) (((buf[pos] & 0xff) << 8) + (buf[pos+1] & 0xff));
    }
    
    public static final int readInt(byte[] buf, int pos) {
	    // The first byte is left unmasked so its sign lands in the top bits; for example,
	    // 0xFF,0,0,1 reads as -16777215.
	    return (buf[pos] << 24) + ((buf[pos+1] & 0xff) << 16) + ((buf[pos+2] & 0xff) << 8) + (buf[pos+3] & 0xff);
    }

    public static long readLong(byte[] buf, int pos) {
	    // The low word is masked with 0xffffffffL so that a negative low int cannot sign-extend
	    // over the high word.
	    return (long) readInt(buf, pos) << 32 | readInt(buf, pos + 4) & 0xffffffffL;
    }
   
}
