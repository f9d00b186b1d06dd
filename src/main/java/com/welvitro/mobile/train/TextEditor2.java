package com.welvitro.mobile.train;

/**
 * Text target that takes input one character at a time and reports caret, focus and selection.
 */
public interface TextEditor2
{
	public boolean insertChar(char c, boolean just_paste);

	public boolean isAllowedAt(int n);

	public int getCaretPosition();

	public String getText();

	public boolean isEditable();

	public boolean isFocused();

	public boolean hasSelection();

	public int length2();

	public char[] toCharArray2();

	public void clear2();

	public void setText(String text);
}
