/*
 * Holds one slot's object stack and whether it is selected.
 */
package com.welvitro.mobile.train;

public class Slot
{
	/*
	 * Fields
	 */
	public ObjectStack slotData;
	public boolean slotSelected;
	
	/*
	 * Methods
	 */
	public Slot()
	{
		
	}
	
}
