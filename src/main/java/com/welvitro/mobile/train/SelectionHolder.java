/*
 * Keeps at most one item of its group checked.
 */
package com.welvitro.mobile.train;

public class SelectionHolder {
    public CheckItem selected = null;

    /**
     * Items of another group are ignored and null clears the selection. Example: selecting A then
     * B unchecks A and checks B.
     */
    public void select(CheckItem choice) {
        if (choice != null && choice.group != this) return;
        CheckItem previous = selected;
        selected = choice;
        if (previous != null && previous != choice && previous.group == this) {
            previous.checked = false;
        }
        if (choice != null && previous != choice && !choice.checked) {
            choice.checked = true;
        }
    }
}
