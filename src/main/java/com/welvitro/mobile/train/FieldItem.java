package com.welvitro.mobile.train;

import java.util.Vector;

/**
 * The Class Item.
 */
public class FieldItem {
	
	/** The name. */
	public String name = null;
	
	/** The type. */
	public int type = 0;
	
	/** The items. */
	public Vector items = null;
	
	/** The selected index. */
	public int selectedIndex = -1;
	
	/** The anchor index. */
	public int anchorIndex = -1;
	
	/** The start index. */
	public int startIndex = -1;
	
	/** The end index. */
	public int endIndex = -1;

	/** The selected. */
	public boolean selected = false;
	
	/** The hint. */
	public String hint = null;
	
	/** The tooltip. */
	public String tooltip = null;
	
	/** The children. */
	public Vector children = null;
	
	/** The group. */
	public String group = null;
	
	/** The enabled. */
	public boolean enabled = true;

	/**
	 * Instantiates a new item.
	 *
	 * @param name the name
	 * @param type the type
	 * @param item the item
	 */
	public FieldItem(String name, int type, String item) {
		this.name = name;
		this.type = type;
		// items stays null unless item has non-blank text, so readers must check for null. The
		// item is stored untrimmed.
		if (item != null && item.trim().length() > 0) {
			if (this.items == null) {
				this.items = new Vector();
			} // end if
			this.items.addElement(item);
		} // end if
	}// end constructor
}// end class
