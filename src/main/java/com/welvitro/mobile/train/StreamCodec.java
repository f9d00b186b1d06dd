/*
 * Converts Message2 objects to and from bytes, passing them through an XteaCipher when the
 * ByteStream's enabled flag is set.
 */
package com.welvitro.mobile.train;

public class StreamCodec
{
	public XteaCipher codec;
	public DataStream stream;
	
	/**
	 * Returns null when raw is null; the cipher returns a new array, so reading restarts at 0.
	 * Both static methods lock the class, so all calls run one at a time.
	 */
	synchronized public static Message2 decode (XteaCipher codec, ByteStream raw, Message2 message, 
			byte[] buf, int offset, int length)
	{
		if (raw==null) return null;
		if (raw.enabled) {buf=codec.encrypt(buf, offset, length); offset=0;}
		ObjectReader r=new ObjectReader(buf, offset);
		return r.readObject(message);
	}

	/**
	 * Writes after the stream's current position, copies out only those bytes, and resets pos in
	 * finally so the buffer is reused even when writing fails.
	 */
	synchronized public static byte[] encode (DataStream stream, XteaCipher codec, ByteStream raw, Message2 message)
	{
		int pos=stream.pos;
		byte data2[]=null;
		try
		{
		new ObjectWriter(stream).writeObject(message);
		if (raw.enabled)
			data2=codec.decrypt(stream.data, pos, stream.pos-pos);
		else
		{
			data2=new byte[stream.pos-pos];
			System.arraycopy(stream.data, pos, data2, 0, stream.pos-pos);
		}
		}
		finally
		{
			stream.pos=pos;
		}
		return data2;
	}
	
	public Message2 decode (ByteStream raw, 
			byte[] buf, int offset, int length)
	{
		return decode (codec, raw, null, buf, offset, length);
	}
	
	public byte[] encode (ByteStream raw, Message2 message)
	{
		return encode(stream, codec, raw, message);
	}
}
