/*
 * A one-line or two-line text entry drawn on the shared game canvas, whose text and caret live in
 * a TextEditor2 built from the maximum length. This class lays out an optional label, paints
 * label, value, icon and caret, and maps key presses and taps to edits. Digit keys go through the
 * inherited multi-tap handling (nextChar, changeKey and the tap timer). Each change that the
 * editor reports repaints the field and calls every ValueListener. A tap can instead hand editing
 * to the shared native text box, a date picker or a keyboard form. createEditor must run before
 * setText and getText, since both go through the editor.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class InputField extends MultiTapTextInput implements TextEditor {

	/**
	 * Class of the date picker, loaded by name on the first tap of a date field and reused after
	 * that.
	 */
	static Class datePickerClass;

	/**
	 * One text box is shared by every field, so each use points its handler, text, title, length
	 * and constraints at the calling field before showing it.
	 */
	public static ListeningTextBox nativeDialog = new ListeningTextBox("Title", "", 10,
			0);

	protected TextEditor2 editor;

	/**
	 * caretIndex and caretX are refreshed by getChars when it is asked to; caretX already includes
	 * the 4-pixel inset minus scrollOffset.
	 */
	protected int caretIndex;

	protected int caretX;

	/**
	 * Text length captured by the last getChars call and used as the number of characters painted.
	 */
	protected int length2;

	/**
	 * A value of 0 means the text is shown as typed; any other value is drawn once per character
	 * instead of the text, and caret offsets then become multiples of its width.
	 */
	public char maskChar = (char) 0;

	public int scrollOffset = 0;

	public int maxLength = 10;

	public boolean secureMode = false;

	private String label = null;

	public boolean readOnly = false;

	public Vector listeners = new Vector();

	private boolean truncateLabel = true;

	/**
	 * Rows used by the text: updateHeight sets 1 or 2 and then caps the result at maxLines.
	 */
	private int lineCount = 1;

	private int maxLines = 1;

	/**
	 * When non-zero this overrides the computed label width, so the default of 40 gives 40 percent
	 * of the field width.
	 */
	private int labelWidthPercent = 40;

	private int labelWidth = 20;

	private int textColor = 0x0;

	private int focusTextColor = 0x0;

	public int fontSize = 0;

	private int borderColor = 0x0;

	private int focusBorderColor = 0x0;

	protected int backgroundColor = 0xfefefe;

	/**
	 * Rows added below the text for extraLines; they count toward the height but not toward the
	 * text area.
	 */
	private int extraLineCount = 0;

	private String[] extraLines = null;

	public boolean hasIcon = false;

	public boolean optionFlag = false;

	public boolean selectable = false;

	/**
	 * A value of -1 marks the width cache as stale, and only setFont and setText reset it.
	 */
	private int cachedWidth = -1;

	public InputField() {
		this(10);
	}

	public InputField(int maxLength) {
		this(maxLength, 0xff);
	}

	public InputField(int maxLength0, int mode) {
		this(maxLength0, mode, "");
	}

	/**
	 * Order matters here: createEditor must precede setText, which writes through the editor.
	 * Label and maxLength are set before updateHeight measures them. loadStyle runs last so that
	 * the resource colors and font replace the defaults set here.
	 */
	public InputField(int maxLength0, int mode, String label0) {
		super(mode);
		setLabel(label0);
		focusForeground = 0xfefefe;
		normalForeground = 0x0;
		createEditor(maxLength0);
		this.maxLength = maxLength0;
		setText(null);
		updateHeight();
		loadStyle();
	}

	public InputField(String label0, int maxLength0) {
		this(maxLength0, 0xff, label0);
	}

	public InputField(String label0, int maxLength0, int mode) {
		this(maxLength0, mode, label0);
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so callers need no try
	 * block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Each character is inserted and the caret moved past it, so the string lands in order.
	 * Repaint and listeners run once, and only if some insertion changed the text.
	 */
	@Override
	public void insert(String aString) {
		cancelTapTimer();
		boolean changed = false;

		for (int i = 0; i < aString.length(); ++i) {
			changed |= editor.insertChar(aString.charAt(i), true);
			editor.moveCaretRight();
		}

		if (changed) {
			GameCanvas2.instance.repaintRegion(0, 0, getWidth(), getHeight());

			notifyListeners();
		}
	}

	@Override
	public boolean canScroll() {
		return selectable;
	}

	/**
	 * The parent style loads first; setFont here also clears the width cache.
	 */
	@Override
	public void loadStyle() {
		super.loadStyle();
		textColor = ((Integer) Resources.resources.get(1016))
				.intValue();
		focusTextColor = ((Integer) Resources.resources
				.get(1018)).intValue();
		fontSize = ((Integer) Resources.resources.get(1015)).intValue();
		borderColor = ((Integer) Resources.resources.get(1017))
				.intValue();
		focusBorderColor = ((Integer) Resources.resources
				.get(1019)).intValue();
		setFont((Font) Resources.resources.get(10001));
		backgroundColor = ((Integer) Resources.resources.get(1003))
				.intValue();
	}

	/**
	 * Decides whether the label shares a row with the text. Example: a 50 px label, an 8 px "W",
	 * maxLength 10 and width 120 give 50 + 80 > 120, so the label takes its own row (labelWidth 0,
	 * 2 lines). With the default maxLines of 1 it is cut back to 1 line and half the width, and
	 * then the default 40 percent sets labelWidth to 48. With no label, lineCount and labelWidth
	 * keep their previous values.
	 */
	@Override
	public void updateHeight() {
		if (label != null && label.length() > 0) {
            if (getFont ().stringWidth (label) + getFont ().stringWidth ("W") * maxLength > getWidth ())
            {
                labelWidth = 0;
                lineCount = 2;
            }
            else
            {
            	labelWidth = getFont ().stringWidth (label) + 10;
                lineCount = 1;
            }
            if (lineCount > maxLines)
            {
                lineCount = maxLines;
                labelWidth = getWidth () / 2;
            }
            if (labelWidthPercent != 0)
            {
                labelWidth = getWidth () * labelWidthPercent / 100;
            }
		}
		int rowHeight = this.getRowHeight();
		int sizeFreeHight = lineCount * rowHeight;
		// Height is (lineCount + extraLineCount) rows, so 1 line and no extra rows of 30 px gives
		// 30.
		height = sizeFreeHight + extraLineCount * rowHeight;
	}

	/**
	 * Paints the background and text box, then the icon, label, value, extra lines and finally the
	 * caret, and afterwards opens the clip to the whole canvas.
	 */
	@Override
	public void paint(ClippedGraphics gr) {
		TextRenderer renderer = new TextRenderer();

		renderer.setGraphics(gr);

		int sizeFreeHeight = height - extraLineCount
				* getRowHeight();
		if (getFont () != null) {
			renderer.setFont(getFont ());
		}

		int iconOffset = hasIcon ? 3 * getRowHeight() / 4 : 0;

		// The text box is inset a third of labelWidth on the left and narrowed by two thirds of it
		// and by the icon. Example with labelWidth 48, width 120, a 30 px text area, one line and
		// no icon: 16,4,88,24, which the adjustments below turn into 14,10,92,12.
		Rect3 clipRect = new Rect3(labelWidth / 3,
				4 + (lineCount - 1) * (sizeFreeHeight / lineCount), width
						- labelWidth / 3 * 2 - iconOffset,
				sizeFreeHeight / lineCount - 6);
		clipRect.top += 2;
		clipRect.height -= 4;
		clipRect.left -= 2;
		clipRect.width += 4;
		// The background is blue when the tag matches or the field is highlighted, and gray
		// otherwise.
		if (matchesParentTag()) {
			gr.setColor(Colors.COLOR_BLUE);
			gr.fillRect(0, 0, width, height);
		} else if (!matchesParentTag() && !highlighted) {
			gr.setColor(Colors.COLOR_GRAY);
			gr.fillRect(0, 0, width, height);
		} else {
			gr.setColor(Colors.COLOR_BLUE);

			gr.fillRect(0, 0, width, height);
		}

		clipRect.top += 4;
		clipRect.height -= 8;

		gr.setColor(0xfefefe);
		gr.fillRoundRect(clipRect.left, clipRect.top, clipRect.width,
				clipRect.height, (clipRect.height - clipRect.top) / 3,
				(clipRect.height - clipRect.top) / 3);
		gr.setClip(0, 0, getWidth(), getHeight());
		renderer.setColor(isHighlighted() ? focusTextColor : textColor);
		// Unfocused fields draw in gray whatever the highlight; this color is the one used for the
		// label.
		if (!isFocused()) {
			renderer.setColor(0x888888);
		}

		if (hasIcon) {
			Image icon = (Image) Resources.resources
					.get(isHighlighted() ? 10300002 : 10300003);
			if (icon != null) {
				gr.drawImage(icon, getWidth() - icon.getWidth(), getHeight() / 2, 6);
			}
		}

		if (extraLineCount > 0 && isHighlighted()) {
			gr.drawLine(2, this.getRowHeight() - 2,
					labelWidth - 2, this.getRowHeight() - 2);
		}

		// chars is the plain text, needed for the caret glyph. displayChars may be masked and
		// comes from the later call, so caretIndex and caretX end up computed from it.
		char[] chars = getChars(isHighlighted() || readOnly, true);
		char[] displayChars = this.getCharsForDisplay(isHighlighted() || readOnly);
		int caretXPos = caretX;
		int caretPos = caretIndex;
		int textLength = length2;
		int padding = marginX / 2 - 1;
		int textOffset = 4 - scrollOffset;
		if (label != null) {
			String labelText = label;
			// With a label column the label is clipped to it and, if truncateLabel is set, wrapped
			// to fit. With labelWidth 0 the label is drawn unclipped across the width.
			if (labelWidth > 0) {
				gr.setClip(0, 0, labelWidth - 1, height);
				if (truncateLabel) {
					labelText = TextUtil.wrapText(labelText, getFont(), labelWidth - 1, true);
				}
			}

			renderer.drawString(labelText, 0, getHeight () / 2 - gr.getFont().getHeight() / 2, 20);
		}

		// The value is drawn in black or gray, not in the style text colors.
		if (isFocused()) {
			renderer.setColor(0);
		} else {
			renderer.setColor(0x888888);
		}

		if (displayChars.length != 0) {
			int textY;
			// With two lines the text sits on the last row; with one line it is centered
			// vertically.
			if (lineCount != 1) {
				textY = (lineCount - 1) * (height / lineCount)
						+ 3 + padding + 3;
			} else {
				textY = getHeight () / 2 - gr.getFont().getHeight() / 2;
			}

			gr.setClip(clipRect.left, clipRect.top, clipRect.width,
					clipRect.height);
			// priority picks the alignment: 0 starts after the label, 2 ends at the right edge and
			// moves the caret base there, and 1 centers in the space right of the label. Any other
			// value draws no text.
			if (priority == 0) {
				renderer.drawChars(displayChars, 0, textLength,
						labelWidth + textOffset, textY, 20);
			} else if (priority == 2) {
				renderer.drawChars(displayChars, 0, textLength,
						width - textOffset - labelWidth, textY, 24);
				caretXPos = width - textOffset - labelWidth;
			} else if (priority == 1) {
				renderer.drawChars (displayChars, 0, textLength,
						labelWidth + (width - labelWidth) / 2, textY, 17);
			}
		}

		if (extraLines != null) {
			int lineY = 0;

			for (int line = 0; line < extraLines.length; ++line) {
				// Each extra line moves down by the text area height plus padding and offset, so
				// the first one starts below the text area.
				lineY += textOffset + sizeFreeHeight + padding;
				renderer.drawString(" " + extraLines[line], 0, lineY, 20);
			}
		}

		// This binds as (highlighted and autoAdvance and enabled) or readOnly. Mode 2 is used
		// while tapReset is set and mode 1 otherwise; labelWidth is added because caretX is
		// measured from the text start.
		if (isHighlighted() && autoAdvance && enabled || readOnly) {
			drawCaret(gr, chars, caretPos, caretXPos + labelWidth, tapReset ? (byte) 2 : (byte) 1);
		}

		gr.setClip(0, 0, GameCanvas2.instance.getWidth(), GameCanvas2.instance.getHeight());
	}

	/**
	 * Mode 1 draws a gray block one pixel wider than the character and redraws that character in
	 * light color inside it, using a space past the end of the text. Other modes draw an I-beam
	 * with 3-pixel bars at top and bottom.
	 */
	protected void drawCaret(ClippedGraphics gr, char[] chars, int caretPos,
			int caretXPos, byte mode) {
		TextRenderer renderer = new TextRenderer();
		renderer.setGraphics(gr);
		int startY;
		if (lineCount != 1) {
			startY = (lineCount - 1) * (height / 2) + 3
					+ (marginX / 2 - 1) + 3;
		} else {
			startY = getHeight () / 2 - gr.getFont().getHeight() / 2;
		}
		int heightRect = gr.getFont().getHeight() - 1;

		gr.setColor(0xaaaaaa);
		if (mode == 1) {
			// Block caret: the character under the caret drawn inverted
			char caretChar = caretPos < chars.length ? chars[caretPos] : ' ';
			int charWidth = font.charWidth(caretChar);
			gr.fillRect(caretXPos, startY, charWidth + 1, heightRect);
			renderer.setColor(0xfefefe);
			gr.setClip(caretXPos, startY, charWidth, heightRect);
			renderer.drawChar(caretChar, caretXPos, startY, 20);
			gr.setClip(0, 0, GameCanvas2.instance.getWidth(), GameCanvas2.instance.getHeight());
		} else {
			gr.fillRect(caretXPos - 2, startY, 3, 1);
			gr.fillRect(caretXPos - 1, startY, 1, heightRect);
			gr.fillRect(caretXPos - 2, startY + heightRect, 3, 1);
		}

	}

	/**
	 * With an icon and not in full screen, key codes 2 and 3 commit the current text; every event
	 * is reported as handled.
	 */
	@Override
	public boolean onEvent(int type, int x, int y, int value, int keyCode) {
		if (!isFullScreen() && hasIcon
				&& (keyCode == 3 || keyCode == 2)) {
			onCommit(editor.getText());
		}

		return true;
	}

	/**
	 * Refreshes length2 on each call. plain ignores the mask; otherwise a non-zero maskChar yields
	 * length2 copies of it. With updateCaret, the caret index is read from the editor and its
	 * pixel x is measured on the returned array.
	 */
	protected char[] getChars(boolean updateCaret, boolean plain) {
		length2 = editor.length2();
		char[] tempString;
		if (plain) {
			tempString = editor.toCharArray2();
		} else if (maskChar != 0) {
			tempString = new char[length2];
			for (int i = 0; i < length2; ++i) {
				tempString[i] = maskChar;
			}
		} else {
			tempString = editor.toCharArray2();
		}

		if (updateCaret) {
			caretIndex = editor.getCaretPosition();
			caretX = this.caretPixelX(tempString, caretIndex);
		}

		return tempString;
	}

	/**
	 * Sets the resource font, and builds the editor only for a positive maxLength0.
	 */
	protected void createEditor(int maxLength0) {

		setFont ((Font) Resources.resources.get (10001));

		if (maxLength0 > 0) {
			editor = new FieldValueListener(this, maxLength0);
		}
	}

	/**
	 * These are hooks for subclasses: onChange is not called in this class, while onCommit runs
	 * from icon taps and from key events.
	 */
	public void onChange(String text) {
	}

	public void onCommit(String text) {
	}

	/**
	 * Text width plus 8, kept until setText or setFont clears the cache.
	 */
	@Override
	public int getTotalWidth() {
		if (cachedWidth == -1) {
			String text = this.getText();
			cachedWidth = font.stringWidth(text) + 8;
		}

		return cachedWidth;
	}

	/**
	 * Example with scrollOffset 0 and a mask 6 px wide: caret index 3 gives 4 + 18 = 22. When
	 * unmasked, the width of the first caretIndex characters is used instead.
	 */
	public int caretPixelX(char[] chars, int caretIndex) {
		int offset = 4 - scrollOffset;
		return maskChar == 0 ? offset + getFont ().charsWidth(chars, 0, caretIndex) : offset + getFont ().charWidth(maskChar)
				* caretIndex;
	}

	@Override
	public void backspace() {
		if (editor.backspace()) {
			GameCanvas2.instance.repaintRegion(0, 0, getWidth(), getHeight());
			notifyListeners();
		}

	}

	@Override
	public void moveCaretRight() {
		if (editor.moveCaretRight()) {
			GameCanvas2.instance.repaintRegion(0, 0, getWidth(), getHeight());
		}

	}

	@Override
	public void moveCaretLeft() {
		if (editor.moveCaretLeft()) {
			GameCanvas2.instance.repaintRegion(0, 0, getWidth(), getHeight());
		}

	}

	/**
	 * Forward delete is done as caret right then backspace, and only when the caret is before the
	 * end.
	 */
	@Override
	public void delete() {
		if (editor.getCaretPosition() < editor.length2()) {
			editor.moveCaretRight();
			if (editor.backspace()) {
				GameCanvas2.instance.repaintRegion(0, 0, getWidth(), getHeight());
				notifyListeners();
			}
		}

	}

	@Override
	protected TextEditor2 getKeyMap() {
		return editor;
	}

	/**
	 * Every tap is reported as handled. Full screen does nothing and an icon commits; otherwise
	 * editing opens only when autoAdvance is set and the field is not read-only.
	 */
	@Override
	public boolean onPointerDown(int x, int y) {
		if (isFullScreen()) {
			return true;
		} else {
			if (hasIcon) {
				onCommit(editor.getText());
			} else if (autoAdvance && !readOnly) {
				// Secure mode hands input to the shared native box, except for date fields, which
				// get nothing here.
				if (secureMode) {
					if (this instanceof DateField) {
						DateField dateField = (DateField) this;
					} else {
						nativeDialog.setScreenHandler(this);
						nativeDialog.setString(getText());
						nativeDialog.setTitle(label);
						nativeDialog.setMaxSize(maxLength);

						try {
							// Constraints depend only on whether a mask is set; a failure is
							// logged and the box is still shown.
							nativeDialog.setConstraints(maskChar == 0 ? 0
									: 65536);
						} catch (Exception e) {
							EventLog.INSTANCE.log("TextField::pointerClicked("
									+ x + "," + y + ") "
									+ e.getMessage());
						}

						ScreenNavigator.showRoot(nativeDialog);
					}
				} else if (this instanceof DateField) {
					DateField dateField = (DateField) this;
					ObjectFactory2 factory = ObjectFactory2.instance;
					Class pickerClass;
					// The picker class is loaded once, and the picker reports back to the date
					// field.
					if (datePickerClass == null) {
						pickerClass = datePickerClass = loadClass("com.welvitro.mobile.train.DatePicker");
					} else {
						pickerClass = datePickerClass;
					}

					DatePicker picker = (DatePicker) factory.create(pickerClass, dateField.getDate());
					picker.listener = dateField;
					ScreenNavigator.showRoot(picker);
				} else if (keypad != null) {
					TextFormItem form = new TextFormItem(this, label,
							maxLength, 0xff, language, inputListener, keypad);
					form.setName("keyboard");
					form.inputField.setText(getText());
					form.inputField.priority = priority;
					form.setTitle(getLabel());
					// A currency field worth zero opens the keyboard with empty text instead of
					// its zero value.
					if (this instanceof CurrencyField) {
						CurrencyField currencyField = (CurrencyField) this;
						if (currencyField.getWholePart() == 0L
								&& Integer.parseInt(currencyField.getFraction()) == 0) {
							form.inputField.setText("");
						}
					}

					ScreenNavigator.showRoot(form);
				}
			}

			return true;
		}
	}

	/**
	 * In secure, editable fields other than date fields, key codes 48 to 57, 35 and 42 open the
	 * shared native box and return false without editing.
	 */
	@Override
	public synchronized boolean onKeyPressed(int keyCode) {
		if (secureMode && !readOnly) {
			if (this instanceof DateField) {
				DateField dateField = (DateField) this;
			} else if (keyCode == 35 || keyCode == 42 || keyCode >= 48 && keyCode <= 57) {
				nativeDialog.setScreenHandler(this);
				nativeDialog.setString(getText());
				nativeDialog.setTitle(label);
				nativeDialog.setMaxSize(maxLength);

				try {
					nativeDialog
							.setConstraints(maskChar == 0 ? 0 : 65536);
				} catch (Exception e) {
				}

				ScreenNavigator.showRoot(nativeDialog);
				return false;
			}
		}

		this.cancelTapTimer();
		// Unless tapReset is set, a key that changeKey reports as new first moves the caret right,
		// leaving the previous character in place.
		if (!this.tapReset && this.changeKey(keyCode)) {
			editor.moveCaretRight();
		}

		// This is captured before any edit: the insert below replaces when tapReset is set, and
		// then moves the caret past the character.
		boolean replace = this.tapReset;
		boolean changed = false;

		if (keyCode == -3) {
			changed = this.editor.moveCaretLeft();
		}

		if (keyCode == -4) {
			changed = this.editor.moveCaretRight();
			// At the end of the text, moving right on a field with an icon commits it.
			if (hasIcon && !changed) {
				this.onCommit(this.editor.getText());
			}
		}

		if (this.autoAdvance) {
			if (keyCode == -8 || keyCode == 42) {
				changed = this.editor.backspace();
			}

			if (keyCode == 35 || keyCode >= 48 && keyCode <= 57) {
				char typed = this.nextChar(keyCode);
				// When nextChar returns 0 the method ends here, with no repaint, no tap timer and
				// lastKey unchanged.
				if (typed == 0) {
					return false;
				}

				changed = this.editor.insertChar(typed, replace);
				if (this.tapReset) {
					this.editor.moveCaretRight();
				}
			}
		}

		if (changed) {
			GameCanvas2.instance.repaintRegion(0, 0, getWidth(), getHeight());
		}

		this.scheduleTapTimer();
		this.lastKey = keyCode;

		if (changed) {
			this.notifyListeners();
		}

		return changed;
	}

    /**
     * Font height plus twice marginX plus 2, raised to the resource minimum if one is stored. A 14
     * px font with marginX 3 gives 22, and a stored minimum of 30 gives 30.
     */
    public int getRowHeight() {
		int rowHeight = font.getHeight() + marginX * 2 - 2 + 2
				+ 2;
		Integer minHeight = (Integer) Resources.resources
				.get(10400001);
		return minHeight == null ? rowHeight : Math.max(rowHeight, minHeight.intValue());
	}

	protected void notifyListeners() {
		// Listeners are called in the order they were added, each one with this field.
		for (int i = 0; i < listeners.size(); ++i) {
			ValueListener listener = (ValueListener) listeners
					.elementAt(i);
			listener.onValue(this);
		}

	}

	public String getLabel() {
		return label;
	}

	public String getText() {
		return editor.getText();
	}

	@Override
	public void setEditable(boolean value) {
		readOnly = value;
	} 

	protected char[] getCharsForDisplay(boolean updateCaret) {
		return getChars(updateCaret, false);
	}

	/**
	 * Uses the default_value property if it is set, else empty text; either way listeners are
	 * notified through setText.
	 */
	@Override
	public void reset() {
		String defaultValue = (String) getProperty("default_value");
		if (defaultValue != null) {
			setText(defaultValue);
		} else {
			setText("");
		}

	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		cachedWidth = -1;
	}

	public void setLabel(String label0) {
		label = label0;
	}

	/**
	 * Listeners are notified on every call, even when the text is the same.
	 */
	@Override
	public void setText(String string) {
		editor.setText(string);
		cachedWidth = -1;
		notifyListeners();
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public InputField setSecureMode(boolean b) {
		secureMode = b;
		return this;
	}
}
