/*
 * Paints a checkbox with its label always passed to the superclass as empty, then has a
 * CheckmarkRenderer draw over it with a flag. The flag is true only for a label that is non-null,
 * not blank after trimming and not exactly "0"; "00" passes, while " " and "0" do not.
 */
package com.welvitro.mobile.train;

class HintedTextField extends CheckBox
{
	CheckmarkRenderer hintPainter = null;
	private final ScriptedScreen form;

	HintedTextField(ScriptedScreen form, String itemSuffix, String label, int textSize, int paddingSize, TextRenderer2 backForeFactory)
	{
		super(itemSuffix, label, textSize, paddingSize, backForeFactory);
		this.form = form;
		hintPainter = new CheckmarkRenderer();
	}

	@Override
	public void paint(ClippedGraphics g, int offsetX, int offsetY, int width, int height, String label, int textStyle, boolean substyle)
	{
		super.paint(g, offsetX, offsetY, width, height, "", textStyle, substyle);

		boolean valid = label != null && label.trim().length() != 0 && !label.equals("0");
		hintPainter.paintBody(g, offsetX, offsetY, width, height, valid, painted);
	}
}
