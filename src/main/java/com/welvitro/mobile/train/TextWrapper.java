package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;

class TextWrapper {
  protected char[] chars;       // characters of the text
  protected int[]  lineBreaks;  // line breaks in the shape: start, end, start, end, start, end...
  protected int    lineCount;   // number of lines

  /**
   * Constructs the TextWrapper with given text, text font and wrapping width.
   * The text has to be longer than 0 characters and the width has to be 
   * greater than 0 to have any effect.
   */
  public TextWrapper(String text, Font font, int width) {
    wrap(text, font, width);
  }  

  /**
   * Sets the char array to be the given String and starts an empty line
   * break array with room for one line.
   * @param s the source text
   */
  private void setSource(String s) {
    chars = s.toCharArray();
    lineBreaks = new int[2];
    lineCount = 0;
  }

  /**
   * Wraps the given text, which has to be of greater length than 0 characters
   * and width greater than 0 to have any effect. Replaces the old wrapping.
   * @param text      
   * @param font
   * @param width
   */
  public void wrap(String text, Font font, int width) {
    clear();    
    if(text != null && font != null && width > 0) {
      final int length = text.length();
      setSource(text);
	  int lineStart = 0;
	  // Starting at 2 and breaking at width - 2 leaves about 2 pixels each side. With width 100, a
	  // line breaks once its characters reach 96 pixels.
	  int lineWidth = 2;
      int lastSpace = -1, nextSpace = -1;
	  for(int i = 0; i < length; i++) {
        final char cc = chars[i];
		// a new line character always ends the line
        if(cc == '\n') {
          addLine(lineStart, i);
          chars[i] = '\n';
          nextSpace = lineStart = i + 1;
		  lineWidth = 2;
        } else {
			// spaces at the start of a line are skipped
			if(cc == ' ') {
			  // A space at the start of a line is skipped by moving lineStart past it.
			  if(lineStart == i) {
			    lineStart++;
				lastSpace = i;
				continue;
			  }
			  lastSpace = i;
			}
			
			lineWidth += font.charWidth(cc);
			if(lineWidth >= width-2) {
				// break after the last space of the line if there is one
				if(lastSpace > lineStart) {
 				i = lastSpace + 1;
			  } else if(i == lineStart) {
				i++;
			  }
				addLine(lineStart, i);
				nextSpace = lineStart = i;
				i--;
				lineWidth = 2;
			} else {
				nextSpace = lastSpace;
			}
		}
		lastSpace = nextSpace;
      }
      addLine(lineStart, length);
    }
  }

  /**
   * Clears the wrapping.
   */
  public void clear() {
    chars = null;
    lineBreaks = null;
    lineCount = 0;
  }

  /**
   * Returns the number of lines in the wrapping.
   */
  public int getLineCount() { return lineCount; }

  /**
   * Adds a line to the wrapping. Expands the arrays if needed. 
   * @param start
   * @param end
   */
  protected void addLine(int start, int end) {
    // Capacity grows 2, 6, 14 ints, which is room for 1, 3 and 7 lines.
    if(lineCount * 2 >= lineBreaks.length) {
      int[] temp = new int[lineBreaks.length * 2 + 2];
      System.arraycopy(lineBreaks,0, temp, 0, lineBreaks.length);
      lineBreaks = temp;
    }
    lineBreaks[lineCount * 2]     = start;
    lineBreaks[lineCount * 2 + 1] = end;
    lineCount++;
  }
}
