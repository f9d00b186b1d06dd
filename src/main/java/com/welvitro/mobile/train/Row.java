/*
 * Wraps a Hashtable of column values for one record, where the key "#r" holds an Integer row id
 * and "#t" the table. Two rows with ids are equal when the ids match, and hashCode uses the same
 * id, so such rows work as Hashtable keys; rows lacking values or an id fall back to identity.
 */
package com.welvitro.mobile.train;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

public class Row {
    private final static TypeClasses lock = new TypeClasses();

    private Row() {
    }

    public Row(Hashtable values) {
        this.values = values;
    }

    /**
     * INSTANCE is built with null values, so toString reports it as empty.
     */
    public final static Row INSTANCE = new Row();

    public final static Byte FALSE = new Byte((byte) 0);
    public final static Byte TRUE = new Byte((byte) 1);

    private Hashtable values;

    public Object getValue(String name) {
        return values.get(name);
    }

    public Integer getRowId() {
        return (Integer) values.get("#r");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Row)) {
            return false;
        }
        Row row = (Row) obj;
        if (row.values != null && values != null && row.getRowId() != null && getRowId() != null) {
            return row.getRowId().equals(getRowId());
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        Integer id = values == null ? null : getRowId();
        return id != null ? id.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        if (values == null) {
            return "<emtpy>";
        }
        // Output starts with the table and row id, then lists each other non-null column as
        // name{class}=value, with a Calendar shown as its Date; every entry ends with a comma.
        StringBuffer sb = new StringBuffer();
        sb.append("table=").append(values.get("#t")).append(", ");
        sb.append("rowId=").append(values.get("#r")).append(", ");

        Enumeration names = values.keys();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            if ("#t".equals(name) || "#r".equals(name))
                continue;
            Object value = values.get(name);
            if (value != null) {
                if (value instanceof Calendar) {
                    Calendar c = (Calendar) value;
                    value = c.getTime();
                }
                sb.append(name).append("{").append(value.getClass().getName()).append("}").append("=").append(value).append(", ");
            }
        }

        return sb.toString();
    }

}
