package com.welvitro.mobile.train;

/**
 * Growable big-endian byte buffer. data holds the bytes and pos is the next write offset.
 */
public class DataStream {
	public byte[] data;
	public int pos = 0;

	public DataStream() {
		this(256);
	}

	public DataStream(int capacity) {
		data = new byte[capacity];
	}

	private void ensure(int count) {
		if (pos + count > data.length) {
			byte[] grown = new byte[Math.max(data.length * 2, pos + count)];
			System.arraycopy(data, 0, grown, 0, pos);
			data = grown;
		}
	}

	public void writeByte(byte v) {
		ensure(1);
		data[pos] = v;
		pos += 1;
	}

	public void writeShort(short v) {
		ensure(2);
		ByteCodec.writeShort(data, pos, v);
		pos += 2;
	}

	public void writeInt(int v) {
		ensure(4);
		ByteCodec.writeInt(data, pos, v);
		pos += 4;
	}

	public void writeLong(long v) {
		ensure(8);
		ByteCodec.writeLong(data, pos, v);
		pos += 8;
	}

	public void writeBoolean(boolean v) {
		ensure(1);
		ByteCodec.writeBoolean(data, pos, v);
		pos += 1;
	}

	/**
	 * A 2-byte length, then the UTF-8 bytes, as ObjectReader.readUtf reads them.
	 */
	public void writeUTF(String v) {
		byte[] bytes = ByteCodec.toUtf8(v);
		ensure(2 + bytes.length);
		ByteCodec.writeBytes(data, pos, bytes);
		pos += 2 + bytes.length;
	}
}
