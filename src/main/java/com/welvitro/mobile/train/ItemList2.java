/*
 * Row source for a TableView. Subclasses supply the text of each cell, and this class keeps the
 * rows in a Vector and gives empty defaults for press, release, label edits and cell styles.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public abstract class ItemList2 {

	public TableView host;
	protected Vector items = new Vector();

	public void onPress(int row, int col) {
	}

	public void onRelease(int row, int col) {
	}

	public int getCount() {
		return items.size();
	}

	abstract public String getLabel(Object _item, int row, int col);

	/**
	 * By default the suffix is ignored and the plain label is returned.
	 */
	public String getLabelWithSuffix(Object _item, int row, int col,
			String suffix) {
		return getLabel(_item, row, col);
	}

	public void setLabel(Object _item, int row, String value) {
	}

	public Style getCellAt(int row, int col) {
		return null;
	}

	public Object elementAt(int row) {
		// A row at or past the end gives null instead of an exception; a negative row still goes
		// to Vector.elementAt, which throws.
		if (row >= items.size()) {
			return null;
		} else {
			return items.elementAt(row);
		}
	}

	public void addElement(Object item) {
		items.addElement(item);
	}

	public void removeAllElements() {
		items.removeAllElements();
	}

}
