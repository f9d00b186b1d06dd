/*
 * Reads a tagged binary stream with back-references. Each UTF string and each object records its
 * tag offset in refs, and a later reference tag followed by a 4-byte offset returns the stored
 * value. readObject and readString switch on a one-byte tag: 0 is null, 100 (objects) or 1
 * (strings) means inline data, and anything else is a reference. Objects are created from their
 * class name and fill themselves by calling this reader's primitive methods, so reads must follow
 * the writer's order exactly.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

public class ObjectReader {
	protected byte[] data;
	protected int pos;
	protected Hashtable refs;

	public ObjectReader(byte[] data, int pos) {
		this.data = data;
		this.pos = pos;
		refs = new Hashtable();
	}

	/**
	 * Registered under its tag offset, replacing the class name readUtf stored there, before
	 * readFrom runs.
	 */
	protected Message2 resolve(Message2 obj) {
		// The tag byte has already been consumed, so pos - 1 is its offset, and readUtf records
		// the class name under the same id.
		int id = pos - 1;
		String className = this.readUtf();
		Message2 curr = obj;
		if (obj == null) {
			try {
				// Needs a public no-arg constructor; a failure is printed and curr stays null.
				curr = (Message2)Class.forName(className).newInstance();
				refs.put(new Integer(id), curr);
				curr.readFrom(this);
			} catch (Exception err) {
				err.printStackTrace();
			}
		} else {
			refs.put(new Integer(id), curr);
			curr.readFrom(this);
		}
		refs.put(new Integer(id), curr);
		return curr;
	}

	public Message2 readObject(Message2 obj) {
		byte tag = data[pos];
		pos++;
		if (tag == 0) {
			return null;
		} else if (tag == 100) {
			return resolve(obj);
		} else					// reference
			return (Message2)this.readReference();
	}

	public String readString() {
		byte tag = data[pos];
		pos++;
		if (tag == 0) {
			return null;
		} else if (tag == 1) {
			return this.readUtf();
		} else
			return (String)this.readReference();
	}

	public String readUtf() {
		// Called right after a one-byte tag, so pos - 1 is the offset later references will carry.
		// A 2-byte length precedes the bytes; for example, length 5 moves pos by 7.
		int id = pos - 1;
		short len = ByteCodec.readShort(data, pos);
		pos += 2;
		String res = ByteCodec.readString(data, pos, len);
		pos += len;
		refs.put(new Integer(id), res);
		return res;
	}

	protected Object readReference() {
		// The 4-byte value is the absolute offset of an earlier tag in data; an offset never
		// recorded yields null.
		int id = ByteCodec.readInt(data, pos);
		pos += 4;
		return refs.get(new Integer(id));
	}

	public boolean readBoolean() {
		boolean res = ByteCodec.readBoolean(data, pos);
		pos += 1;
		return res;
	}

	public int readInt() {
		int res = ByteCodec.readInt(data, pos);
		pos += 4;
		return res;
	}

	public long readLong() {
		long res = ByteCodec.readLong(data, pos);
		pos += 8;
		return res;
	}

	public short readShort() {
		byte[] data0 = data;
		int pos0 = pos;
		short res = ByteCodec.readShort(data0, pos0);
		pos += 2;
		return res;
	}
}
