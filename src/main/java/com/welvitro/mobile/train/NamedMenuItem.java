/*
 * An input field that, on each pointer press, asks its screen handler to show the field's name
 * before normal press handling.
 */
package com.welvitro.mobile.train;

class NamedMenuItem extends InputField
{
	private final ScriptedScreen handler;

	NamedMenuItem(final ScriptedScreen handler, final String name, int y)
	{
		super(name, y);
		this.handler = handler;
	}

	@Override
	public boolean onPointerDown(int x, int y)
	{
		handler.showMessage(name);
		return super.onPointerDown(x, y);
	}

}
