/*
 * Composite input that, on each text change, stores the owner's "whole.fraction" value parsed by
 * LongBox, plus its trimmed label, as "current_value". setText does nothing.
 */
package com.welvitro.mobile.train;

class ValueListField extends CompositeTextInput
{
	private final CurrencyField owner;
	
	ValueListField(CurrencyField owner, PaddedTextField [] fields)
	{
		super(fields);
		this.owner = owner;
	}

	public void onTextChanged(String value)
	{
		LabeledItem subItem = new LabeledItem();
		subItem.value = LongBox.parse(owner.getWholePart()+"."+owner.getFraction());
		subItem.label = owner.getLabel().trim();
		owner.putProperty("current_value", subItem);
	}

	public void setText(String value) {}
}
