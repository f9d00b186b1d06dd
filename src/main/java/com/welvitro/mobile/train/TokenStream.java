/*
 * Walks a Vector of StyleSpan items with a cursor that starts at -1, so the first next returns
 * index 0 and hasNext checks the following index. matchesSequence looks ahead without moving the
 * cursor.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class TokenStream {
    int position = -1;
    Vector items = null;
    public int matchIndex = 0;

    public TokenStream(Vector items) {
        this.items = items;
    }

    public StyleSpan itemAt(int position) {
        if (position >= 0 && position < items.size()) {
            return (StyleSpan) items.elementAt(position);
        }
        return null;
    }

    /**
     * Sets the matchIndex attribute if a match is found
     * @param sequence
     * @return true if sequence matches
     */
    public boolean matchesSequence(String[] sequence) {
        boolean result = false;

        // Tries each start index from the cursor to the end. For example, texts a, b, c with the
        // cursor at 0 and sequence {b, c} fail at 0, match at 1, and set matchIndex to 1. An empty
        // sequence never matches.
        for (int i = position; itemAt(i) != null; ++i) {
            for (int j = 0; j < sequence.length; ++j) {
                StyleSpan current = itemAt(i + j);
                if (current == null) {
                    result = false;
                    break;
                }
                if (!current.text.equals(sequence[j])) {
                    result = false;
                    break;
                }
                result = true;
            }
            if (result == true) {
                matchIndex = i;
                break;
            }
        }

        return result;
    }

    public boolean hasNext() {
        return position + 1 < items.size();
    }

    public StyleSpan next() {
        if (hasNext()) {
            position++;
            return (StyleSpan) items.elementAt(position);
        } else {
            return null;
        }
    }
}
