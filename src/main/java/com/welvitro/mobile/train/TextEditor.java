/*
 * Operations an editable text component must support: inserting, removing, moving the caret,
 * toggling editability and replacing the text.
 */
package com.welvitro.mobile.train;

public interface TextEditor {
	public void insert(String text);

	public void backspace();

	public void moveCaretRight();

	public void moveCaretLeft();

	public void delete();

	public void setEditable(boolean b);

	public void setText(String s);
}
