/*
 * Provides multi-tap text entry for a phone keypad: each digit or # key owns a row of characters,
 * and repeated presses of one key step through that row, skipping characters the input mode does
 * not allow. The constructor builds allowedChars from the mode bits. nextChar uses it with
 * tapIndex and tapReset to pick each character, changeKey clears that state when a different key
 * arrives, and a one-second Timer can run while a character is still pending. Subclasses supply
 * the editor that receives the keys.
 */
package com.welvitro.mobile.train;

import java.util.Timer;

public abstract class MultiTapTextInput extends UiComponent 
{
	/**
	 * Rows follow DIGIT_KEY_CODES order: key i for 0 to 9 cycles row i, and # cycles row 10, which
	 * holds only a space. Language "el" swaps in the table below.
	 */
	protected static final char TAP_TABLE_LATIN[][] = { {'0','+'}, { '1', '.', '-', '\'', '+', '!', '"', '*', '#', '$', '%', '(', ')', '@', '&', '_', '~', '`', '^', '=', '\\', '|', ',', '/', '?', '<', '>', ':', ';', '[', ']' }, { 'A', 'B', 'C', 'a', 'b', 'c', '2' }, { 'D', 'E', 'F', 'd', 'e', 'f', '3' }, { 'G', 'H', 'I', 'g', 'h', 'i', '4' }, { 'J', 'K', 'L', 'j', 'k', 'l', '5' }, { 'M', 'N', 'O', 'm', 'n', 'o', '6' }, { 'P', 'Q', 'R', 'S', 'p', 'q', 'r', 's', '7' }, { 'T', 'U', 'V', 't', 'u', 'v', '8' }, { 'W', 'X', 'Y', 'Z', 'w', 'x', 'y', 'z', '9' }, { ' ' } };
	protected static final char TAP_TABLE_GREEK[][] = { {' ','0'}, { '1', '.', '-', '\'', '+', '!', '"', '*', '#', '$', '%', '(', ')', '@', '&', '_', '~', '`', '^', '=', '\\', '|', ',', '/', '?', '<', '>', ':', ';', '[', ']' }, { '\u0391', '\u0392', '\u0393', '\u03b1', '\u03b2', '\u03b3', '2' }, { '\u0394', '\u0395', '\u0396', '\u03b4', '\u03b5', '\u03b6', '3' }, { '\u0397', '\u0398', '\u0399', '\u03b7', '\u03b8', '\u03b9', '4' }, { '\u039a', '\u039b', '\u039c', '\u03ba', '\u03bb', '\u03bc', '5' }, { '\u039d', '\u039e', '\u039f', '\u03bd', '\u03be', '\u03bf', '6' }, { '\u03a0', '\u03a1', '\u03a3', '\u03c0', '\u03c1', '\u03c3', '\u03c2', '7' }, { '\u03a4', '\u03a5', '\u03a6', '\u03c4', '\u03c5', '\u03c6', '8' }, { '\u03a7', '\u03a8', '\u03a9', '\u03c7', '\u03c8', '\u03c9', '9' }, { ' ' } };
	protected static final char TAP_TABLE_GREEK_UPPER[][] = { {' ','0'}, { '1', '.', '-', '\'', '+', '!', '"', '*', '#', '$', '%', '(', ')', '@', '&', '_', '~', '`', '^', '=', '\\', '|', ',', '/', '?', '<', '>', ':', ';', '[', ']' }, { '\u0391', '\u0392', '\u0393', '2' }, { '\u0394', '\u0395', '\u0396', '3' }, { '\u0397', '\u0398', '\u0399', '4' }, { '\u039a', '\u039b', '\u039c', '5' }, { '\u039d', '\u039e', '\u039f', '6' }, { '\u03a0', '\u03a1', '\u03a3', '7' }, { '\u03a4', '\u03a5', '\u03a6', '8' }, { '\u03a7', '\u03a8', '\u03a9', '9' }, { ' ' } };
	
	protected int inputMode;
	protected char[] allowedChars = null;

	/** Key codes of the keys 0 to 9 and #. */
	protected static final int DIGIT_KEY_CODES[] = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 35 };

	/**
	 * tapIndex is where the next search in the current key's row starts; tapReset true means no
	 * character is pending.
	 */
	protected volatile boolean tapReset = true;
	protected volatile int tapIndex;
	/**
	 * Compared by changeKey, which leaves it unchanged.
	 */
	protected int  lastKey = 0;
	public TextRenderer2 inputListener;
	protected String language = "en";
	public KeyboardPanel keypad;
	
	protected boolean needsRedraw = false;
	private boolean fullScreen = false;

	public boolean autoAdvance = true;
	
	protected Timer tapTimer = null;

	public MultiTapTextInput(int mode) {
		super();
		this.inputMode = mode;
		attached = true;
		buildAllowedChars(mode);
	}

	protected boolean isAllowedChar(char c) {
		boolean allowed = false;
		for (int i = 0, n = allowedChars.length; i < n; i++) {
			if (allowedChars[i] == c) {
				allowed = true;
				break;
			}
		}
		return allowed;
	}

	/**
	 * Mode bits: 1 digits, 2 and 4 letters, 8 URL symbols, 0x10 space,
	 * 0x80 all symbols (replaces 8 and 0x10).
	 */
	protected void buildAllowedChars(int mode) {
		// Two passes: this one sizes the array and the next fills it in the same bit order, so
		// each bit must add the same count in both; mode 1 | 0x10 gives 11 chars.
		int n = 0;
		if ((mode & 1) > 0)
			n += "0123456789".length();
		if ((mode & 2) > 0)
			if (getLanguage().equals("el"))
				n += "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9".length();
			else
				n += "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length();
		if ((mode & 4) > 0)
			if (getLanguage().equals("el"))
				n += "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9".length();
			else
				n += "abcdefghijklmnopqrstuvwxyz".length();

		if ((mode & 0x80) > 0) {
			final String SYMBOL = " ~`!@#$%^&*()_-+=\\|'\".,/?<>:;[]";
			n += SYMBOL.length();
		} else {
			if ((mode & 8) > 0)
				n += "~_.@".length();

			if ((mode & 0x10) > 0)
				n += " ".length();
		}
		allowedChars = new char[n];

		int k = 0;
		if ((mode & 1) > 0) {
			for (int i = 0, j = "0123456789".length(); i < j; i++, k++)
				allowedChars[k] = "0123456789".charAt(i);
		}
		// Bit 2 fills lower-case letters and bit 4 upper-case ones; the strings counted for them
		// above have the same lengths, so the sizes agree.
		if ((mode & 2) > 0) {
			if (getLanguage().equals("el")) {
				for (int i = 0, j = "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9".length(); i < j; i++, k++)
					allowedChars[k] = "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9".charAt(i);
			} else {
				for (int i = 0, j = "abcdefghijklmnopqrstuvwxyz".length(); i < j; i++, k++)
					allowedChars[k] = "abcdefghijklmnopqrstuvwxyz".charAt(i);
			}
		}
		if ((mode & 4) > 0) {
			if (getLanguage().equals("el")) {
				for (int i = 0, j = "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9".length(); i < j; i++, k++)
					allowedChars[k] = "\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9".charAt(i);
			} else {
				for (int i = 0, j = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length(); i < j; i++, k++)
					allowedChars[k] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i);
			}
		}
		if ((mode & 0x80) > 0) {
			final String SYMBOL = " ~`!@#$%^&*()_-+=\\|'\".,/?<>:;[]";
			for (int i = 0, j = SYMBOL.length(); i < j; i++, k++)
				allowedChars[k] = SYMBOL.charAt(i);
		} else {
			if ((mode & 8) > 0) {
				final String URL = "~_.@";
				for (int i = 0, j = URL.length(); i < j; i++, k++)
					allowedChars[k] = URL.charAt(i);
			}

			if ((mode & 0x10) > 0) {
				final String PASSWORD = " ";
				for (int i = 0, j = PASSWORD.length(); i < j; i++, k++)
					allowedChars[k] = PASSWORD.charAt(i);
			}
		}
	}

	public boolean dispatchKey(int keyCode) {
		// The key code is cast to a char and inserted through the subclass's editor.
		return getKeyMap().insertChar((char) keyCode, false);
	}
	
	protected boolean changeKey(int keyCode) {
		// A different key drops any pending character by resetting the tap state.
		if (keyCode != lastKey) {
			tapReset = true;
			tapIndex = 0;
			
			return true;
		} else
			return false;
	}

	protected char nextChar(int keyCode) {
		final int keyIdx = findKeyIndex(keyCode);
		// Keys outside DIGIT_KEY_CODES clear the tap state and return the code itself as a char.
		if (keyIdx == -1) {
			tapReset = true;
			tapIndex = 0;
			return (char) keyCode;
		} else {
			char c = '\0', prev = '\0';
			
			int start = tapIndex;
			final int n = getLanguage().equals("el")?TAP_TABLE_GREEK[keyIdx].length:TAP_TABLE_LATIN[keyIdx].length, startIdx = start >= n ? start % n : start;
			// Returns the first allowed char at or after tapIndex and moves tapIndex past it;
			// tapReset stays false while the row, wrapping round, holds another allowed char.
			// Example with only lower case allowed, key 2 row A,B,C,a,b,c,2: taps give a (tapIndex
			// 4), b (5), c (6), then a again. A row with one allowed char returns it and resets
			// the tap state; a row with none returns '\0'.
			for (int i = 0, idx = startIdx; i < n; i++, idx = (idx + 1) % n) {
				prev = c;
				c = getLanguage().equals("el")?TAP_TABLE_GREEK[keyIdx][idx]:TAP_TABLE_LATIN[keyIdx][idx];
				if (isAllowedChar(c)) {
					if (prev != '\0') {
						tapReset = false;
						return prev;
					} else {
						tapIndex = idx + 1;
					}
				} else {
					// A disallowed char is dropped, so c keeps the last allowed one, which becomes
					// prev next round.
					c = prev;
				}
			}
			tapReset = true;
			tapIndex = 0;
			
			return c;
		}
	}

	protected int findKeyIndex(int keyCode) {
		// Codes 48 to 57 are '0' to '9' and 35 is '#', so the index found is also the tap-table
		// row.
		for (int i = 0, n = DIGIT_KEY_CODES.length; i < n; i++) 
			if (DIGIT_KEY_CODES[i] == keyCode) 
				return i;
		return -1;
	}
	public String getLanguage() {
		return language;
	}
	public boolean isFullScreen() {
		return fullScreen;
	}
	
    protected void resetTap(){
    	tapReset = true;
		tapIndex = 0;
    }  
    
    protected synchronized void cancelTapTimer()
	{
		if(tapTimer!=null)
		{
			tapTimer.cancel();
			tapTimer = null;
		}
	}
	
	protected void scheduleTapTimer()
	{
		// With no pending character there is nothing to time out.
		if ( tapReset ) 
			return;
		
		// Each call creates a new Timer that runs one RefreshTask after 1000 ms.
		tapTimer = new Timer();
		tapTimer.schedule(new RefreshTask(this, this), 1000L);
	}

	protected abstract TextEditor2 getKeyMap();
	
	public void setFullScreen(boolean full) {
		fullScreen = full;
	}
}
