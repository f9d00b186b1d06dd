/*
 * Splits script text into tokens. A TokenScanner reads the text's UTF-8 bytes and reports each
 * token's type and length, and readToken cuts that many characters from the source at the current
 * position and trims them. parseAll repeats this from the start, skips tokens that are empty after
 * trimming, and wraps the rest in StyleSpan objects.
 */
package com.welvitro.mobile.train;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class ScriptParser {

	TokenScanner lexer = null;

	int position = 0;

	String source = null;

	String token = null;
	int tokenType = 0;

	public ScriptParser(String text) throws UnsupportedEncodingException {
		source = text;
		lexer = new TokenScanner(new ByteArrayInputStream(
				source.getBytes("UTF-8")));
	}

	public void readToken() throws IOException {
		tokenType = lexer.nextTokenByte();
		int length = lexer.getLength();
		token = source.substring(position, position + length).trim();
		// position is the only state that moves through the source; the loop in parseAll stops
		// when it reaches the text length.
		position += length;
	}

	public Vector parseAll() {

		Vector tokens = new Vector();

		try {
			position = 0;
			while (position < source.length()) {
				readToken();
				if (token.length() > 0) {
					tokens.addElement(new StyleSpan((byte) tokenType, token));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Script " + e);
		}

		return tokens;
	}

}
