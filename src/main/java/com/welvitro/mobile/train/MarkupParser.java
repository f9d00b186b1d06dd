/*
 * Turns markup text into a flat array of Attributes. tokenize splits the text into typed tokens,
 * then parse walks them with nextToken, emitting string, line-feed, carriage-return and back
 * elements and handing each tag to parseElement, which reads the name and KEY=value pairs through
 * parseAttribute. Tags open and close with @, values may be single-quoted, and a backslash escapes
 * the next character. The token arrays, count, index and current token are instance fields that
 * each parse call resets.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

/**
 * Parser for a simple inline markup language.
 */
public class MarkupParser {
    /**
     * Parallel arrays holding the tokens, sized by tokenize for each input. Types are 0 tag delimiter, 1 string, 2
     * assignment, 3 line feed, 4 carriage return, 5 back and 6 end of input.
     */
    String tokens[] = new String[100];
    int tokenTypes[] = new int[100];
    int tokenCount = 0;
    /**
     * Type and text of the current token, set by nextToken.
     */
    int tokenType = 0;
    /**
     * Position of the next token to read; parse sets it to 0 after tokenize.
     */
    int tokenIndex = 0;
    String tokenText;
    
    /**
     * Empty text is dropped, so back-to-back separators add no empty strings; quoted text bypasses
     * this, so '' still gives an empty string.
     */
    private void addToken(String token) {
        if( token.length() > 0 ) {
            tokens[ tokenCount ] = token;
            tokenTypes[tokenCount++] = 1; // string
        }
    }
    
    private void tokenize(String str) {
        tokenCount = 0;
        // Each character adds at most two tokens, plus the final text and end marker.
        tokens = new String[ 2 * str.length() + 2 ];
        tokenTypes = new int[ 2 * str.length() + 2 ];
        int index = 0;
        boolean finished = index >= str.length();
        boolean inTag = false;
        // Counts loop passes; after 1000 the scan stops, and only text already collected is kept.
        int indices = 0;
        String cur = "";
        boolean inQuote = false;
        
        while( !finished ) {
            indices++;
            
            if(indices > 1000)
            {
                break;
            }
            
            char c = ' ';
            boolean escaped = false;

            if( index >= str.length() ) {
                finished = true;
            } else {
                finished = false;
            }
            
            if( finished ) {
                break;
            }
            
            if( !finished ) {
                c = str.charAt(index);
            }
            
            // A backslash takes the following character and marks it escaped; a backslash at the
            // very end becomes a space and ends the scan.
            if( c == '\\' ) {
                if( index + 1 < str.length() ) {
                    c = str.charAt( ++index );
                    escaped = true;
                } else {
                    c = ' ';
                    finished = true;
                }
            }
            
            // Inside quotes every character is kept until an unescaped quote, so \' keeps a quote
            // in the value; the closing quote emits the collected text even when it is empty.
            if( inQuote ) {
                if( !finished && ( c != '\'' || escaped ) ) 
                    {
                    cur += c;
                    }
                if( ( c == '\'' && !escaped ) || finished ) {
                    inQuote = false;
                    tokens[tokenCount] = cur;
                    tokenTypes[tokenCount++] = 1; // string
                    cur = "";
                }
            } else if( inTag ) {
                // In a tag, @ closes it, = becomes an assignment, a quote starts a quoted value
                // and a space separates words.
                if( c == '@' ) {
                    addToken( cur );
                    cur = "";
                    tokenTypes[tokenCount++] = 0; // tag delimiter
                    inTag = false;
                } else if( c == '=' ) {
                    addToken( cur );
                    cur = "";
                    tokenTypes[tokenCount++] = 2; // assignment
                } else if( c == '\'' ) {
                    addToken( cur );
                    cur = "";
                    inQuote = true;
                } else if( c == ' ' ) {
                    addToken( cur );
                    cur = "";
                } else {
                    cur += c;
                }
            } else {
                // Outside tags, an unescaped @ opens a tag and \n, \b and \r become control
                // tokens; any other escaped character is kept as text, e.g. \@ adds a literal @.
                if( c == '@' && !escaped ) {
                    addToken( cur );
                    cur = "";
                    tokenTypes[tokenCount++] = 0; // tag delimiter
                    inTag = true;
                } else if( escaped && c == 'n' ) {
                    addToken( cur );
                    cur = "";
                    tokenTypes[tokenCount++] = 3; // line feed
                } else if( escaped && c == 'b' ) {
                    addToken( cur );
                    cur = "";
                    tokenTypes[tokenCount++] = 5; // back
                } else if( escaped && c == 'r' ) {
                    addToken( cur );
                    cur = "";
                    tokenTypes[tokenCount++] = 4; // carriage return
                } else { 
                    cur += c;
                }
            }
            
            index++;
            
            if(finished) break;

        }

        // Flushes trailing text; every token list ends with one end-of-input token. Example: Hi
        // @img src='a b'@! gives the string "Hi ", a delimiter, "img", "src", an assignment, "a
        // b", a delimiter, "!" and the end token.
        addToken( cur );
        tokenTypes[tokenCount++] = 6; // end of input
    }
    
    /**
     * Reads the tag name, then attributes, until the closing delimiter (which it consumes) or end
     * of input. On the example it stores the name img and SRC = a b, leaving "!" as the current
     * token.
     */
    private void parseElement(Attributes element) {
        // Current token is the tag delimiter; the next one is the object name
        nextToken();
        if( tokenType == 1 /* string */ ) {
            element.setValue( Attributes.KEY_NAME, tokenText );
            nextToken();
        } else {
            // The element stays in the list without a name, and parse carries on from the current
            // token.
            reportError("Object name expected");
            return;
        }
        
        while( true ) {
            switch( tokenType ) {
            case 1: // string
                parseAttribute(element);
                // Advances one token unless parseAttribute stopped at the closing delimiter.
                if( tokenType != 0 /* tag delimiter */ ) {
                    nextToken();
                }
                break;
            case 0: // tag delimiter
                nextToken();
                return;
            case 6: // end of input
                return;
            // Stray tokens inside a tag, such as an assignment with no name before it, are
            // skipped.
            default:
                nextToken();
                break;
            }
        }
    }
    
    private void parseAttribute(Attributes element) {
        // Names are upper-cased and values kept as written, so src='a b' is stored under SRC.
        String key = tokenText.toUpperCase();

        nextToken();

        // On error the offending token stays current, so parseElement can still see a closing
        // delimiter.
        if( tokenType != 2 /* assignment */ ) {
            reportError("Sign = expected after attribute name");
            return;
        }

        nextToken();

        if( tokenType != 1 /* string */ ) {
            reportError("Value for attribute expected");
            return;
        }
        element.setValue( key, tokenText );
    }
    
    private void nextToken() {
        // Past the last token it keeps reporting end of input, so the parse loops always reach
        // case 6.
        if( tokenIndex >= tokenCount ) {
            tokenText = "";
            tokenType = 6 /* end of input */;
        } else {
            tokenText = tokens[tokenIndex];
            tokenType = tokenTypes[tokenIndex++];
        }
    }
    
    /**
     * Errors are only printed; parsing continues.
     */
    private void reportError(String error) {
        System.err.println(error);
    }

    /**
     * Parses the given text into a list of elements.
     * @param text The text to parse.
     * @return The elements parsed in the text.
     */
    public Attributes[] parse( String text ) {
        // tokenize replaces the token arrays, then the first token is loaded before the loop.
        tokenize(text);
        Vector elementList = new Vector();
        tokenIndex = 0;
        nextToken();
        
        while( true ) {
            switch( tokenType ) {
            case 0: // tag delimiter
                Attributes newElement = new Attributes( Attributes.OBJECT, tokenText );
                elementList.addElement( newElement );
                // parseElement moves past the tag's tokens itself.
                parseElement(newElement);
                break;
            case 1: // string
                elementList.addElement( new Attributes( Attributes.STRING, tokenText ));
                nextToken();
                break;
            case 3: // line feed
                elementList.addElement( new Attributes( Attributes.LF ));
                nextToken();
                break;
            case 4: // carriage return
                elementList.addElement( new Attributes( Attributes.CR ));
                nextToken();
                break;
            case 5: // back
                elementList.addElement( new Attributes( Attributes.BACK ));
                nextToken();
                break;
            case 6: // end of input
                Attributes[] grs = new Attributes[ elementList.size() ];
                
                for( int i=0; i<grs.length; ++i ) {
                    grs[i] = (Attributes)elementList.elementAt(i);
                }
                return grs;
            // Other token types here, such as an assignment left over from a malformed tag, are
            // skipped.
            default:
                nextToken();
            }
        }
    }
}
