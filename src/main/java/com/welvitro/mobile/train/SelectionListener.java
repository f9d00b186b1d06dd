/*
 * Callback an ArrowSelector uses to report either a selected value or a cancellation.
 */
package com.welvitro.mobile.train;

public interface SelectionListener {
    void onItemSelected(ArrowSelector selector, Object newValue);

    void onItemCancelled(ArrowSelector selector, Object view);
}
