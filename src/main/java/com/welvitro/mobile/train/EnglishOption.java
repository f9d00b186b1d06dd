/*
 * Language option labelled "ABC": applying it selects the layout ItemRegistry2.secondItem and sets
 * languageCode to "EN", so the keyboard passed in must be a LanguageSelector2.
 */
package com.welvitro.mobile.train;

class EnglishOption extends LanguageHandler {
	private final GreekKeyboardLayout outer;

	EnglishOption(GreekKeyboardLayout paramKeyboardLayout)
	{
		this.outer = paramKeyboardLayout;
	}

	@Override
	public String getLabel(KeyboardPanel keyboard)
	{
		return "ABC";
	}

	@Override
	public void applyLanguage(KeyboardPanel keyboard)
	{
		keyboard.selectLayout(ItemRegistry2.secondItem);
		((LanguageSelector2) keyboard).languageCode = "EN";
	}
}
