/*
 * One on-screen key. Each constructor fixes a type code and fills only the fields that type uses,
 * leaving the rest null. drawKey picks the text to show from the type and the panel's modifier
 * flags, then paints a frame and the centred text, either with the key's style or with plain
 * rectangles.
 */
package com.welvitro.mobile.train;

public class KeyboardKey {
	public int type;
	public int width;
	public LanguageHandler labelProvider;
	public TextRenderer2 style;

	public String text;
	protected TrackLayers action;
	public String normalLabel;
	public String upperLabel;
	public String capsLabel;
	public String capsUpperLabel;
	public String shiftLabel;
	public String shiftUpperLabel;
	public String altLabel;
	public String altUpperLabel;
	public String[] labels;

	public KeyboardKey(int width, LanguageHandler labelProvider,
			TextRenderer2 style) {
		// Type 19: the label is fetched from labelProvider at draw time.
		this.type = 19;
		this.width = width;
		this.labelProvider = labelProvider;
		this.style = style;
	}

	/**
	 * Type is taken from the caller, and the key draws its fixed text.
	 */
	public KeyboardKey(int width, String text, int type, TextRenderer2 style) {
		this.type = type;
		this.width = width;
		this.text = text;
		this.style = style;
	}

	public KeyboardKey(int width, String text, TrackLayers action,
			TextRenderer2 style) {
		// Type 18 keeps a layout reference in action; drawKey only uses the text.
		this.type = 18;
		this.width = width;
		this.text = text;
		this.action = action;
		this.style = style;
	}

	public KeyboardKey(int width, String normalLabel, String upperLabel,
			String capsLabel, String capsUpperLabel, String shiftLabel,
			String shiftUpperLabel, String altLabel, String altUpperLabel,
			TextRenderer2 style) {
		// Type 1 is the only type whose label depends on modifier flags in drawKey.
		this.type = 1;
		this.width = width;
		this.normalLabel = normalLabel;
		this.upperLabel = upperLabel;
		this.capsLabel = capsLabel;
		this.capsUpperLabel = capsUpperLabel;
		this.shiftLabel = shiftLabel;
		this.shiftUpperLabel = shiftUpperLabel;
		this.altLabel = altLabel;
		this.altUpperLabel = altUpperLabel;
		this.style = style;
	}

	public KeyboardKey(int width, String text, String[] labels,
			TextRenderer2 style) {
		// Type 16 stores a labels array, but drawKey shows only the text.
		this.type = 16;
		this.width = width;
		this.text = text;
		this.labels = labels;
		this.style = style;
	}

	/**
	 * A TextRenderer is created for each call and bound to g before any text is drawn.
	 */
	public void drawKey(KeyboardPanel panel, ClippedGraphics g, int x, int y,
			int w, int h, boolean pressed) {
		TextRenderer textRenderer = new TextRenderer();
		textRenderer.setGraphics(g);
		String str = null;
		// The first matching flag group wins: numeric or symbol over accent or hangul, and those
		// over shift or alt. A null chosen label, or no flag set, falls back to the normal label.
		// The upper-case label fields are not read here.
		if (this.type == 1) {
			if (panel.numericKeyDown || panel.symbolKeyDown) {
				str = this.shiftLabel;
			} else if (panel.accentKeyDown || panel.hangulKeyDown) {
				str = this.altLabel;
			} else if (panel.shiftKeyDown || panel.altKeyDown) {
				str = this.capsLabel;
			}
			if (str == null) {
				str = this.normalLabel;
			}
		} else {
			// labelProvider must not be null for type 19 keys.
			if (this.type == 19) {
				str = this.labelProvider.getLabel(panel);
			} else {
				str = this.text;
			}
		}
		// A null label skips all painting, including the frame.
		if (str != null) {
			if (style != null) {
				style.paintBody(g, x + 1, y + 1, w - 3, h - 3, false, false);
				textRenderer.setColor(style.activeColor);
				// The text's y is the key's middle minus half the font height, which centres it
				// vertically; for y 0, h 40 and a font height of 14 it lands at 13.
				textRenderer.drawString(str, x + w / 2 , y + h / 2
						- g.getFont().getHeight() / 2, 17);
			} else {
				// Without a style, the key gets a grey outer rectangle, a black one inset by one
				// pixel, and black text.
				g.setColor(0x888888);
				g.drawRect(x + 1, y + 1, w - 3, h - 3);
				g.setColor(0x000000);
				g.drawRect(x + 2, y + 2, w - 5, h - 5);
				textRenderer.setColor(0x000000);
				textRenderer.drawString(str, x + w / 2, y + h / 2
						- g.getFont().getHeight() / 2, 17);
			}
		}
	}
}
