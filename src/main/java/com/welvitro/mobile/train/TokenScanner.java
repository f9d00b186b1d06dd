package com.welvitro.mobile.train;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class TokenScanner {
	private static final char[] charClasses = unpackCharClasses("");

	private static final int[] actionTokens = buildTokenActions();

	private static final int[] rowOffsets = buildRowOffsets();

	private static final int[] transitions = buildTransitions();

	private static final String[] errorMessages = {
			"Unkown internal scanner error", "Error: could not match input",
			"Error: pushback value was too large" };

	private static final int[] stateFlags = buildStateFlags();

	public static boolean alternateMode = false;

	private int currentState;

	private int currentPos;

	private int savedPos;

	private int markedPos;

	private int tokenStart;

	private int endRead;

	private boolean atEof;

	private int lexicalState = 0;

	private char buffer[] = new char[128];

	private boolean atLineStart = true;

	private Reader input;

	public TokenScanner() {
	}

	public TokenScanner(InputStream stream) {
		this(new InputStreamReader(stream));
	}

	public TokenScanner(Reader reader) {
		this.input = reader;
	}

	private static int unpackTokenActions(String packed, int offset, int[] actions) {
		int i = 0; /* index in packed string */
		int j = offset; /* index in unpacked array */
		int l = packed.length();
		while (i < l) {
			int count = packed.charAt(i++);
			int action = packed.charAt(i++);

			do
				actions[j++] = action;
			while (--count > 0);
		}
		return j;
	}

	public static Vector tokenize(String text) throws UnsupportedEncodingException {
		ScriptParser scan = new ScriptParser(text);
		return scan.parseAll();
	}

	private void reportScanError(int errno) {
		String message;
		try {message=errorMessages[errno];}
		catch (ArrayIndexOutOfBoundsException e) {message=errorMessages[0];}

		throw new Error(message);
	}

	private static char[] unpackCharClasses(String packed) {
		int i = 0, j = 0;
		char[] result = new char[0x10000];
		int l = 0x678;
		while (i < l) {
			int count = packed.charAt(i++);
			char value = packed.charAt(i++);
			do
				result[j++] = value;
			while (--count > 0);
		}
		return result;
	}

	private static int unpackRowOffsets(String packed, int offset, int[] rows) {
		int i = 0; /* index in packed string */
		int j = offset; /* index in unpacked array */
		int l = packed.length();
		while (i < l) {
			int high = packed.charAt(i++) << 16;
			rows[j++] = high | packed.charAt(i++);
		}
		return j;
	}

	private static int unpackTransitions(String packed, int offset, int[] transitions) {
		int i = 0; /* index in packed string */
		int j = offset; /* index in unpacked array */
		int l = packed.length();
		while (i < l) {
			int count = packed.charAt(i++);
			int value = packed.charAt(i++) - 1;
			do
				transitions[j++] = value;
			while (--count > 0);
		}
		return j;
	}

	private static int unpackStateFlags(String packed, int offset, int[] flagArray) {
		int i = 0; /* index in packed string */
		int j = offset; /* index in unpacked array */
		int l = packed.length();
		while (i < l) {
			int count = packed.charAt(i++);
			int value = packed.charAt(i++);
			do
				flagArray[j++] = value;
			while (--count > 0);
		}
		return j;
	}

	private static int[] buildTokenActions() {
		int[] tmp = new int[213 + 1];
		int offset = 0;
		offset = unpackTokenActions(
				"",
				offset, tmp);

		return tmp;
	}

	private static int[] buildRowOffsets() {
		int[] tmp = new int[213 + 1];
		int offset = 0;
		offset = unpackRowOffsets(
				"",
				offset, tmp);

		return tmp;
	}

	private static int[] buildTransitions() {
		int[] tmp = new int[9455 + 1];
		int offset = 0;
		offset = unpackTransitions(
				"",
				offset, tmp);
		return tmp;
	}

	private static int[] buildStateFlags() {
		int[] tmp = new int[213 + 1];
		int offset = 0;
		offset = unpackStateFlags(
				"",
				offset, tmp);

		return tmp;
	}

	/**
	 * Refills the input buffer.
	 * 
	 * @return <code>false</code>, iff there was new input.
	 * 
	 * @exception IOException
	 *                if any I/O-Error occurs
	 */
	private boolean refillBuffer() throws IOException {
		/* first: make room (if you can) */
		if (tokenStart > 0) {
			System.arraycopy(buffer, tokenStart, buffer, 0, endRead - tokenStart);

			endRead -= tokenStart;
			markedPos -= tokenStart;
			currentPos -= tokenStart;
			savedPos -= tokenStart;
			tokenStart = 0;
		}
		if (markedPos >= buffer.length) {
			/* still: make room */
			char newBuffer[] = new char[markedPos * 2];
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
			buffer = newBuffer;
		}
		int numRead = input.read(buffer, endRead, buffer.length - endRead);
		if (numRead < 0) {
			return true;
		} else {
			endRead += numRead;
			return false;
		}
	}

	public final void setLexicalState(int lexicalState) {
		this.lexicalState = lexicalState;
	}

	public byte nextTokenByte() throws IOException {
		return (byte) nextToken();
	}

	public int getLength() {
		return getMatchLength();
	}

	/**
	 * Returns the length of the matched text region.
	 */
	public final int getMatchLength() {
		return currentPos - tokenStart;
	}

	/**
	 * Resumes scanning until the next regular expression is matched, the end of
	 * input is encountered or an I/O-Error occurs.
	 * 
	 * @return the next token
	 * @exception IOException
	 *                if any I/O-Error occurs
	 */
	public int nextToken() throws java.io.IOException {
		int tmpCurrentPos;

		/* cache references to all these arrays in registers */
		int localEndRead = this.endRead;
		char localBuffer[] = this.buffer;
		char localCharClasses[] = charClasses;
		int localTransitions[] = transitions;
		int localRowOffsets[] = rowOffsets;
		int localActionTokens[] = actionTokens;
		int localStateFlags[] = stateFlags;
		int currentAction, actionResult, nextState, nextChar;

		actionLoop: while (true) {
			tmpCurrentPos = this.currentPos;

			currentAction = -1;

			tokenStart = tmpCurrentPos;
			markedPos = tmpCurrentPos;
			currentState = lexicalState;

			/* position of the next character to read */
			int scanPos = tmpCurrentPos;

			/* try to find the longest match */
			matchLoop: do {
				int nextPos;
				if (scanPos < localEndRead) {
					nextPos = scanPos + 1;
					nextChar = localBuffer[scanPos];
				} else if (atEof) {
					nextChar = -1;
					break matchLoop;
				} else {
					/*
					 * store back cached positions
					 */
					markedPos = scanPos;
					this.currentPos = tmpCurrentPos;
					/*
					 * fill input buffer
					 */
					boolean eof = refillBuffer();
					/*
					 * restore cached positions
					 */
					scanPos = markedPos;
					tmpCurrentPos = this.currentPos;
					localBuffer = this.buffer;
					localEndRead = this.endRead;
					if (eof) {
						nextChar = -1;
						break matchLoop;
					}
					nextPos = scanPos + 1;
					nextChar = localBuffer[scanPos];
				}
				nextState = localTransitions[localRowOffsets[currentState] + localCharClasses[nextChar]];
				if (nextState == -1)
					break matchLoop;
				currentState = nextState;
				int stateFlags = localStateFlags[currentState];
				/* if this state is accepting then mark this position */
				if ((stateFlags & 1) == 1) {
					currentAction = currentState;
					tmpCurrentPos = nextPos;
					/* is this action no lookahead? */
					if ((stateFlags & 8) == 8) {
						break matchLoop;
					}
				}
				scanPos = nextPos;
			} while (true);

			/* store the end of the match */
			this.currentPos = tmpCurrentPos;

			actionResult = currentAction >= 0 ? localActionTokens[currentAction] : -1;

			switch (actionResult) {
			case 1:
				return 1;
			case 14:
				return alternateMode ? 2 : 1;
			case 7:
				return 3;
			case 4:
				return 4;
			case 3:
				return 5;
			case 2:
				return 6;
			case 5:
				return 7;
			case 12:
				return 9;
			case 8:
				return 2;
			case 6:
				return 8;
			case 9:
				setLexicalState(1);
				return 7;
			case 10:
				setLexicalState(0);
				return 7;
			case 13:
				setLexicalState(2);
				return 8;
			case 11:
				setLexicalState(0);
				return 8;
			case 27: {
				/* ignore */
				continue actionLoop;
			}
			case 18: {
				/* ignore */
				continue actionLoop;
			}
			case 16: {
				/* ignore */
				continue actionLoop;
			}
			case 17: {
				/* ignore */
				continue actionLoop;
			}
			case 19: {
				/* ignore */
				continue actionLoop;
			}
			case 21: {
				/* ignore */
				continue actionLoop;
			}
			case 23: {
				/* ignore */
				continue actionLoop;
			}
			case 15: {
				/* ignore */
				continue actionLoop;
			}
			case 26: {
				/* ignore */
				continue actionLoop;
			}
			case 24: {
				/* ignore */
				continue actionLoop;
			}
			case 20: {
				/* ignore */
				continue actionLoop;
			}
			case 22: {
				/* ignore */
				continue actionLoop;
			}
			case 28: {
				/* ignore */
				continue actionLoop;
			}
			case 25: {
				/* ignore */
				continue actionLoop;
			}
			default:
				/* check for the different meta actions */
				if (nextChar == -1 && tokenStart == markedPos) {
					atEof = true;
					return -1;
				}
				reportScanError(1);
			}
		} /* while (true) */
	}

}
