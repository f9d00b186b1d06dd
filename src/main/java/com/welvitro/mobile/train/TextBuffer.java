package com.welvitro.mobile.train;

/**
 * Provides a character buffer that is appended to when inserts/edits are sent.
 */
public class TextBuffer implements TextEditor2 {

	/**
	 * Current location within the buffer.
	 */
	protected int caret = 0;

	/**
	 * Size of the buffer contents.
	 */
	protected int length = 0;

	/**
	 * The buffer.
	 */
	protected char[] chars;

	/**
	 * Create the text buffer with the indicated size.
	 */
	public TextBuffer(final int maxLength) {
		// maxLength must be zero or more; otherwise chars stays null and any call that reads chars
		// throws NullPointerException.
		if (maxLength >= 0) {
			chars = new char[maxLength];
		}
	}

	/**
	 * Returns false when replace is set and the buffer is full, or when the caret ends at
	 * chars.length; each successful edit calls onTextChanged.
	 */
	@Override
	public synchronized boolean insertChar(final char value, final boolean replace) {

		// Trap insertion on a full buffer in replace mode.
		if (length < chars.length || replace == false) {

			// Fix caret position to end of buffer.
			if (caret >= length) {
				caret = length;
			}

			// Pull the caret back within the buffer.
			while (caret > chars.length) {
				moveCaretLeft(); // Adjust the caret position.
			}
			while (caret < 0) {
				moveCaretRight(); // Adjust the caret position.
			}

			// Handle insertion within bounds of the buffer.
			if (caret < chars.length) {
				// With replace set and the caret inside the text, the tail shifts right and the
				// character is inserted; the outer check keeps length below chars.length, so the
				// shift fits.
				if (replace && caret != length) {
					if (caret != length) {
						// Shift characters to the right for insertion point.
						System.arraycopy(chars, caret, chars, caret + 1, length - caret);
					}
					chars[caret] = value;
					length++;
				} else {
					// Otherwise the character at the caret is overwritten and length grows only
					// when writing at the end; the caret is not advanced.
					chars[caret] = value;
					if (caret == length) {
						length++;
					}
				}
				onTextChanged(getText());
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isAllowedAt(final int pos) {
		// Moves the caret as a side effect; pos may exceed the text length up to chars.length, and
		// insertChar pulls it back to length.
		if (pos >= 0 && pos <= chars.length) {
			caret = pos;
			return true;
		}
		return false;
	}

	public void onTextChanged(final String value) {
	}

	@Override
	public int getCaretPosition() {
		return caret;
	}

	/**
	 * Returns the maximum number of characters supported.
	 *
	 * @return Largest size number of characters supported in this buffer.
	 */
	public int getMaxSize() {
		return chars.length;
	}

	@Override
	public String getText() {
		return new String(chars, 0, length);
	}

	@Override
	public boolean moveCaretLeft() {
		// Moves the caret one place left; false at position 0.
		if (caret > 0) {
			caret--;
			return true;
		}
		return false;
	}

	@Override
	public boolean moveCaretRight() {
		// Moves the caret one place right, stopping at the end of the text.
		if (caret < this.length && caret < chars.length) {
			caret++;
			return true;
		}
		return false;
	}

	@Override
	public boolean backspace() {
		// Works as a backspace: steps left, then deletes the character now under the caret;
		// nothing happens at position 0.
		return this.moveCaretLeft() ? deleteAtCaret() : false;
	}

	public boolean deleteAtCaret() {
		// Removes the character at the caret and zeroes the freed last slot; the caret stays put,
		// so "abc" with caret 1 becomes "ac".
		if (caret >= 0 && caret < length) {
			length--;
			if (caret != length) {
				System.arraycopy(chars, caret + 1, chars, caret, this.length - caret);
			}
			chars[this.length] = 0;
			onTextChanged(getText());
			return true;

		}
		return false;
	}

	@Override
	public int length2() {
		return length;
	}

	/**
	 * Returns the buffer's contents which may have unused buffer characters
	 * appended that have not been cleared.
	 */
	@Override
	public char[] toCharArray2() {
		// Returns the live array, so writes through it change the buffer.
		return chars;
	}

	@Override
	public void clear2() {
		// After this every call that reads chars throws NullPointerException.
		chars = null;
	}

	/**
	 * Sets the contents of the buffer for rendering/editing.
	 */
	@Override
	public void setText(final String item) {

		// Default item before converting to char array.
		final int max = (item != null ? item.length() : 0);
		// Text longer than the buffer is cut to chars.length, unused slots are zero-filled and the
		// caret moves to the end; null empties the buffer.
		for (int index = 0; index < chars.length; index++) {
			chars[index] = index < max ? item.charAt(index) : 0;
		}
		length = max > chars.length ? chars.length : max;
		caret = length;
		onTextChanged(getText());
	}
}
