/*
 * Text buffer that copies each text change into its owner's "current_value" property.
 */
package com.welvitro.mobile.train;

class FieldValueListener extends TextBuffer {

	private final InputField owner;
	
	FieldValueListener(InputField owner, int defaults) {
		super(defaults);
		this.owner=owner;
	}

	@Override
	public void onTextChanged(String value) {
		owner.putProperty("current_value", value);
	}

}
