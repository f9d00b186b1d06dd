/*
 * Draws an image from a resource path, with text lines to its right and, when highlighted on
 * devices without pointer events, a dotted outline. Colours and font come from Resources settings,
 * and the height follows the image.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Class ImageLabel.
 */
public class ImageLabel extends UiComponent {

	/** The image. */
	private Image image = null;

	/** The pad. */
	private int padding = 2;

	public String[] lines = null;

	private int textColor = 0;
	private int selectedTextColor = 0;
	private int backColor = 0;
	private int selectedBackColor = 0;
	private int hintColor = 0;
	protected int borderColor = 0xFEFEFE;

	/**
	 * Instantiates a new image label.
	 *
	 * @param src the src
	 */
	public ImageLabel(final String src) {
		loadStyle();
		// In paint, priority 1 centres the image, 0 anchors it 2 pixels from the left, and any
		// other value anchors it 2 pixels from the right.
		priority = 1;
		try {
			// On failure image stays null, so height becomes 20 and paint skips both the image and
			// the text.
			image = Image.createImage(src);
		} catch (final Exception ex) {
			System.out.println("IMAGE NOT FOUND AT " + src);
			ex.printStackTrace();
		}
		updateHeight();
	}

	@Override
	public void loadStyle() {
		super.loadStyle();

		textColor = (Integer) Resources.instance.getSetting(1016);
		selectedTextColor = (Integer) Resources.instance.getSetting(1018);
		backColor = (Integer) Resources.instance.getSetting(1015);
		selectedBackColor = (Integer) Resources.instance.getSetting(1017);
		hintColor = (Integer) Resources.instance.getSetting(1019);
		setFont((Font) Resources.instance.getSetting(10001));
		borderColor = (Integer) Resources.instance.getSetting(1003);
	}

	/**
	 * Update height.
	 */
	@Override
	public void updateHeight() {
		if (image != null) {
			// Example: a 32 pixel image with padding 2 gives a height of 36.
			height = image.getHeight() + padding * 2;
		} else {
			height = 20;
		}
	}

	@Override
	public void paint(final ClippedGraphics g) {
		if (image != null) {
			final TextRenderer renderer = new TextRenderer();
			renderer.setGraphics(g);
			renderer.setFont(this.getFont());
			g.drawImage(image, priority == 1 ? getWidth() / 2 : priority == 0 ? 2 : getWidth() - 2, topOffset + padding, (priority == 1 ? Graphics.HCENTER : priority == 0 ? Graphics.LEFT : Graphics.RIGHT) | Graphics.TOP);
			if (lines != null) {
				renderer.setColor(isHighlighted() ? selectedTextColor : textColor);
				this.saveClip(g);
				// Clips the text to a strip that starts 4 pixels right of the image and ends 2
				// pixels before the label's right edge.
				g.setClip(image.getWidth() + 4, topOffset + padding + 2, getWidth() - (image.getWidth() + 6), getHeight() - 2);
				for (int index = 0; index < lines.length; index++) {
					renderer.drawString(lines[index], image.getWidth() + 4, topOffset + padding + 2
							+ this.getFont().getHeight() * index, Graphics.TOP | Graphics.LEFT);
				}
				this.restoreClip(g);
			}
		}
		if (isHighlighted() && !Resources.instance.hasPointerEvents()) {
			g.setColor(((Integer) Resources.instance.getSetting(1003)).intValue());
			g.setStrokeStyle(Graphics.DOTTED);
			g.drawRect(0, topOffset, this.getWidth() - 1, this.getHeight() - 1);
			g.setStrokeStyle(Graphics.SOLID);
		}
	}
}
