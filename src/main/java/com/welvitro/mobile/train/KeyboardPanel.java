/*
 * Draws an on-screen keyboard from the current TrackLayers layout one ItemList row at a time,
 * scaling key widths from layout units to the panel width. Each drawn key's rectangle is recorded
 * in the parallel keys, keyX, keyY, keyWidth and keyHeight arrays. onPointerDown hit-tests taps
 * against those arrays, so it reacts only to keys placed by the latest paint. Mode flags choose
 * which label a character key sends to the attached TextEditor and which mode keys are painted
 * highlighted.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Hashtable;

public class KeyboardPanel extends UiComponent {
	public Hashtable properties2 = new Hashtable();
	private TextEditor input;
	private String typedText;
	private int lastLayoutWidth;
	private Object lastCycled;
	private long lastCycleTime;
	private int cycleIndex;
	private int contentWidth;
	private int keyCount;
	/**
	 * Milliseconds within which another press of the same type-16 key cycles to its next label
	 * instead of inserting a new one.
	 */
	public int repeatDelay = 800;

	public int pressedIndex = -1;
	public long pressTime = 0;
	public boolean shiftOn = false;
	public boolean alphaMode = true;
	public boolean shiftKeyDown = false;
	public boolean altKeyDown = false;
	public boolean numericKeyDown = false;
	public boolean symbolKeyDown = false;
	public boolean accentKeyDown = false;
	public boolean hangulKeyDown = false;
	private int fitScale = 1000;
	private int widthScale = 1000;
	public String layoutName = "full";
	public int maxWidth;
	public int minWidth;
    public TrackLayers[] layouts;
    int layoutIndex;
    public TrackLayers currentLayout;
	
	public KeyboardKey[] keys;
	public int[]  keyX;
	public int[]  keyY;
	public int[]  keyWidth;
	public int[]  keyHeight;

	/**
	 * Requires a non-empty layouts array, because the first entry becomes the current layout. The
	 * key arrays are sized to the largest totalCellCount over all layouts, so switching layouts
	 * never needs bigger arrays.
	 */
	public KeyboardPanel(int minWidth, int maxWidth,TrackLayers[] layouts, TextEditor input) {
		hangulKeyDown = false;
		name = "keyboard";
		this.maxWidth = maxWidth;
		this.minWidth = minWidth;
		setInput(input);
		this.layouts = layouts;
		layoutIndex = 0;
		this.currentLayout = layouts[layoutIndex];
		updateLayoutMetrics();
		int maxCount=0;
		for (int i = 0; i < layouts.length; i++) {
			maxCount = Math.max(layouts[i].totalCellCount(), maxCount);
		}
		keys=new KeyboardKey[maxCount];
		keyX=new int[keys.length];
		keyY=new int[keys.length];
		keyWidth=new int[keys.length];
		keyHeight=new int[keys.length];
	}
	@Override
	public void loadStyle() {
		super.loadStyle();
	}
	@Override
	public void updateHeight() {
		// One key height, the same resource paint uses per row, for each entry of the columns
		// vector, which paint treats as rows.
		height = ((Integer) Resources.instance.getResource(10400001)).intValue() * currentLayout.columns.size();
	}



	public void setInput(TextEditor input) {
		// The outgoing editor is made non-editable before the new one is made editable; a null on
		// either side is skipped.
		if (this.input != null) this.input.setEditable(false);
		this.input = input;
		if (this.input != null) this.input.setEditable(true);
	}

	public void selectLayout(TrackLayers layer) {
		// Matches by reference; if the layer is not in layouts, layoutIndex keeps its old value
		// and the current layout does not change.
		for (int i=0; i<layouts.length; i++) {
			if (layouts[i]==layer) {
				layoutIndex = i;
				break;
			}
		}
		this.currentLayout = layouts[layoutIndex];
	}
	@Override
	public void paint(ClippedGraphics g) {
		int ch = g.getClipHeight();
		int cw = g.getClipWidth();
		int cy = g.getClipY();
		int cx = g.getClipX();
		g.setClip(0, 0, getWidth(), getHeight());

		// fill the background
		g.setColor(Colors.COLOR_DARK_GRAY);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Drawable width from widthScale in thousandths: a 240-pixel panel gives 240 at 1000 and
		// 120 at 500.
		int fw = getWidth() * widthScale / 1000;
		int index = 0;
		int keyHeight = ((Integer) Resources.instance.getResource(10400001)).intValue();
		int keypadHeight = getHeight() / currentLayout.columns.size();
		int sumWidth = currentLayout.getWidth();

		for (int y = 0; y < currentLayout.columns.size(); y++) {
			ItemList row = (ItemList) currentLayout.columns.elementAt(y);
			int widthPixels = row.getWidth();
			// Centres a row narrower than the layout: with sumWidth 10, a row width of 8 and fw
			// 240, xpos is (2 * 240 / 10) / 2 = 24.
			int xpos = (sumWidth - widthPixels) * fw / sumWidth / 2;
			// margin 1 aligns the row left, 2 aligns it right
			if (row.margin == 1)
				xpos = 0;
			else if (row.margin == 2)
				xpos = (sumWidth - widthPixels) * fw / sumWidth;
			int xi = 0;
			for (int k = 0; k < row.items.size(); k++) {
				KeyboardKey key = (KeyboardKey) row.items.elementAt(k);
				// mode keys are drawn highlighted while their mode is active
				boolean highlighted =
					(shiftKeyDown && key.type == 2) ||
					(altKeyDown && key.type == 3) ||
					(numericKeyDown && key.type == 4) ||
					(symbolKeyDown && key.type == 5) ||
					(shiftOn && key.type == 8) ||
					(alphaMode && key.type == 9) ||
					(accentKeyDown && key.type == 6) ||
					(hangulKeyDown && key.type == 7)
					;
				int newX = (xi * fw / sumWidth);
				int newY = y * keyHeight;
				int newWidth = (key.width) * fw / sumWidth;
				int nextX = xpos + (xi + key.width) * fw / sumWidth;
				// Integer division can leave a one-pixel gap before the next key, so the key is
				// widened to close it. With fw 240, sumWidth 7 and one-unit keys, the fourth key
				// spans 102 to 136 while the next starts at 137, so its width goes from 34 to 35.
				if ((nextX - (xpos + newX + newWidth)) == 1)
					newWidth++;

				// a key pressed within the last 500 ms is drawn as pressed
				if (pressedIndex==index && (TFile.nanoTimeMs() - pressTime) < 500) {
					key.style = new BackgroundPainter(this);
					key.style.activeColor = 0xfefefe;
					key.style.inactiveColor = 0xfefefe;
					
				} else {
					key.style = new BevelPainter(this);
					key.style.activeColor = 0xfefefe;
					key.style.inactiveColor = 0xfefefe;
				}
				currentLayout.drawLayer(key, this, g, xpos + newX, newY, newWidth, keyHeight, highlighted);
				// Rectangles are stored in drawing order across all rows, matching the index
				// onPointerDown uses; the stored width is the one before the gap fix above.
				keys[index] = key;
				keyX[index] = xpos + newX;
				keyY[index] = newY;
				this.keyWidth[index] = key.width * fw / sumWidth;
				this.keyHeight[index] = keyHeight;
				index++;
				xi += key.width;
			}
		}
		// keyCount bounds the hit test, so entries left over from a layout with more keys are
		// ignored.
		keyCount = index;
		// dotted focus outline when there is no pointer input
		if (isHighlighted() && !Resources.instance.hasPointerEvents()) {
			g.setColor(((Integer) Resources.instance.getResource(1003))
					.intValue());
			g.setStrokeStyle(1);
			g.drawRect(0, 0, fw - 1, getHeight() - 1);
			g.setStrokeStyle(0);
		}
		g.setClip(cx, cy, cw, ch);
	}
	@Override
	public boolean isInteractive() {
		if (!Resources.instance.hasPointerEvents())
			return false;
		return super.isInteractive();
	}

	public void updateLayoutMetrics() {
		// Sums each row's spacing, taken as a percentage of the panel width, then clamps the total
		// into minWidth..maxWidth, with fitScale holding the ratio in thousandths.
		contentWidth = 0;

		for (int y = 0; y < currentLayout.columns.size(); y++) {
			ItemList row = (ItemList) currentLayout.columns.elementAt(y);
			contentWidth += row.spacing * getWidth() / 100;
		}
		fitScale = 1000;
		if (contentWidth > maxWidth) {
			fitScale = maxWidth * 1000 / contentWidth;
			contentWidth = maxWidth;
		} else if (contentWidth < minWidth) {
			fitScale = minWidth * 1000 / contentWidth;
			contentWidth = minWidth;
		}
		int maxDx = currentLayout.maxLayerHeight() * getWidth();
		widthScale = 1000;
		// The keyboard is narrowed only when contentWidth is at most 0.5% of maxDx. For example,
		// contentWidth 10 and maxDx 2400 give 100000 / 2400 = 41, which passes, and widthScale
		// becomes 1000000 / 2400 = 416, doubled to 832.
		if ((contentWidth * 10000) / maxDx <= 50) {
			widthScale = (contentWidth * 100000) / maxDx;
			widthScale = widthScale * 2;
		}
		updateHeight();
		lastLayoutWidth = getWidth();
	}

	public TextEditor getInput() {
		return input;
	}
	@Override
	protected boolean onPointerDown(int x, int y) {
		boolean handled = false;
		System.out.println(">-------pointerClicked " + x + "," + y);
		// Taps are ignored unless the panel has focus.
		if (isFocused()) {
			for (int i = 0; i < keyCount; i++) {
				// Edges are inclusive, so a tap on a shared border hits the earlier key, and the
				// break below stops at the first match.
				if (x >= keyX[i]
						&& x <= (keyX[i] + keyWidth[i])
						&& y >= keyY[i]
						&& y <= (keyY[i] + keyHeight[i])) {
					pressedIndex = i;
					pressTime = TFile.nanoTimeMs();
					new DelayedRefresher(this).start();
					handled = true;
					String output = null;
					// A character key sends capsUpperLabel when shift or alt is down in shift or
					// alpha mode, else shiftUpperLabel in numeric or symbol mode, else
					// altUpperLabel in accent or hangul mode. If none applies or the chosen label
					// is null, it falls back to upperLabel. The one-shot shiftKeyDown,
					// numericKeyDown and accentKeyDown clear after use.
					if (keys[i].type == 1) {
						// character key
						if ((shiftKeyDown || altKeyDown) && (shiftOn || alphaMode)) {
							output = keys[i].capsUpperLabel;
							if (shiftKeyDown)
								shiftKeyDown = false;
							if (shiftOn)
								shiftOn = false;
						} else if (numericKeyDown || symbolKeyDown) {
							output = keys[i].shiftUpperLabel;
							if (numericKeyDown)
								numericKeyDown = false;
						} else if (accentKeyDown || hangulKeyDown) {
							output = keys[i].altUpperLabel;
							if (accentKeyDown)
								accentKeyDown = false;
						}
						if (output == null) {
							output = keys[i].upperLabel;
							if (shiftOn)
								shiftOn = false;
						}
						if (getInput() != null) {
							// The previous output plus this one is checked against labelsA. On a
							// match, the earlier text is erased and the paired labelsB entry is
							// inserted instead: if typedText is "a", output is "b" and labelsA[p]
							// is "ab", the editor gets labelsB[p] in place of "a".
							if (typedText != null && currentLayout.labelsA != null) {
								typedText += output;
								for (int p = 0; p < currentLayout.labelsA.length; p++) {
									if (typedText.equals(currentLayout.labelsA[p])) {
										getInput().backspace();
										output = currentLayout.labelsB[p];
									}
								}
							}
							getInput().insert(output);
						}
						// The inserted text, substituted or not, starts the next sequence; editing
						// and caret keys reset it to null, while mode keys leave it.
						typedText = output;
						lastCycled = null;
					} else if (keys[i].type == 8) {
						if (shiftOn) {
							shiftKeyDown = false;
							shiftOn = false;
						} else if (!alphaMode) {
							numericKeyDown = false;
							accentKeyDown = false;
							shiftOn = true;
						}
						lastCycled = null;
					} else if (keys[i].type == 9) {
						if (!alphaMode) {
							shiftOn = false;
							symbolKeyDown = false;
							numericKeyDown = false;
							hangulKeyDown = false;
							accentKeyDown = false;
							alphaMode = true;
						}
						lastCycled = null;
					} else if (keys[i].type == 2) {
						if (shiftKeyDown) {
							shiftKeyDown = false;
						} else if (alphaMode || shiftOn) {
							shiftKeyDown = true;
						}
						lastCycled = null;
					} else if (keys[i].type == 3) {
						if (altKeyDown) {
							altKeyDown = false;
						} else {
							altKeyDown = true;
							shiftKeyDown = false;
						}
						lastCycled = null;
					} else if (keys[i].type == 6) {
						if (accentKeyDown) {
							accentKeyDown = false;
						} else {
							numericKeyDown = false;
							shiftOn = false;
							accentKeyDown = true;
						}
						lastCycled = null;
					} else if (keys[i].type == 7) {
						if (hangulKeyDown) {
							hangulKeyDown = false;
							alphaMode = true;
						} else {
							symbolKeyDown = false;
							alphaMode = false;
							numericKeyDown = false;
							shiftOn = false;
							hangulKeyDown = true;
						}
						lastCycled = null;
					} else if (keys[i].type == 4) {
						if (numericKeyDown) {
							numericKeyDown = false;
						} else {
							accentKeyDown = false;
							shiftOn = false;
							numericKeyDown = true;
						}
						lastCycled = null;
					} else if (keys[i].type == 5) {
						if (symbolKeyDown) {
							symbolKeyDown = false;
							alphaMode = true;
						} else {
							hangulKeyDown = false;
							alphaMode = false;
							accentKeyDown = false;
							shiftOn = false;
							symbolKeyDown = true;
						}
						lastCycled = null;
					} else if (keys[i].type == 12) {
						// The top screen must be a ScriptedScreen, or the cast throws
						// ClassCastException.
						if (getInput() != null)
							((ScriptedScreen)ScreenNavigator.peekScreen()).showMessageAt(name, 100);
					} else if (keys[i].type == 10) {
						if (getInput() != null) {
							getInput().backspace();
							typedText = null;
							lastCycled = null;
						}
					} else if (keys[i].type == 17) {
						if (getInput() != null) {
							getInput().setText("");
							typedText = null;
							lastCycled = null;
						}
					} else if (keys[i].type == 11) {
						if (getInput() != null) {
							getInput().delete();
							typedText = null;
							lastCycled = null;
						}
					} else if (keys[i].type == 13) {
						if (getInput() != null) {
							getInput().moveCaretLeft();
							typedText = null;
							lastCycled = null;
						}
					} else if (keys[i].type == 14) {
						if (getInput() != null) {
							getInput().moveCaretRight();
							typedText = null;
							lastCycled = null;
						}
					} else if (keys[i].type == 15) {
						// switch to the next layout
						layoutIndex++;
						if (layoutIndex >= layouts.length) {
							layoutIndex = 0;
						}
						this.currentLayout = layouts[layoutIndex];
						lastCycled = null;
					} else if (keys[i].type == 18) {
						selectLayout(keys[i].action);
						lastCycled = null;
					} else if (keys[i].type == 19) {
						keys[i].labelProvider.applyLanguage(this);
						lastCycled = null;
					} else if (keys[i].type == 16) {
						// repeated presses within the delay cycle through the key's labels
						long now = TFile.nanoTimeMs();
						if (keys[i] == lastCycled
								&& (now - lastCycleTime < repeatDelay)) {
							lastCycleTime = now;
							cycleIndex++;
							if (cycleIndex >= keys[i].labels.length)
								cycleIndex = 0;
							if (getInput() != null) {
								getInput().backspace();
								getInput().insert(
										keys[i].labels[cycleIndex]);
							}
							typedText = null;
						} else {
							lastCycleTime = now;
							cycleIndex = 0;
							lastCycled = keys[i];
							if (getInput() != null)
								getInput().insert(keys[i].labels[cycleIndex]);
							typedText = null;
						}
					}
					break;
				}
			}
		}
		return handled;
	}
}
