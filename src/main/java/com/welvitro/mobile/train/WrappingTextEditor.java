/*
 * Edits a text buffer and keeps it split into lines, each an IntPoint of start index posX and end
 * index posY. rewrap rebuilds the line list after each text change. It measures substrings against
 * maxWidth in mode 2, and adds char widths and breaks at spaces or '\n' in mode 1. The caret is
 * tracked three ways at once: its index in the text, its offset within currentLine, and its line
 * as firstVisibleLine plus lineIndexInView inside a window of visibleLineCount rows. moveCaretBy
 * and isAllowedAt bring these back in step from the caret index, and deleteAtCaret and setText
 * call one of them right after rewrap.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Multi-line text editor that wraps its text into lines no wider than maxWidth pixels
 * and keeps the caret and the visible line window in step. Lines are broken at '\n'.
 */
public class WrappingTextEditor implements TextEditor2 {

    /**
     * Chooses the wrapping rule in rewrap. Any value other than 1 or 2 leaves non-empty text with
     * no lines.
     */
    public byte mode = 1;
    protected int caret = 0;
    protected int caretOffsetInLine = 0;
    /**
     * The row of the caret's line within the visible window; firstVisibleLine + lineIndexInView is
     * that line's index in lines.
     */
    protected int lineIndexInView = 0;
    /**
     * -1 means no cap. Otherwise addLine drops any line past this count, so later text belongs to
     * no line.
     */
    public int maxLines = -1;
    int firstVisibleLine = 0;
    protected StringBuffer text = new StringBuffer();
    protected Vector lines = new Vector();
    /**
     * Window height in lines; rows run from 0 to visibleLineCount-1.
     */
    int visibleLineCount;
    int maxWidth;
    private Font font;
    /**
     * posY is the index just past the line's last character.
     */
    protected IntPoint currentLine;

    public WrappingTextEditor(int maxVisibleLines, int wrapAt, Font font) {
        visibleLineCount = maxVisibleLines;
        maxWidth = wrapAt;
        this.font = font;
        this.firstVisibleLine = 0;
        this.caret = 0;
        this.caretOffsetInLine = 0;
        this.lineIndexInView = 0;
        currentLine = new IntPoint(0, 0);
    }

    private void addLine(int posX, int posY) {
        if (maxLines > -1)
            if (lines.size() >= maxLines) return;
        IntPoint newLine = new IntPoint(posX, posY);
        lines.addElement(newLine);
    }

    private boolean moveCaretBy(int caretDx, int lineDy) {
        int lineCount = lines.size();

        if (lineDy == 0) {
            caret = caret + caretDx;

            // A clamped character move returns false. For example, moving left at index 0 leaves
            // the caret at 0.
            if (caret < 0) {
                caret = 0;
                return false;
            }
            if (caret > text.length()) {
                caret = text.length();
                return false;
            }

            int newLineIndex = findLineIndex(caret);
            // -1 happens when no line covers the caret, as with empty text or text cut off by
            // maxLines.
            if (newLineIndex == -1) return false;

            currentLine = (IntPoint) lines.elementAt(newLineIndex);
            if (caret == currentLine.posY && newLineIndex != lineCount - 1) {     // caret at a line end belongs to the next line
                currentLine = (IntPoint) lines.elementAt(++newLineIndex);
            }

            caretOffsetInLine = caret - currentLine.posX;

            // The view row shifts by the line difference, then the window scrolls by one line at
            // most. This matches single-character moves, which change the line by at most one.
            if (firstVisibleLine + lineIndexInView != newLineIndex) {
                lineIndexInView = lineIndexInView + (newLineIndex - (firstVisibleLine + lineIndexInView));
                if (lineIndexInView >= visibleLineCount) {
                    firstVisibleLine++;
                    lineIndexInView--;
                } else if (lineIndexInView < 0) {
                    if (firstVisibleLine > 0) firstVisibleLine--;
                    lineIndexInView++;
                }
            }
        } else if (lineDy != 0 && lineCount != 0) {

            // For a vertical move, the row changes first and is then pulled back if it leaves the
            // text or the window.
            lineIndexInView = lineIndexInView + lineDy;

            if (lineDy > 0) {
                // Moving down from the last line restores the row and returns true, without moving
                // the caret.
                if (lineIndexInView + firstVisibleLine >= lineCount) {
                    lineIndexInView--;
                    return true;
                } else if (lineIndexInView >= visibleLineCount) {
                    firstVisibleLine++;
                    lineIndexInView--;
                }
                try {
                    currentLine = (IntPoint) lines.elementAt(firstVisibleLine + lineIndexInView);
                } catch (ArrayIndexOutOfBoundsException e) {
                    return false;
                }
            }


            if (lineDy < 0) {
                if (lineIndexInView < 0) {
                    // At the top of the window it scrolls up one line if it can; otherwise it
                    // stays on row 0.
                    if (firstVisibleLine > 0) {
                        firstVisibleLine--;
                    }
                    lineIndexInView = 0;
                }
                try {
                    currentLine = (IntPoint) lines.elementAt(firstVisibleLine + lineIndexInView);
                } catch (ArrayIndexOutOfBoundsException e) {
                    return false;
                }
            }


            if (currentLine.posX + caretOffsetInLine > currentLine.posY) {
                caret = currentLine.posY - 1;
                caretOffsetInLine = currentLine.posY - currentLine.posX - 1;
            } else
                caret = currentLine.posX + caretOffsetInLine;
        }

        return true;
    }

    public void setFont(Font font2) {
        this.font = font2;
        // Rewraps the text under the new font, and setText then moves the caret to the end of the
        // text.
        setText(getText());
    }

    @Override
    public boolean insertChar(char newChar, boolean insert) {
        if (caret < 0) caret=0;

        // Overwrite mode replaces the char at the caret. At the end of the text it appends, since
        // there is nothing to replace.
        if (insert || caret == text.length())
            text.insert(caret, newChar);
        else
            text.setCharAt(caret, newChar);

        // Only the lines are rebuilt. The caret index and its line fields are left as they were.
        rewrap();

        return true;
    }

    public void rewrap() {

        int begin, end;
        int totalLen = text.length();

        // Lines are always rebuilt from scratch, and empty text leaves none.
        lines.removeAllElements();
        if (totalLen == 0) {
            return;
        }

        begin = 0;

        if (mode == 2) {
            String line;
            while (true) {
                end = begin;
                // Grows the substring one char at a time until it is wider than maxWidth or runs
                // past the text. For example, if begin..begin+5 fits and begin..begin+6 does not,
                // the line ends at begin+5, and the next one starts there.
                do {
                    end = end + 1;
                    if (end > text.length()) break;
                    line = text.toString().substring(begin, end);
                } while (font.stringWidth(line) <= maxWidth);

                addLine(begin, end - 1);
                if (end > text.length()) {
                    return;
                }
                begin = end - 1;
            }
        }

        if (mode == 1) {
            int wordBegin = begin;
            // Each line's width count starts at 2, not 0, so lines break two pixels sooner.
            int lineWidth = 2;
            char letter;

            for (int i = begin; i < totalLen; i++) {
                letter = text.charAt(i);

                // '\n' ends the current line
                if (letter == '\n') {
                    addLine(begin, i);
                    wordBegin = i + 1;
                    begin = wordBegin;
                    lineWidth = 2;  // reset width for the next line
                    continue;
                }

                // A space at a line start is skipped, any other space is a break point
                if (letter == ' ') {
                    // Spaces at a line start move begin past them, so they belong to no line.
                    if (begin == i) {
                        begin++;
                        wordBegin = i;
                        continue;
                    } else {
                        wordBegin = i;
                    }
                }

                lineWidth += font.charWidth(letter);

                // Reaching maxWidth breaks just after the last space past begin if there is one,
                // and otherwise mid-word at i. For example, in "ab cd", overflowing at 'd' (index
                // 4) with the space at 2 cuts at 3, so "ab " is one line and "cd" starts the next.
                if (lineWidth >= maxWidth) {
                    if (wordBegin > begin) {
                        i = wordBegin + 1;
                    }

                    addLine(begin, i);
                    begin = i;

                    wordBegin = i;

                    // measure the current character again on the new line
                    i--;

                    lineWidth = 2;
                }
            }

            // add last line
            addLine(begin, totalLen);
            return;
        }
    }

    protected boolean moveDown() {
        return moveCaretBy(0, 1);
    }

    protected boolean moveUp() {
        return moveCaretBy(0, -1);
    }

    @Override
    public boolean isAllowedAt(int pos) {
        boolean allowed = false;

        // The caret is set to pos even when false is returned. The view restarts at the top, and
        // the row steps down, scrolling the window when it reaches visibleLineCount, until the
        // caret's line is reached.
        caret = pos;
        this.firstVisibleLine = 0;
        this.lineIndexInView = 0;
        this.caretOffsetInLine = 0;
        this.currentLine = new IntPoint(0, 0);
        int newLineIndex = findLineIndex(pos);
        if (newLineIndex != -1) {
            currentLine = (IntPoint) lines.elementAt(newLineIndex);

            while (firstVisibleLine + lineIndexInView != newLineIndex) {
                lineIndexInView++;
                if (lineIndexInView >= visibleLineCount) {
                    firstVisibleLine++;
                    lineIndexInView--;
                }
            }
            caretOffsetInLine = pos - currentLine.posX;
            allowed = true;
        }

        return allowed;
    }

    @Override
    public int getCaretPosition() {
        return caret;
    }

    @Override
    public String getText() {
        return text.toString();
    }

    /**
     * Returns the first line whose start..end range, both ends inclusive, contains the given text
     * index, or -1.
     */
    protected int findLineIndex(int lineIndex) {
        int lineCount = lines.size();
        for (int i = 0; i < lineCount; i++) {
            IntPoint tempLine = (IntPoint) lines.elementAt(i);
            if (lineIndex >= tempLine.posX && lineIndex <= tempLine.posY) // note: at line break, see only the upper line
                return i;
        }
        return -1;
    }

    @Override
    public boolean moveCaretLeft() // moves the caret one character left
    {
        return moveCaretBy(-1, 0);
    }

    @Override
    public boolean moveCaretRight() // moves the caret one character right
    {
        return moveCaretBy(1, 0);
    }

    @Override
    public boolean backspace() // deletes the character before the caret
    {
        // A left move clamped at index 0 returns false, so nothing is deleted at the start of the
        // text.
        return moveCaretLeft() ? deleteAtCaret() : false;
    }

    public boolean deleteAtCaret() {
        boolean allowed = false;
        // The caret index stays where it is, so the next char slides under it.
        if (caret >= 0 && caret < text.length()) {
            text.deleteCharAt(caret);
            allowed = true;

            if (currentLine.posY - currentLine.posX == 1) // deleting the last char, we're in one-char line
            {
                // This move uses currentLine's bounds from before the deletion, because the lines
                // are rebuilt only afterwards.
                moveCaretLeft();
            }

            // sizes changed, need to re-wrap
            rewrap();

            // A zero move recomputes currentLine, the offset and the view row from the caret index
            // against the new lines.
            moveCaretBy(0, 0);
        }

        return allowed;
    }

    @Override
    public int length2() {
        // Always 0, whatever the text is.
        return 0;
    }

    @Override
    public char[] toCharArray2() {
        // Always null.
        return null;
    }

    @Override
    public void clear2() {
        // After this call, methods that read text or lines, such as getText, throw
        // NullPointerException.
        lines = null;
        text = null;
        currentLine = null;
    }

    @Override
    public void setText(String newString) {
        // Null is treated as empty text.
        if (newString == null)
            text = new StringBuffer();
        else
            text = new StringBuffer(newString);
        rewrap();
        // Puts the caret after the last character, scrolled so its line is visible.
        isAllowedAt(text.length());
    }
}
