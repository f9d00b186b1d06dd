/*
 * Callback whose single method receives a TableView.
 */
package com.welvitro.mobile.train;

public interface ItemHandler {

	public void accept(TableView element);
}
