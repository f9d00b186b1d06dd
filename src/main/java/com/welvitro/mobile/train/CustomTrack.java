/*
 * Sets the screen name and enables customizing before the inherited item load runs, so that load
 * sees both.
 */
package com.welvitro.mobile.train;

public class CustomTrack extends ScratchScreen {

	@Override
	public void loadCustomizeItems(final String path) {
		setName("cust.scratch");
		
		customizeEnabled = true;
		super.loadCustomizeItems(path);
	}
	
	
}
