/*
 * A table-driven scanner that splits character input into integer token codes. Static tables are
 * built once when the class loads: a class index for every char value, a row offset per state, a
 * transition table, an action per state and flag bits per state. nextToken starts at lexicalState
 * and walks the transitions, remembering the last accepting state to get the longest match, then
 * maps that state's action to a return code. It refills the buffer through refillBuffer, which
 * shifts the shared position fields. tokenize bypasses the scanner and hands the text to
 * ScriptParser.
 */
package com.welvitro.mobile.train;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class TokenScanner {
	/**
	 * Holds one class index for each of the 65536 char values; nextToken uses it as the column
	 * within a state's row of the transition table.
	 */
	private static final char[] charClasses = unpackCharClasses(
				"\11\3\1\4\1\11\1\0\1\4\1\11\16\3\4\0\1\4\1\0\1\7\1\0\1\2\2\0\1\12\2\13\1\15\1\0\1\13\1\0" +
				"\1\6\1\14\12\5\1\0\1\13\5\0\32\1\1\13\1\10\1\13\1\0\1\2\1\0\32\2\1\13\1\0\1\13\1\0\41\3\2\0" +
				"\4\2\4\0\1\2\2\0\1\3\7\0\1\2\4\0\1\2\5\0\27\2\1\0\37\2\1\0\u01ca\2\4\0\14\2\16\0\5\2\7\0" +
				"\1\2\1\0\1\2\21\0\160\3\5\2\1\0\2\2\2\0\4\2\1\0\1\2\6\0\1\2\1\0\3\2\1\0\1\2\1\0\24\2" +
				"\1\0\123\2\1\0\213\2\1\0\5\3\2\0\246\2\1\0\46\2\2\0\1\2\6\0\51\2\6\0\1\2\1\0\55\3\1\0\1\3" +
				"\1\0\2\3\1\0\2\3\1\0\1\3\10\0\33\2\4\0\4\2\15\0\6\3\5\0\1\2\4\0\13\3\1\0\1\3\3\0\53\2" +
				"\37\3\4\0\2\2\1\3\143\2\1\0\1\2\10\3\1\0\6\3\2\2\2\3\1\0\4\3\2\2\12\3\3\2\2\0\1\2\17\0" +
				"\1\3\1\2\1\3\36\2\33\3\2\0\131\2\13\3\1\2\16\0\12\3\41\2\11\3\2\2\4\0\1\2\2\0\1\3\30\2\4\3" +
				"\1\2\11\3\1\2\3\3\1\2\5\3\22\0\31\2\3\3\4\0\13\2\65\0\25\2\1\0\22\2\13\0\61\3\66\2\3\3\1\2" +
				"\22\3\1\2\7\3\12\2\2\3\2\0\12\3\1\0\20\2\3\3\1\0\10\2\2\0\2\2\2\0\26\2\1\0\7\2\1\0\1\2" +
				"\3\0\4\2\2\0\1\3\1\2\7\3\2\0\2\3\2\0\3\3\1\2\10\0\1\3\4\0\2\2\1\0\3\2\2\3\2\0\12\3" +
				"\4\2\7\0\2\2\1\0\1\3\2\0\3\3\1\0\6\2\4\0\2\2\2\0\26\2\1\0\7\2\1\0\2\2\1\0\2\2\1\0" +
				"\2\2\2\0\1\3\1\0\5\3\4\0\2\3\2\0\3\3\3\0\1\3\7\0\4\2\1\0\1\2\7\0\14\3\3\2\1\3\13\0" +
				"\3\3\1\0\11\2\1\0\3\2\1\0\26\2\1\0\7\2\1\0\2\2\1\0\5\2\2\0\1\3\1\2\10\3\1\0\3\3\1\0" +
				"\3\3\2\0\1\2\17\0\2\2\2\3\2\0\12\3\1\0\1\2\7\0\1\2\6\3\1\0\3\3\1\0\10\2\2\0\2\2\2\0" +
				"\26\2\1\0\7\2\1\0\2\2\1\0\5\2\2\0\1\3\1\2\7\3\2\0\2\3\2\0\3\3\7\0\3\3\4\0\2\2\1\0" +
				"\3\2\2\3\2\0\12\3\1\0\1\2\20\0\1\3\1\2\1\0\6\2\3\0\3\2\1\0\4\2\3\0\2\2\1\0\1\2\1\0" +
				"\2\2\3\0\2\2\3\0\3\2\3\0\14\2\4\0\5\3\3\0\3\3\1\0\4\3\2\0\1\2\6\0\1\3\16\0\12\3\11\0" +
				"\1\2\6\0\5\3\10\2\1\0\3\2\1\0\27\2\1\0\20\2\3\0\1\2\7\3\1\0\3\3\1\0\4\3\7\0\2\3\1\0" +
				"\3\2\5\0\2\2\2\3\2\0\12\3\20\0\1\2\3\3\1\0\10\2\1\0\3\2\1\0\27\2\1\0\12\2\1\0\5\2\2\0" +
				"\1\3\1\2\7\3\1\0\3\3\1\0\4\3\7\0\2\3\7\0\1\2\1\0\2\2\2\3\2\0\12\3\1\0\2\2\15\0\4\3" +
				"\11\2\1\0\3\2\1\0\51\2\2\3\1\2\7\3\1\0\3\3\1\0\4\3\1\2\5\0\3\2\1\3\7\0\3\2\2\3\2\0" +
				"\12\3\12\0\6\2\1\0\3\3\1\0\22\2\3\0\30\2\1\0\11\2\1\0\1\2\2\0\7\2\3\0\1\3\4\0\6\3\1\0" +
				"\1\3\1\0\10\3\6\0\12\3\2\0\2\3\15\0\60\2\1\3\2\2\7\3\4\0\10\2\10\3\1\0\12\3\47\0\2\2\1\0" +
				"\1\2\1\0\5\2\1\0\30\2\1\0\1\2\1\0\12\2\1\3\2\2\11\3\1\2\2\0\5\2\1\0\1\2\1\0\6\3\2\0" +
				"\12\3\2\0\4\2\40\0\1\2\27\0\2\3\6\0\12\3\13\0\1\3\1\0\1\3\1\0\1\3\4\0\2\3\10\2\1\0\44\2" +
				"\4\0\24\3\1\0\2\3\5\2\13\3\1\0\44\3\11\0\1\3\71\0\53\2\24\3\1\2\12\3\6\0\6\2\4\3\4\2\3\3" +
				"\1\2\3\3\2\2\7\3\3\2\4\3\15\2\14\3\1\2\17\3\2\0\46\2\1\0\1\2\5\0\1\2\2\0\53\2\1\0\u014d\2" +
				"\1\0\4\2\2\0\7\2\1\0\1\2\1\0\4\2\2\0\51\2\1\0\4\2\2\0\41\2\1\0\4\2\2\0\7\2\1\0\1\2" +
				"\1\0\4\2\2\0\17\2\1\0\71\2\1\0\4\2\2\0\103\2\2\0\3\3\40\0\20\2\20\0\126\2\2\0\6\2\3\0\u026c\2" +
				"\2\0\21\2\1\0\32\2\5\0\113\2\3\0\13\2\7\0\15\2\1\0\4\2\3\3\13\0\22\2\3\3\13\0\22\2\2\3\14\0" +
				"\15\2\1\0\3\2\1\0\2\3\14\0\64\2\40\3\3\0\1\2\3\0\2\2\1\3\2\0\12\3\41\0\4\3\1\0\12\3\6\0" +
				"\131\2\7\0\5\2\2\3\42\2\1\3\1\2\5\0\106\2\12\0\37\2\1\0\14\3\4\0\14\3\12\0\12\3\36\2\2\0\5\2" +
				"\13\0\54\2\4\0\32\2\6\0\12\3\46\0\27\2\5\3\4\0\65\2\12\3\1\0\35\3\2\0\13\3\6\0\12\3\15\0\1\2" +
				"\10\0\16\3\1\0\2\3\77\0\5\3\57\2\21\3\7\2\4\0\12\3\21\0\11\3\14\0\3\3\36\2\15\3\2\2\12\3\54\2" +
				"\16\3\14\0\44\2\24\3\10\0\12\3\3\0\3\2\12\3\44\2\2\0\11\2\7\0\53\2\2\0\3\2\20\0\3\3\1\0\25\3" +
				"\4\2\1\3\6\2\1\3\2\2\3\3\1\2\5\0\300\2\72\3\1\0\5\3\u0116\2\2\0\6\2\2\0\46\2\2\0\6\2\2\0" +
				"\10\2\1\0\1\2\1\0\1\2\1\0\1\2\1\0\37\2\2\0\65\2\1\0\7\2\1\0\1\2\3\0\3\2\1\0\7\2\3\0" +
				"\4\2\2\0\6\2\4\0\15\2\5\0\3\2\1\0\7\2\16\0\5\3\32\0\5\3\20\0\2\2\23\0\1\2\13\0\5\3\1\0" +
				"\12\3\1\0\1\2\15\0\1\2\20\0\15\2\3\0\40\2\20\0\15\3\4\0\1\3\3\0\14\3\21\0\1\2\4\0\1\2\2\0" +
				"\12\2\1\0\1\2\3\0\5\2\6\0\1\2\1\0\1\2\1\0\1\2\1\0\4\2\1\0\13\2\2\0\4\2\5\0\5\2\4\0" +
				"\1\2\21\0\51\2\u0a77\0\57\2\1\0\57\2\1\0\205\2\6\0\4\2\3\3\2\2\14\0\46\2\1\0\1\2\5\0\1\2\2\0" +
				"\70\2\7\0\1\2\17\0\1\3\27\2\11\0\7\2\1\0\7\2\1\0\7\2\1\0\7\2\1\0\7\2\1\0\7\2\1\0\7\2" +
				"\1\0\7\2\1\0\40\3\57\0\1\2\u01d5\0\3\2\31\0\11\2\6\3\1\0\5\2\2\0\5\2\4\0\126\2\2\0\2\3\2\0" +
				"\3\2\1\0\132\2\1\0\4\2\5\0\53\2\1\0\136\2\21\0\40\2\60\0\20\2\u0200\0\u19c0\2\100\0\u51fd\2\3\0\u048d\2\103\0" +
				"\56\2\2\0\u010d\2\3\0\20\2\12\3\2\2\24\0\57\2\1\3\4\0\12\3\1\0\37\2\2\3\120\2\2\3\45\0\11\2\2\0" +
				"\147\2\2\0\65\2\2\0\11\2\52\0\15\2\1\3\3\2\1\3\4\2\1\3\27\2\5\3\4\0\1\3\13\0\1\2\7\0\64\2" +
				"\14\0\2\3\62\2\22\3\12\0\12\3\6\0\22\3\6\2\3\0\1\2\1\0\2\2\13\3\34\2\10\3\2\0\27\2\15\3\14\0" +
				"\35\2\3\0\4\3\57\2\16\3\16\0\1\2\12\3\6\0\5\2\1\3\12\2\12\3\5\2\1\0\51\2\16\3\11\0\3\2\1\3" +
				"\10\2\2\3\2\0\12\3\6\0\27\2\3\0\1\2\3\3\62\2\1\3\1\2\3\3\2\2\2\3\5\2\2\3\1\2\1\3\1\2" +
				"\30\0\3\2\2\0\13\2\5\3\2\0\3\2\2\3\12\0\6\2\2\0\6\2\2\0\6\2\11\0\7\2\1\0\7\2\1\0\53\2" +
				"\1\0\16\2\6\0\163\2\10\3\1\0\2\3\2\0\12\3\6\0\u2ba4\2\14\0\27\2\4\0\61\2\u2104\0\u016e\2\2\0\152\2\46\0" +
				"\7\2\14\0\5\2\5\0\1\2\1\3\12\2\1\0\15\2\1\0\5\2\1\0\1\2\1\0\2\2\1\0\2\2\1\0\154\2\41\0" +
				"\u016b\2\22\0\100\2\2\0\66\2\50\0\15\2\3\0\20\3\20\0\20\3\3\0\2\2\30\0\3\2\31\0\1\2\6\0\5\2\1\0" +
				"\207\2\2\0\1\3\4\0\1\2\13\0\12\3\7\0\32\2\4\0\1\2\1\0\32\2\13\0\131\2\3\0\6\2\2\0\6\2\2\0" +
				"\6\2\2\0\3\2\3\0\2\2\3\0\2\2\22\0\3\3\4\0");

	private static final int[] actionTokens = buildTokenActions();

	private static final int[] rowOffsets = buildRowOffsets();

	private static final int[] transitions = buildTransitions();

	/**
	 * Index 1 is reported when no rule matches; index 0 is the fallback for any out-of-range error
	 * number.
	 */
	private static final String[] errorMessages = {
			"Unkown internal scanner error", "Error: could not match input",
			"Error: pushback value was too large" };

	private static final int[] stateFlags = buildStateFlags();

	/**
	 * Static, so every scanner instance shares it; it only changes the code returned for action 14
	 * (2 instead of 1).
	 */
	public static boolean alternateMode = false;

	/**
	 * DFA state during the current match; reset to lexicalState at the start of each token.
	 */
	private int currentState;

	/**
	 * End of the last match, which is where the next token's scan begins; refillBuffer shifts it
	 * when it moves the buffer.
	 */
	private int currentPos;

	private int savedPos;

	/**
	 * Carries the read position across refillBuffer, which shifts it and grows the buffer once it
	 * reaches the buffer's end.
	 */
	private int markedPos;

	/**
	 * Start of the current token; refillBuffer discards everything before it.
	 */
	private int tokenStart;

	/**
	 * Number of valid chars in buffer; reading stops here and refillBuffer appends after it.
	 */
	private int endRead;

	/**
	 * Set once a call has returned -1; later scans then stop at the end of the buffer without
	 * calling read again.
	 */
	private boolean atEof;

	/**
	 * Start state for each token; actions 9, 10, 11 and 13 change it, which affects only the
	 * following tokens.
	 */
	private int lexicalState = 0;

	private char buffer[] = new char[128];

	private boolean atLineStart = true;

	private Reader input;

	public TokenScanner() {
	}

	/**
	 * InputStreamReader without a charset decodes with the platform default charset.
	 */
	public TokenScanner(InputStream stream) {
		this(new InputStreamReader(stream));
	}

	public TokenScanner(Reader reader) {
		this.input = reader;
	}

	/**
	 * Reads (count, value) char pairs and writes value count times, starting at offset, and
	 * returns the next free index. Because the loop is do-while, a count of 0 still writes once.
	 * Example: "\3\0" writes 0 three times.
	 */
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

	/**
	 * Constructs no TokenScanner; the result is whatever ScriptParser.parseAll returns for the
	 * text.
	 */
	public static Vector tokenize(String text) throws UnsupportedEncodingException {
		ScriptParser scan = new ScriptParser(text);
		return scan.parseAll();
	}

	/**
	 * Never returns normally: it always throws an unchecked Error, so callers need no code after
	 * it. A negative or too-large errno falls back to message 0.
	 */
	private void reportScanError(int errno) {
		String message;
		try {message=errorMessages[errno];}
		catch (ArrayIndexOutOfBoundsException e) {message=errorMessages[0];}

		throw new Error(message);
	}

	/**
	 * Fills one entry per possible char value with (count, value) runs. The loop stops after 0x8ac
	 * packed chars (1110 pairs) rather than at packed.length(), and any entry not written stays 0.
	 */
	private static char[] unpackCharClasses(String packed) {
		int i = 0, j = 0;
		char[] result = new char[0x10000];
		int l = 0x8ac;
		while (i < l) {
			int count = packed.charAt(i++);
			char value = packed.charAt(i++);
			do
				result[j++] = value;
			while (--count > 0);
		}
		return result;
	}

	/**
	 * Each int is built from two chars, the first giving the high 16 bits and the second the low
	 * 16 bits; for example "\0\16" yields 14. Several states share an offset and so share one row.
	 */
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

	/**
	 * Subtracts 1 from each stored value, so a stored 0 becomes -1, which nextToken reads as "no
	 * transition". Example: "\17\0" writes -1 fifteen times.
	 */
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

	/**
	 * The packed runs add up to 28 entries (states 0 to 27); the rest of the 214 slots stay 0, and
	 * action 0 matches no case in nextToken's switch.
	 */
	private static int[] buildTokenActions() {
		int[] tmp = new int[213 + 1];
		int offset = 0;
		offset = unpackTokenActions(
				"\3\0\1\4\1\7\3\1\1\3\2\2\1\4\2\5\2\6\1\0\1\2\2\0\1\2\1\5\1\11\1\12\1\13\1\1\1\15\1\5",
				offset, tmp);

		return tmp;
	}

	private static int[] buildRowOffsets() {
		int[] tmp = new int[213 + 1];
		int offset = 0;
		offset = unpackRowOffsets(
				"\0\0\0\16\0\34\0\52\0\70\0\106\0\124\0\142\0\52\0\160\0\176\0\214\0\232\0\250\0\266\0\304\0\322\0\52\0\340\0\356" +
				"\0\52\0\374\0\u010a\0\52\0\52\0\322\0\u0118\0\52",
				offset, tmp);

		return tmp;
	}

	/**
	 * Entries are grouped in rows of 14, one per character class, and a state's row starts at its
	 * row offset.
	 */
	private static int[] buildTransitions() {
		int[] tmp = new int[9455 + 1];
		int offset = 0;
		offset = unpackTransitions(
				"\1\4\1\5\1\6\1\4\1\7\1\10\1\11\1\12\1\4\1\7\1\13\1\11\1\14\1\4\15\15\1\16\15\17\1\20\17\0\3\5" +
				"\1\0\1\5\11\0\3\6\1\0\1\6\14\0\1\7\4\0\1\7\11\0\1\10\1\21\7\0\7\12\1\22\1\23\1\0\4\12\10\13" +
				"\1\24\1\0\1\25\3\13\14\0\1\26\1\27\15\15\15\0\1\30\1\0\15\17\15\0\1\31\6\0\1\32\10\0\11\12\1\0\4\12" +
				"\11\13\1\0\4\13\11\26\1\0\4\26\15\0\1\33\14\0\1\34\1\0",
				offset, tmp);
		return tmp;
	}

	/**
	 * Bit 1 marks an accepting state and bit 8 marks a state that ends the match at once; "\1\11"
	 * stores 9, which sets both.
	 */
	private static int[] buildStateFlags() {
		int[] tmp = new int[213 + 1];
		int offset = 0;
		offset = unpackStateFlags(
				"\3\0\1\11\4\1\1\11\7\1\1\0\1\11\2\0\1\11\2\1\2\11\2\1\1\11",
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
			// Keeps only the current token's chars, moving them to the front. The position fields
			// below are all reduced by the same amount, so they still point at the same chars.
			System.arraycopy(buffer, tokenStart, buffer, 0, endRead - tokenStart);

			endRead -= tokenStart;
			markedPos -= tokenStart;
			currentPos -= tokenStart;
			savedPos -= tokenStart;
			tokenStart = 0;
		}
		// The buffer grows only when the read position has reached its end, to twice markedPos;
		// for example, markedPos 128 with a 128-char buffer gives a 256-char buffer.
		if (markedPos >= buffer.length) {
			/* still: make room */
			char newBuffer[] = new char[markedPos * 2];
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
			buffer = newBuffer;
		}
		// Fills only the free space after endRead. A read of 0 chars counts as "not ended" and
		// returns false.
		int numRead = input.read(buffer, endRead, buffer.length - endRead);
		// Reader.read returns -1 only at end of stream, which is the only case reported as true.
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

	/**
	 * The narrowing keeps -1 as -1 at end of input; codes above 127 would wrap.
	 */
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
		// Valid after nextToken returns: tokenStart is reset on each pass of the action loop, so
		// skipped text never counts toward the length.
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
		// These local copies become stale when refillBuffer moves or replaces the buffer, so they
		// are reloaded right after each refill.
		char localBuffer[] = this.buffer;
		char localCharClasses[] = charClasses;
		int localTransitions[] = transitions;
		int localRowOffsets[] = rowOffsets;
		int localActionTokens[] = actionTokens;
		int localStateFlags[] = stateFlags;
		int currentAction, actionResult, nextState, nextChar;

		// Each pass scans one token; ignored actions go round again from the new currentPos.
		actionLoop: while (true) {
			tmpCurrentPos = this.currentPos;

			// -1 means no accepting state has been reached yet for this token.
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
					// Storing scanPos in markedPos and the match end in currentPos lets
					// refillBuffer shift them; both are read back afterwards.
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
				// The state's row offset plus the char's class gives the index; for example, row
				// offset 14 and class 5 read entry 19.
				nextState = localTransitions[localRowOffsets[currentState] + localCharClasses[nextChar]];
				// With no transition the scan ends, and the last accepting position recorded gives
				// the longest match.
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

			// A scan that never reached an accepting state maps to -1 and so ends up in the
			// default branch.
			actionResult = currentAction >= 0 ? localActionTokens[currentAction] : -1;

			// Several actions share a return code; actions 9, 10, 11 and 13 also switch
			// lexicalState, so the next token starts from a different state.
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
			// Drops the matched text and scans again from currentPos without returning.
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
				// Reached when nothing matched or the action has no case; reportScanError always
				// throws, so control never falls out of the switch.
				reportScanError(1);
			}
		} /* while (true) */
	}

}
