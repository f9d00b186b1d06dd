/*
 * Joins several PaddedTextField segments into one editable text. Only the segment at activeIndex
 * takes edits, and global caret positions are found by adding up the lengths of the segments
 * before it. Caret moves step into a neighbouring segment once the current one cannot move further
 * and reports isValid. onTextChanged is an empty hook that receives the joined text after each
 * insert, delete or clear. Once clear2 runs, segments is null and every other method throws
 * NullPointerException.
 */
package com.welvitro.mobile.train;

public abstract class CompositeTextInput implements TextEditor2
{
	/**
	 * Index of the segment that receives edits; isAllowedAt and the caret moves change it.
	 */
	protected int activeIndex = 0;

	protected PaddedTextField[] segments;

	public CompositeTextInput(PaddedTextField[] segments)
	{
		this.segments = segments;
	}

	@Override
	public boolean insertChar(char ch, boolean select)
	{
		boolean success = segments[activeIndex].insertChar(ch, select);
		onTextChanged(getText());

		return success;
	}

	/**
	 * Returns true when there are no segments.
	 */
	public boolean isComplete()
	{
		for (int i = 0; i < segments.length; i++)
		{
			if (!segments[i].isValid())
				return false;
		}

		return true;
	}

	@Override
	public boolean isAllowedAt(int index)
	{
		if (index < 0)
			return false;

		// The global index maps to a segment by subtracting lengths: with lengths 3 and 4, index 5
		// skips the first segment and lands in segment 1 at offset 2. An index equal to or past
		// the total length returns false.
		for (int i = 0; i < segments.length; i++)
		{
			int size = segments[i].length2();
			if (index < size)
			{
				// The method returns true here whatever this segment call returns.
				segments[i].isAllowedAt(index);
				activeIndex = i;
				return true;
			}

			index -= size;
		}

		return false;
	}

	public void clear()
	{
		for (int i = 0; i < segments.length; i++)
		{
			segments[i].clear();
		}

		onTextChanged(getText());
	}

	public void onTextChanged(String text)
	{
	}

	public int getActiveIndex()
	{
		return activeIndex;
	}

	@Override
	public int getCaretPosition()
	{
		// The global caret is the local caret plus the lengths of all earlier segments: a caret at
		// 1 in segment 1 after a segment of length 3 gives 4.
		int caret = segments[activeIndex].getCaretPosition();
		for (int i = 0; i < activeIndex; i++)
			caret += segments[i].length2();

		return caret;
	}

	@Override
	public String getText()
	{
		StringBuffer strBuffer = new StringBuffer();
		for (int i = 0; i < segments.length; i++)
			strBuffer.append(segments[i].toCharArray2());

		return new String(strBuffer);
	}

	@Override
	public boolean moveCaretLeft()
	{
		// Steps back only if the local move fails or the caret falls below 0, the segment is valid
		// and it is not the first one; the caret then goes to the last character of the previous
		// segment. Every other path returns true.
		if (!segments[activeIndex].moveCaretLeft() || segments[activeIndex].getCaretPosition() < 0)
		{
			if (segments[activeIndex].isValid() && activeIndex != 0)
			{
				activeIndex--;
				return segments[activeIndex].isAllowedAt(segments[activeIndex].getText().length() - 1);
			}
		}

		return true;
	}

	@Override
	public boolean moveCaretRight()
	{
		// Mirrors moveCaretLeft: the caret reaching getMaxSize counts as a failed move, and the
		// next segment starts at offset 0.
		if (!segments[activeIndex].moveCaretRight() || segments[activeIndex].getCaretPosition() >= segments[activeIndex].getMaxSize())
		{
			if (segments[activeIndex].isValid() && activeIndex != segments.length - 1)
			{
				activeIndex++;
				return segments[activeIndex].isAllowedAt(0);
			}
		}

		return true;
	}

	@Override
	public boolean backspace()
	{
		if (!moveCaretLeft())
			return false;

		// Deletes only after moveCaretLeft may have moved back a segment.
		return delete();
	}

	public boolean delete()
	{
		boolean success = segments[activeIndex].deleteAtCaret();

		onTextChanged(getText());

		return success;
	}

	@Override
	public int length2()
	{
		int size = 0;
		for (int i = 0; i < segments.length; i++)
			size += segments[i].length2();

		return size;
	}

	@Override
	public char[] toCharArray2()
	{
		return getText().toCharArray();
	}

	@Override
	public void clear2()
	{
		for (int i = 0; i < segments.length; i++)
			segments[i] = null;

		segments = null;
	}
}
