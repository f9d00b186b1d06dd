/*
 * Holds named field values in a Hashtable and converts them to and from bytes, field by field, in
 * the order of the schema's children. Each FieldItem type selects the encoding: 0 is a boolean, 1
 * a long, 2 a UTF string, and 3 an int length followed by the raw bytes. getSchema and
 * getSchemaName throw in this class, so a working record is a subclass that overrides them, since
 * the constructor already calls getSchema. deserialize fills a new instance of the given class
 * rather than this one.
 */
package com.welvitro.mobile.train;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class SerialRecord {
    private Hashtable fields;
    private int version;

    public SerialRecord() {
        fields = null;
        version = -1;
        // The initial table size comes from the schema, so constructing this class itself throws
        // IllegalArgumentException.
        fields = new Hashtable(getSchema().getChildCount());
    }

    public SerialRecord deserialize(Class custom, byte[] content)
    throws IOException, IllegalAccessException, InstantiationException {
        SerialRecord instance = (SerialRecord) custom.newInstance();
        ByteArrayInputStream bais = new ByteArrayInputStream(content);
        DataInputStream dais = new DataInputStream(bais);
        Vector fields = instance.getSchema().getChildren();

        for (int i = 0; i < fields.size(); i++) {
            FieldItem fi = (FieldItem) fields.elementAt(i);
            String fieldName = fi.name;

            // An unknown type code reads nothing, which matches serialize, since it writes nothing
            // for that code either.
            if (fi.type == 0)
                instance.setField(fieldName, new Boolean(dais.readBoolean()));
            else if (fi.type == 3) {
                int length = dais.readInt();
                byte bytes[] = new byte[length];

                dais.read(bytes, 0, length);
                instance.setField(fieldName, bytes);
            } else if (fi.type == 1) {
                instance.setField(fieldName, new Long(dais.readLong()));
            } else if (fi.type == 2) {
                instance.setField(fieldName, dais.readUTF());
            }
        }

        dais.close();
        bais.close();

        return instance;
    }

    /**
     * The version starts at -1. serialize never writes it; only toString shows it.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public MenuGroup getSchema() {
        throw new IllegalArgumentException();
    }

    public String getSchemaName() {
        throw new IllegalArgumentException();
    }

    public void setField(String key, Object value) {
        fields.put(key, value);
    }

    public Object getField(String key) {
        return fields.get(key);
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        Vector fields = getSchema().getChildren();

        for (int i = 0; i < fields.size(); i++) {
            FieldItem fi = (FieldItem) fields.elementAt(i);
            String fieldName = fi.name;
            // Each field needs a value of its type's wrapper, or a byte array for type 3. A
            // missing value leads to a NullPointerException during the write. Example: a boolean
            // true and then the string "ab" encode as 01, then 00 02 61 62.
            Object value = getField(fieldName);

            if (fi.type == 0)
                daos.writeBoolean(((Boolean) value).booleanValue());
            else if (fi.type == 3) {
                byte[] bytes = (byte[]) value;

                daos.writeInt(bytes.length);
                daos.write(bytes, 0, bytes.length);
            } else if (fi.type == 1) {
                daos.writeLong(((Long) value).longValue());
            } else if (fi.type == 2) {
                daos.writeUTF((String) value);
            }
        }

        daos.flush();
        daos.close();

        return baos.toByteArray();
    }

    /**
     * Reads the bytes into a new instance of this object's own runtime class and leaves this
     * object unchanged.
     */
    public SerialRecord deserializeSelf(byte[] content) throws IOException,
    IllegalAccessException, InstantiationException {
        return deserialize(getClass(), content);
    }

    @Override
    public String toString() {
        return new StringBuffer().append(version).append(", ").append(fields)
        .toString();
    }
}
