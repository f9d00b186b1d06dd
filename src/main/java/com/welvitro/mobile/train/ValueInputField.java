/*
 * On each text change, joins the owner's whole and fractional parts as "whole.fraction" and parses
 * it with LongBox. It stores the result with the owner's trimmed label as the "current_value"
 * property.
 */
package com.welvitro.mobile.train;

class ValueInputField extends RangedNumberField
{
	private final CurrencyField owner;
	
	ValueInputField(CurrencyField owner, byte mode, int max)
	{
		super(mode, max);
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
