/*
 * Language handler that always shows Greek capital letters and switches the panel to the first
 * layout with language code GR.
 */
package com.welvitro.mobile.train;

class GreekOption extends LanguageHandler
{
	private final KeyboardScreen2 owner;

	GreekOption(KeyboardScreen2 aThis)
	{
		owner = aThis;
	}

	@Override
	public String getLabel(KeyboardPanel kb)
	{
		return "\u0391\u0392\u0393"; 
	}

	@Override
	public void applyLanguage(KeyboardPanel panel)
	{
		// The panel must be a LanguageSelector2, or the cast below throws ClassCastException.
		panel.selectLayout(ItemRegistry2.firstItem);
		((LanguageSelector2) panel).languageCode = "GR"; 
	}
}
