package com.welvitro.mobile.train;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the records of one schema in the RMS record store named after it (FileRecord: "files").
 * A record is found again by the fields the schema's owner names as its key (FileRecord: dir and
 * name); its version is its record id.
 */
public class RecordStoreRequest {

	private SerialRecord record;
	private RecordStore store = null;

	public RecordStoreRequest(SerialRecord record) {
		this.record = record;
	}

	public void open() throws RecordStoreException {
		store = RecordStore.openRecordStore(record.getSchemaName(), true);
	}

	public void close() throws RecordStoreException {
		if (store != null) {
			store.closeRecordStore();
			store = null;
		}
	}

	/**
	 * Replaces the stored record with the same key, or adds a new one.
	 */
	public void write(SerialRecord rec) throws IOException, RecordStoreException,
			IllegalAccessException, InstantiationException {
		byte[] data = rec.serialize();
		int id = findId(rec);
		if (id == -1) {
			id = store.addRecord(data, 0, data.length);
		} else {
			store.setRecord(id, data, 0, data.length);
		}
		rec.setVersion(id);
	}

	/**
	 * Returns the stored record with the key of the given one, all fields filled in; the given
	 * record itself when none is stored.
	 */
	public SerialRecord fetch(SerialRecord key) throws IOException, RecordStoreException,
			IllegalAccessException, InstantiationException {
		int id = findId(key);
		if (id == -1) {
			return key;
		}
		SerialRecord found = key.deserializeSelf(store.getRecord(id));
		found.setVersion(id);
		return found;
	}

	private int findId(SerialRecord key) throws IOException, RecordStoreException,
			IllegalAccessException, InstantiationException {
		RecordEnumeration e = store.enumerateRecords(null, null, false);
		try {
			while (e.hasNextElement()) {
				int id = e.nextRecordId();
				if (sameKey(key, key.deserializeSelf(store.getRecord(id)))) {
					return id;
				}
			}
		} finally {
			e.destroy();
		}
		return -1;
	}

	private static boolean sameKey(SerialRecord a, SerialRecord b) {
		String[] names = a.getSchema().getOwner().getValues();
		for (int i = 0; i < names.length; i++) {
			Object va = a.getField(names[i]);
			Object vb = b.getField(names[i]);
			if (va == null ? vb != null : !va.equals(vb)) {
				return false;
			}
		}
		return true;
	}
}
