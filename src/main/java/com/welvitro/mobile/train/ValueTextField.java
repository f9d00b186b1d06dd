/*
 * Ranged number field with a zero symbol. Each text change republishes the owner's parsed
 * "whole.fraction" value and trimmed label as its "current_value" property.
 */
package com.welvitro.mobile.train;

class ValueTextField extends RangedNumberField
{
	private final CurrencyField owner;

	ValueTextField(CurrencyField owner, byte mode, int max, char zeroSymbol)
	{
		super(mode, max, zeroSymbol);
		this.owner = owner;
	}

	public void onTextChanged(String value)
	{
		LabeledItem subItem = new LabeledItem();
		subItem.value = LongBox.parse(owner.getWholePart()+"."+owner.getFraction());
		subItem.label = owner.getLabel().trim();
		owner.putProperty("current_value", subItem);
	}
}
