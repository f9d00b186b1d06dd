package com.welvitro.mobile.train;

/**
 * Text target that takes input one character at a time, moves its caret and deletes.
 */
public interface TextEditor2
{
	public boolean insertChar(char c, boolean just_paste);

	public boolean isAllowedAt(int n);

	public int getCaretPosition();

	public String getText();

	public boolean moveCaretLeft();

	public boolean moveCaretRight();

	public boolean backspace();

	public int length2();

	public char[] toCharArray2();

	public void clear2();

	public void setText(String text);
}
