/*
 * Describes a record schema named "files" with dir, name and data fields, keyed on dir plus name.
 * The schema is built once in a static block and shared by every instance.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class FileRecord extends SerialRecord {

	static MenuGroup fileTable = new MenuGroup();

	static {
		fileTable.setName("files");
		Vector children = fileTable.getChildren();

		children.addElement(new FieldItem("dir", 2, ""));
		children.addElement(new FieldItem("name", 2,
				""));
		children.addElement(new FieldItem("data", 3, ""));
		StringHolder key = new StringHolder();
		key.setValues(new String[] { "dir", "name" });
		fileTable.setOwner(key);
	}

	@Override
	public String getSchemaName() {
		return fileTable.getName();
	}

	@Override
	public MenuGroup getSchema() {
		return fileTable;
	}
}
