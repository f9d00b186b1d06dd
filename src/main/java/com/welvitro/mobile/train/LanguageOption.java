/*
 * Reads the panel's current language code to choose a label and a layout: EN gives "ABC" and
 * secondItem, GR gives Greek letters and firstItem.
 */
package com.welvitro.mobile.train;

class LanguageOption extends LanguageHandler
{
	private final KeyboardLayout owner;

	LanguageOption(KeyboardLayout aThis)
	{
		owner = aThis;
	}

	@Override
	public String getLabel(KeyboardPanel kb)
	{
		LanguageSelector2 self = ((LanguageSelector2) kb);
		String langCode = self.languageCode;

		// Any other code yields an empty label; a null code throws NullPointerException.
		return langCode.equals("EN") ? "ABC" : (langCode.equals("GR") ? "\u0391\u0392\u0393" : "");
	}

	@Override
	public void applyLanguage(KeyboardPanel kb)
	{
		LanguageSelector2 self = ((LanguageSelector2) kb);
		String langCode = self.languageCode;

		// Codes other than EN or GR leave the current layout unchanged.
		if (langCode.equals("EN"))
			kb.selectLayout(ItemRegistry2.secondItem);
		else if (langCode.equals("GR"))
			kb.selectLayout(ItemRegistry2.firstItem);
	}
}
