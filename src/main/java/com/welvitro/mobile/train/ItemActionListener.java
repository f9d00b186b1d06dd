package com.welvitro.mobile.train;

class ItemActionListener implements ItemListener
{
	
	private final ScriptedScreen screen;
	
	private final MenuItemData item;
	
	ItemActionListener(ScriptedScreen screen, MenuItemData item)
	{
		this.screen = screen;
		this.item = item;
	}
	
	@Override
	public void onItemAction(TextItem source)
	{
		// Every action shows the same item text; the source item is ignored.
		screen.showMessage(item.text);
	}
	
}
