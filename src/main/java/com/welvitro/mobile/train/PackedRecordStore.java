/*
 * Reads and writes a binary container of string metadata and serialized entries. save writes a
 * 4-byte version, the 64-byte header, a type byte and a 4-byte field, then a counted list of
 * length-prefixed UTF-8 key/value pairs and a counted list of length-prefixed entries from
 * serializer. load reads the same layout back, or passes each entry to sink when streaming is set,
 * so serializer (and sink when streaming) must be assigned first.
 */
package com.welvitro.mobile.train;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PackedRecordStore {

	public int version = 1;
	public Hashtable metadata = new Hashtable();
	public Vector entries = new Vector();
	public Serializer serializer = null;
	public RecordSink sink = null;
	public byte[] header = new byte[64];
	public boolean streaming = false;

	/**
	 * Keeps reading until size bytes arrive or the stream ends; if the stream ends early, the rest
	 * of the array stays zero.
	 */
	public static byte[] readBytes(InputStream i,int size) throws IOException {
		byte[]b=new byte[size];
		int off=0;
		while(off<size){
			int r=i.read(b,off,size-off);
			if(r<0)break;
			off+=r;
		}
		return b;
	}

	public static final byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
				(byte) (value >>> 8), (byte) value };
	}

	public static final int bytesToInt(byte[] b) {
		// Decodes big-endian; the top byte keeps its sign and the others are masked, so -2
		// round-trips through FF FF FF FE.
		return (b[0] << 24) + ((b[1] & 0xFF) << 16) + ((b[2] & 0xFF) << 8)
				+ (b[3] & 0xFF);
	}

	public void save(OutputStream o) throws IOException {
		// version
		o.write(intToBytes(0));
		// header
		o.write(header);
		// encryption
		o.write(0);
		o.write(intToBytes(0));

		// metadata
		o.write(intToBytes(metadata.size()));
		Enumeration e = metadata.keys();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			byte[] bname = (String.valueOf(name)).getBytes("UTF-8");
			o.write(intToBytes(bname.length));
			o.write(bname);
			String value = (String) metadata.get(name);
			byte bvalue[] = (String.valueOf(value)).getBytes("UTF-8");
			o.write(intToBytes(bvalue.length));
			o.write(bvalue);
		}

		// entries
		o.write(intToBytes(entries.size()));
		for (int i = 0; i < entries.size(); i++) {
			byte[] bb = serializer.serialize(entries.elementAt(i));
			o.write(intToBytes(bb.length));
			o.write(bb);
		}
	}

	public void load(InputStream i) throws IOException {
		// Clearing first makes load replace any earlier contents rather than merge with them.
		metadata.clear();
		entries.removeAllElements();

		// version
		bytesToInt(readBytes(i,4));
		// header
		header = readBytes(i,64);
		// encryption
		byte encryptionType = readBytes(i,1)[0];
		bytesToInt(readBytes(i,4));

		// metadata
		int numObjects = bytesToInt(readBytes(i,4));
		for (int n = 0; n < numObjects; n++) {
			int keysize = bytesToInt(readBytes(i,4));
			String key = new String(readBytes(i,keysize), "UTF-8");
			int valuesize = bytesToInt(readBytes(i,4));
			String value = new String(readBytes(i,valuesize), "UTF-8");
			this.metadata.put(key, value);
		}
		// entries
		numObjects = bytesToInt(readBytes(i,4));
		for (int n = 0; n < numObjects; n++) {
			int size = bytesToInt(readBytes(i,4));
			// In streaming mode, entries are passed to sink one at a time and the entries list
			// stays empty.
			if (streaming) {
				sink.onRecord(serializer.deserialize(readBytes(i,size)));
			} else {
				entries.addElement(serializer.deserialize(readBytes(i,size)));
			}
		}

	}
}
