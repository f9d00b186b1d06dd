/*
 * Strategy for a keyboard panel's language: supplies its key label and applies its layout.
 */
package com.welvitro.mobile.train;

public abstract class LanguageHandler {
	public abstract String getLabel(KeyboardPanel panel);

	public abstract void applyLanguage(KeyboardPanel panel);
}
