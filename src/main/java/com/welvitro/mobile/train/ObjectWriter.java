package com.welvitro.mobile.train;

import java.util.Hashtable;

/**
 * Writes objects and strings to a {@link DataStream}. An object or string that was
 * already written is written again only as a reference to its first handle.
 */
public class ObjectWriter {
	protected DataStream stream;
	protected Hashtable writtenObjects;
	protected int baseHandle;

	public ObjectWriter(DataStream ds) {
		stream = ds;
		writtenObjects = new Hashtable();
		baseHandle = stream.pos;
	}

	/**
	 * Writes one tag byte and then a body: 0 for null with no body, -2 plus the handle stored on
	 * first write for a repeat, or 100 plus the class name and the object's own fields for a new
	 * object.
	 */
	public void writeObject(Message2 v) {
		if (v == null)
			stream.writeByte((byte) 0);
		else if (writtenObjects.containsKey(v)) {
			stream.writeByte((byte) -2);
			stream.writeInt(((Integer) writtenObjects.get(v))
					.intValue());
		} else {
			// The handle is recorded before writeTo runs. A reference back to this object from
			// inside its own fields is therefore written as -2 plus a handle and does not recurse.
			writtenObjects.put(v, new Integer(stream.pos));
			stream.writeByte((byte) 100);
			stream.writeUTF(v.getClass().getName());
			v.writeTo(this);
		}
	}

	public void writeShort(short v) {
		stream.writeShort(v);
	}

	public void writeLong(long v) {
		stream.writeLong(v);
	}

	public void writeBoolean(boolean v) {
		stream.writeBoolean(v);
	}

	public void writeInt(int v) {
		stream.writeInt(v);
	}

	/**
	 * Strings share the handle table with objects, and Hashtable matches by equals, so equal
	 * strings are written in full only once. A new string is tagged 1.
	 */
	public void writeString(String v) {
		if (v == null)
			stream.writeByte((byte) 0);
		else if (writtenObjects.containsKey(v)) {
			stream.writeByte((byte) -2);
			stream.writeInt(((Integer) writtenObjects.get(v))
					.intValue());
		} else {
			writtenObjects.put(v, new Integer(stream.pos));
			stream.writeByte((byte) 1);
			stream.writeUTF(v);
		}
	}

}
