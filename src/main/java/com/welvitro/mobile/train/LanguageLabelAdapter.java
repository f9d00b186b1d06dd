/*
 * Casts the panel to LanguageSelector2 and branches on its language code: "EN" gives the label
 * "ABC" and selects ItemRegistry2.secondItem, and "GR" gives "ΑΒΓ" and selects
 * ItemRegistry2.firstItem. Any other code gives an empty label and leaves the layout unchanged. A
 * panel of any other type fails the cast with a ClassCastException.
 */
package com.welvitro.mobile.train;

class LanguageLabelAdapter extends LanguageHandler {

	private final CalculatorKeypad owner;

	LanguageLabelAdapter(CalculatorKeypad owner) {
		this.owner = owner;
	}

	@Override
	public String getLabel(KeyboardPanel l) {
		LanguageSelector2 selector = (LanguageSelector2) l;
		if (selector.languageCode.equals("EN")) {
			return "ABC";
		} else {
			if (selector.languageCode.equals("GR")) {
				return "ΑΒΓ";
			} else {
				return "";
			}
		}
	}

	@Override
	public void applyLanguage(KeyboardPanel l) {
		LanguageSelector2 selector = (LanguageSelector2) l;
		if (selector.languageCode.equals("EN")) {
			l.selectLayout(ItemRegistry2.secondItem);
		} else {
			if (selector.languageCode.equals("GR")) {
				l.selectLayout(ItemRegistry2.firstItem);
			}
		}
	}

}
