/*
 * Plain holder pairing a track check box, a signal table view and an index.
 */
package com.welvitro.mobile.train;

public class TrackPosition
{
	public CheckBox track;
	public TableView signal;
	public int index;
}
