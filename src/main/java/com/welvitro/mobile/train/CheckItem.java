/*
 * A text item that shows a check or a cross icon at its right edge and toggles it when the icon
 * column is tapped or key code -5 is pressed. All instances share static icon images, loaded on
 * the first paint in one of three sizes chosen by screen pixel area. If drawing fails, the icons
 * are loaded again and drawn once more. Every toggle goes through setChecked, which applies the
 * group rule, stores the value as the "current_value" property and notifies each registered
 * listener in the order it was added.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CheckItem extends TextItem {

	/**
	 * Assigning this field directly skips the group rule, the property update and the listeners;
	 * setChecked does all three.
	 */
	public boolean checked;
	private Vector listeners = new Vector();
	/**
	 * Static, so they are loaded once for all check items; while checkImage is null, each paint
	 * tries loading again.
	 */
	private static Image checkImage = null, crossImage = null;
	/**
	 * When set, the group keeps one item checked: unchecking its selected item is turned back into
	 * checked.
	 */
	public SelectionHolder group;
	/**
	 * Stays 0 until the first paint succeeds, so before then onPointerDown only toggles for x at
	 * or beyond the item width.
	 */
	static int iconWidth = 0;

	public CheckItem(String text, String message, Font font, boolean checked) {
		super(text, message, 0);
		this.name = text;
		useFocusStyle = false;
		this.drawsBackground = false;
		this.checked = checked;
	}

	public CheckItem(String text, String message, boolean checked) {
		this(text, message, Fonts.titleFont, checked);
	}

	public void addListener(StepListener2 step) {
		listeners.addElement(step);
	}

	public void paint(ClippedGraphics g) {
		if (checkImage==null)
			try {
				// Pixel area picks the icon set: 320x480 = 153600 takes the first pair, 480x800 =
				// 384000 the second, anything above 1440000 the third.
				if (GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight() <= 153600 ) {
					checkImage = Image.createImage("/ui_checkmark_m.png");
					crossImage = Image.createImage("/ui_cross_m.png");
				}else if (GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight() <= 1440000 ) {
					checkImage = Image.createImage("/ui_checkmark.png");
					crossImage = Image.createImage("/ui_cross.png");
				}else {
					checkImage = Image.createImage("/ui_checkmarkl.png");
					crossImage = Image.createImage("/ui_crossl.png");
				}
				// The cross is placed using the check icon's width as well, so both icons are
				// assumed to be the same size.
				iconWidth = checkImage.getWidth();
			} catch (Exception exc) {
				exc.printStackTrace();
			}

		Vector splitLines = TextRenderer2.splitLines(getText(), "\n"); 
		// Half the height of one text line, so the icon is centred on the first line: height 60
		// with 3 lines gives 60/3/2 = 10.
		int shiftY = height / splitLines.size() /2;
		// Clips the text so it stops where the icon column begins: width 200 and iconWidth 30 end
		// the text at 160.
		clipRegion = new Rect3(0,0,width-iconWidth*4/3,height);
		super.paint(g);
		try {
			// The icon's left edge is at width minus 4/3 of its width, leaving a third of it as a
			// right margin: 200 - 40 = 160, so the icon fills 160 to 190.
			if ( checked )
				g.drawImage(checkImage, width - checkImage.getWidth()*4/3, shiftY, Graphics.LEFT | Graphics.VCENTER);
			else
				g.drawImage(crossImage, width - checkImage.getWidth()*4/3, shiftY, Graphics.LEFT | Graphics.VCENTER);
		} catch (Exception exc) {
			// Retry path: load the icons again and repeat the draw once; a second failure only
			// prints the trace.
			try {
				if (GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight() <= 153600 ) {
					checkImage = Image.createImage("/ui_checkmark_m.png");
					crossImage = Image.createImage("/ui_cross_m.png");
				}else if (GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight() <= 1440000 ) {
					checkImage = Image.createImage("/ui_checkmark.png");
					crossImage = Image.createImage("/ui_cross.png");
				}else {
					checkImage = Image.createImage("/ui_checkmarkl.png");
					crossImage = Image.createImage("/ui_crossl.png");
				}
				iconWidth = checkImage.getWidth();
				if ( checked )
					g.drawImage(checkImage, width - checkImage.getWidth()*4/3, shiftY, Graphics.LEFT | Graphics.VCENTER);
				else
					g.drawImage(crossImage, width - checkImage.getWidth()*4/3, shiftY, Graphics.LEFT | Graphics.VCENTER);
			} catch (Exception exc2) {
				exc2.printStackTrace();
			}
		}
	}

	protected boolean onPointerDown(int x, int y) {
		// Uses the same column that paint reserves for the icon; the event counts as handled even
		// when the tap misses it.
		if (x >= width - iconWidth*4/3 ) {
			setChecked(!checked);
		}
		return true;
	}

	public boolean onKeyPressed(int key) {
		boolean aHandled = true;

		// Key -5 toggles and forces a canvas refresh, since setChecked does not repaint; other
		// keys go to TextItem.
		if (key == -5) {
			setChecked(!checked);
			GameCanvas2.instance.refresh();
		} else
			aHandled = super.onKeyPressed(key);

		return aHandled;
	}

	public void setChecked(boolean checked2) {
		// Checking asks the group to select this item; unchecking the group's current selection is
		// refused by forcing checked2 back to true.
		if ( group != null ) {
			if ( checked2 )
				group.select(this);
			else if ( group.selected == this )
				checked2 = true;
		}
		this.checked = checked2;
		// The property and the listeners are updated even when the value did not change.
		putProperty("current_value", new Boolean(this.checked));
		for (int i = 0; i < listeners.size(); i++) {
			((StepListener2) listeners.elementAt(i)).onStep(this);
		}
	}
}
