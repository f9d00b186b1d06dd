/*
 * Runs script lines through TokenScanner.tokenize and turns the tokens into one string. The string
 * holds each token's styleId digit, then each token's text after a space, so kinds and texts can
 * be compared in one assertion.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** The form-script scanner on the project's own script lines, as parseScript reads them. */
public class TokenScannerTest {

	/** The kinds of the tokens (3 keyword, 1 word or number, 5 separator, 6 quoted), then the texts. */
	private static String scan(String line) throws Exception {
		// A semicolon is put in front of every line, and it comes back as a separator, so every
		// expected string starts with the digit 5 and the text ';'.
		Vector tokens = TokenScanner.tokenize(";" + line);
		StringBuffer kinds = new StringBuffer();
		StringBuffer texts = new StringBuffer();
		for (int i = 0; i < tokens.size(); i++) {
			StyleSpan t = (StyleSpan) tokens.elementAt(i);
			kinds.append(t.styleId);
			texts.append(' ').append(t.text);
		}
		return kinds + texts.toString();
	}

	@Test
	public void scriptLinesSplitIntoKeywordsWordsSeparatorsAndQuotedPaths() throws Exception {
		assertEquals("5315115115115 ; CSpinner menuordir ; display name ; add label ; position center ;",
				scan("CSpinner menuordir; display name; add label; position center;"));
		// The double space and the tab give no token, while the comma counts as a separator, just
		// as the semicolons do.
		assertEquals("5315111515 ; ToolBar toolbar ; add button save , back ;",
				scan("ToolBar  toolbar;\tadd button save, back;"));
		assertEquals("5315115165115 ; Button srule ; style flat ; icon 'calendar_day.png' ; group ssub2 ;",
				scan("Button srule; style flat; icon 'calendar_day.png'; group ssub2;"));
		assertEquals("531511111115 ; ViewCss hbig ; style width 90 height 70 vcenter hcenter ;",
				scan("ViewCss hbig; style width 90 height 70 vcenter hcenter;"));
		assertEquals("531651165 ; Image logo \"/a b.png\" ; default value \"Ann\\nB\" ;",
				scan("Image logo \"/a b.png\"; default value \"Ann\\nB\";"));
	}
}
