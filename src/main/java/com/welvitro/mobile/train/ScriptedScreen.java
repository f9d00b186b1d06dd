/*
 * Builds a screen's widgets from a small declaration script and hands their events to background
 * threads. parseScript reads each declaration, creates the item, places it in the grid cell after
 * the last laid out item, and often registers this screen as the item's listener. Each event that
 * comes back through the listener methods is passed to a new thread started at maximum priority.
 * ViewCss entries from the script are kept in cssViews and resize and center the screen. onShow
 * turns painting off; refresh turns it back on and starts a render loop thread, and paint2 draws
 * the backdrop and frame before the items.
 */
package com.welvitro.mobile.train;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ScriptedScreen extends ScreenContainer implements StepListener2, SelectionListener, ResultListener, EventHandler2, Runnable, CommandListener {
	/**
	 * ViewCss entries by the name given in the script; lookups use a width-and-height key, then
	 * "any", "wbig" or "hbig".
	 */
	public Hashtable cssViews = new Hashtable();
	/**
	 * Scheduler groups from the script, in declaration order; notifySchedulers offers a changed
	 * field to all of them.
	 */
	private Vector schedulers = new Vector();
	/**
	 * Cleared by onShow and set by resumePainting; while it is false, paint2 draws nothing at all.
	 */
	protected boolean paintEnabled = true;
	/**
	 * Holds only the render loop thread started most recently; each resumePainting call starts a
	 * new one and replaces this reference.
	 */
	private Thread refreshThread = null;

	public static EventHandler3 sharedInstance;

	/**
	 * Shared by every screen: tiled over the frame of a screen whose area differs from the canvas,
	 * and skipped when null.
	 */
	public static Image backgroundTile = null;
	/**
	 * Shared by every screen and tiled over the canvas for screens whose name starts with "login",
	 * so it must be set before such a screen paints.
	 */
	public static Image loginPattern = null;

	public ScriptedScreen() {
		super(TextItem.createHeader(""));
		setLayout(new ItemLayout());
		// On devices with pointer events, focus starts at the first item and touch mode stays off.
		if (Resources.current.hasPointerEvents()) {
			focusIndex = 0;
			touchMode = false;
		}
	}

	// Static bridge to the private scheduler notification.
	static boolean dispatch(ScriptedScreen scriptedScreen, UiComponent field) {
		return scriptedScreen.notifySchedulers(field);
	}

	/**
	 * Calls onFieldChanged on every scheduler, without stopping at the first that reports a
	 * change, and returns true if any of them did.
	 */
	private boolean notifySchedulers(UiComponent field) {
		Enumeration schedulerSet = schedulers.elements();
		boolean changed = false;
		while (schedulerSet.hasMoreElements()) {
			SchedulerFieldGroup scheduleRow = (SchedulerFieldGroup)schedulerSet.nextElement();
			// The call is on the left of the conditional, so it runs even after changed is already
			// true.
			changed = scheduleRow.onFieldChanged(field) ? true : changed;
		}
		return changed;
	}

	public boolean active = true;
	/**
	 * When true, paint2 skips clearing the whole canvas to gray.
	 */
	public boolean transparent = false;
	/**
	 * Keeps the RenderLoopThread started by resumePainting going. It starts false and nothing here
	 * sets it, so that thread ends after its first check unless a subclass turns it on.
	 */
	public volatile boolean running = false;

	/**
	 * Called on the action thread after a button, selector, check box or label event has been
	 * handled. Does nothing here; subclasses override it to react once the work is done.
	 */
	public void onWorkFinished() {
	}

	@Override
	public final void handle(Button2 button) {
		// The callback returns at once; the button's work runs on its own thread at maximum
		// priority, as for the other event callbacks below.
		Thread thread = new ActionThread(this, button);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	@Override
	public final void onItemSelected(ArrowSelector field, Object selected) {
		// Selection and cancellation start different thread types, both at maximum priority.
		Thread thread = new FirstMoveThread(this, field);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	@Override
	public final void onItemCancelled(ArrowSelector field, Object selected) {
		Thread thread = new SecondMoveThread(this, field);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	@Override
	public void onResult(TextItem label) {
		// Not final, unlike the button and selector callbacks, so a subclass can handle results
		// another way.
		Thread thread = new RefreshThread(this, label);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	@Override
	public void paint2(ClippedGraphics graphics) {
		if (paintEnabled) {
			// The gray fill covers the whole canvas, whatever the screen's own bounds are.
			if (!transparent) {
				graphics.getGraphics().setClip(0, 0, GameCanvas2.instance.getWidth(), GameCanvas2.instance.getHeight());
				graphics.getGraphics().setColor(Colors.COLOR_GRAY);
				graphics.getGraphics().fillRect(0, 0, GameCanvas2.instance.getWidth(), GameCanvas2.instance.getHeight());
			}
			if (getName().startsWith("login")) {
				graphics.getGraphics().setClip(0, 0, GameCanvas2.instance.getWidth(), GameCanvas2.instance.getHeight());
				graphics.getGraphics().setColor(0);
				graphics.getGraphics().fillRect(0, 0, GameCanvas2.instance.getWidth(), GameCanvas2.instance.getHeight());
				boolean odd = true;
				// Rows start half a tile above the top and step 1.5 tile heights, and every other
				// row starts half a tile to the left. With a 20x20 tile, rows sit at y -10, 20, 50
				// and so on, and their x starts alternate between 0 and -10, stepping 30.
				for (int y = -loginPattern.getHeight()/2; y < GameCanvas2.instance.getHeight(); y += loginPattern.getHeight() * 3 / 2) {
					for (int x = odd ? 0 : -loginPattern.getWidth()/2; x < GameCanvas2.instance.getWidth(); x += loginPattern.getWidth() * 3 / 2) {
						graphics.getGraphics().drawImage(loginPattern, x, y, Graphics.TOP|Graphics.LEFT);
					}
					odd = odd ? false : true;
				}
			}
			// Compares areas, not sizes: a screen smaller than the canvas gets a frame, but a
			// 240x320 screen on a 320x240 canvas has the same area and gets none.
			if (getWidth() * getHeight() != GameCanvas2.instance.getWidth() * GameCanvas2.instance.getHeight()) {
					// The clip is widened by 10 pixels on each side for the rounded frame, then
					// set back at the end to the screen's own rectangle, so the items paint inside
					// the frame.
					graphics.setClipRegion(new Rect3(getOriginX() - 10, getOrientation() - 10, getWidth() + 20, getHeight() + 20));
					graphics.setClip(getOriginX() - 10, getOrientation() - 10, getWidth() + 20, getHeight() + 20);
					graphics.getGraphics().setColor(Colors.rgb(90, 90, 88));
					graphics.getGraphics().fillRoundRect(getOriginX() - 10, getOrientation() - 10, getWidth() + 20, getHeight() + 20, 10, 10);
					graphics.getGraphics().setColor(Colors.rgb(60, 60, 58));
					graphics.getGraphics().fillRect(getOriginX(), getOrientation(), getWidth(), getHeight());
					if (backgroundTile != null) {
						// Tiles from the frame's top-left corner, stepping by the tile size; the
						// last row and column may run past the frame and are cut by the clip.
						for (int y = getOrientation() - 10; y < getOrientation() + getHeight() + 20; y += backgroundTile.getHeight()) {
							for (int x = getOriginX() - 10;  x < getOriginX() + getWidth() + 20; x += backgroundTile.getWidth()) {
								graphics.getGraphics().drawImage(backgroundTile, x, y, Graphics.TOP|Graphics.LEFT);
							}
						}
					}
					graphics.getGraphics().setColor(Colors.rgb(40, 40, 38));
					// One-pixel border just outside the content rectangle.
					graphics.getGraphics().drawRect(getOriginX() - 1, getOrientation() - 1, getWidth() + 2, getHeight() + 2);
					graphics.setClipRegion(new Rect3(getOriginX(), getOrientation(), getWidth(), getHeight()));
					graphics.setClip(getOriginX(), getOrientation(), getWidth(), getHeight());
			}
			// A failure while painting the items is printed and swallowed, so it does not leave
			// paint2 as an exception.
			try {
				super.paint2(graphics);
			} catch (Exception ex) {
				System.out.println("PNT pw " + ex);
			}
		}
	}




	@Override
	public void addItem(UiComponent field) {
		// Registers this screen as listener before passing the item on: a Button2 directly, or the
		// Button2 and ArrowSelector children one level down in an ItemContainer. Deeper nesting is
		// not searched, and items of other types get no listener here.
		if (field instanceof Button2) {
			((Button2) field).addListener(this);
		} else if (field instanceof ItemContainer) {
			Vector items = ((ItemContainer)field).getItems();
			for (int index = 0; index < items.size(); ++index) {
				UiComponent surface = ((UiComponent)items.elementAt(index));
				if (surface instanceof Button2) {
					((Button2)surface).addListener(this);
				} else if (surface instanceof ArrowSelector) {
					((ArrowSelector)surface).addListener((SelectionListener)this); 
				}
			}
		}
		super.addItem(field);
	}


	public abstract void buildLayout();

	public abstract void populate(Object model);

	public void showButtonMessage(Button2 button) {
		// Shows the button's name, not its displayed text.
		this.showMessage(button.getName());
	}

	public void showMessageAt(String string, int y) {
		// Forwards only when y is not Integer.MIN_VALUE; showMessage passes exactly that value, so
		// the two methods never call each other in a loop.
		if (y != Integer.MIN_VALUE) {
			showMessage(string);
		}
	}


	public void setArguments(Object[] objects) {};

	@Override
	public void commandAction(Command command, Displayable displayable) {
	}

	
	
	
	@Override
	public void onShow() {
		super.onShow();
		// Painting stays off from show until refresh turns it back on.
		suspendPainting();
	}
	@Override
	public void refresh() {
		super.refresh();
		// Every refresh starts another render loop thread, even if one started earlier is still
		// alive.
		resumePainting();
	}
	
	
	@Override
	public void onStep(CheckItem toggle) {
		// Check box steps follow the same pattern, one new maximum-priority thread per event.
		Thread thread = new ChoiceThread(this, toggle);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}
	
	public void onToggleChanged(CheckItem item) {
		
	}


	public ViewCss findCssForSize() {
		// The key is the width followed by the height with nothing between, so a 240x320 canvas
		// looks up "240320". The fallback is "any", then "wbig" for a landscape canvas or "hbig"
		// otherwise, a square one included; the result may still be null.
		ViewCss css = (ViewCss)cssViews.get("" + GameCanvas2.instance.getWidth() + "" + GameCanvas2.instance.getHeight());
		if (css == null) {
			css = (ViewCss)cssViews.get("any");
		}
		if (css == null) {
			if (GameCanvas2.instance.getWidth() > GameCanvas2.instance.getHeight()) {
				css = (ViewCss)cssViews.get("wbig");
			} else {
				css = (ViewCss)cssViews.get("hbig");
			}
		}
		return css;
	}

	// Grid cell of the last laid out item, or the first cell when the layout is empty.
	public Object getLastCell() {
		UiComponent last;
		if (getLayout().getItems().size() > 0) {
			last = (UiComponent)getLayout().getItems().lastElement();
		} else {
			last = null;
		}
		GridCell cell;
		if (last != null) {
			cell = (GridCell)getLayout().getDataOf(last);
		} else {
			cell = null;
		}
		// Script items take stepForward of this cell, so declaration order fixes their grid
		// position.
		return cell == null ? new GridCell(0, 0, 1, 1) : cell;
	}


	@Override
	public void onPointerMoved(int x, int y) {
		// Same lookup order as findCssForSize, but keyed on the pointer position: x 240 and y 320
		// look up "240320".
		ViewCss css = (ViewCss)cssViews.get("" + x + "" + y);
		if (css == null) {
			css = (ViewCss)cssViews.get("any");
		}
		if (css == null) {
			if (GameCanvas2.instance.getWidth() > GameCanvas2.instance.getHeight()) {
				css = (ViewCss)cssViews.get("wbig");
			} else {
				css = (ViewCss)cssViews.get("hbig");
			}
		}
		if (css != null) {
			System.out.println("APPLYING CSS " + css);
			int previousWidth = getWidth();
			int previousHeight = getHeight();
			// Sizes are percentages of the current size and are skipped when 0 or less. With css.x
			// 80 on a width of 240, the width becomes 192 and hcenter sets the origin to (240 -
			// 192) / 2 = 24. The next move starts from 192, so the screen keeps shrinking: 192
			// becomes 153.
			if (css.x > 0) {
				this.setWidth(css.x * previousWidth / 100);
			}
			if (css.y > 0) {
				this.setHeight(css.y * previousHeight / 100);
			}

			if ("hcenter".equals(css.horizontalAlign)) {
				this.setOriginX((previousWidth - getWidth()) / 2);
			}

			if ("vcenter".equals(css.verticalAlign)) {
				this.setOriginY((previousHeight - getHeight()) / 2);
			}
		}
	}

	public void suspendPainting() {
		this.paintEnabled = false;
	}

	public void resumePainting() {
		this.paintEnabled = true;
		refreshThread = new RenderLoopThread(this);
		refreshThread.setPriority(Thread.MAX_PRIORITY);
		refreshThread.start();
	}

	public TextItem createLabel(String name) {
		// The text comes from dataCache under the screen name, a dot and the label's name; the
		// label is not focusable, does not wrap and draws no background.
		TextItem label = new LabeledMenuItem(this, name + "_label", name, 0, name);
		label.text = AppGlobals.dataCache.get(getName() + "." + label.name);
		label.wrapText = false;
		label.font = (Font)Resources.current.getResource(10001);
		label.drawsBackground = false;
		label.focusable = false;
		label.textColor = 16711422;
		return label;
	}

	// Builds the screen's items from a script of ';'-separated declarations.
	public void parseScript(String script) {
		// Any exception, such as a number option that does not parse or a named item of the wrong
		// type, is printed and ends the rest of the script; items already added stay on the
		// screen.
		try {
			// The prepended ';' gives the first declaration the same leading separator as every
			// later one. Option values are read at tokens.matchIndex plus the pattern length: "; def
			// x" puts the value at +2.
			Vector lines = TokenScanner.tokenize(";" + script);
			TokenStream tokens = new TokenStream(lines);
			while (tokens.hasNext()) {
				StyleSpan keyword = tokens.next();
				// Only tokens of style 3 start a declaration; other tokens are passed over here.
				if (keyword.styleId == 3) {
					if (!"Action".equalsIgnoreCase(keyword.text) && !"Rule".equalsIgnoreCase(keyword.text)) {
						if ("CTable".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							TableView table = new TableView(new CellValueFormatter(this));
							table.setName(name.text);
							table.setTag(name.text);
							table.addListener(new NameSelectListener(this));
							addItem(table, ((GridCell)getLastCell()).stepForward());
							if (tokens.matchesSequence(new String[]{";", "rows"})) {
								tokens.itemAt(tokens.matchIndex + 2);
								// "rows 5" gives a row limit of -5; the bare itemAt call on the
								// line before only performs the lookup.
								table.setRowLimit(Integer.valueOf(tokens.itemAt(tokens.matchIndex + 2).text).intValue() * -1);
							}
							continue;
						}
						if ("CTableColumn".equalsIgnoreCase(keyword.text)) {
							StyleSpan tableName = tokens.next();
							StyleSpan columnName = tokens.next();
							StyleSpan definition = null;
							if (tokens.matchesSequence(new String[]{";", "def"})) {
								definition = tokens.itemAt(tokens.matchIndex + 2);
							}
							StyleSpan style;
							if (tokens.matchesSequence(new String[]{";", "style"})) {
								style = tokens.itemAt(tokens.matchIndex + 2);
							} else {
								style = null;
							}
							String label = AppGlobals.dataCache.get(getName() + "." + columnName.text);
							LabeledWidget column;
							// Column type codes: integer 0, numeric 1, string 2, boolean 3, date
							// 4. Without a def, or with another type, there is no column.
							if (definition == null) {
								column = null;
							} else if ("integer".equals(definition.text)) {
								column = new LabeledWidget(columnName.text, label, 0, 0);
							} else if ("numeric".equals(definition.text)) {
								column = new LabeledWidget(columnName.text, label, 0, 1);
							} else if ("string".equals(definition.text)) {
								column = new LabeledWidget(columnName.text, label, 0, 2);
							} else if ("date".equals(definition.text)) {
								column = new LabeledWidget(columnName.text, label, 0, 4);
							} else if ("boolean".equals(definition.text)) {
								// Boolean columns are built as check box columns, with their
								// events sent to a ScreenEventHandler for this screen.
								CheckBox checkColumn = (CheckBox)new HintedTextField(this, columnName.text, label, 0, 3, new CheckmarkRenderer()).setFocusable(false);
								checkColumn.addListener(new ScreenEventHandler(this));
								column = checkColumn;
							} else {
								column = null;
							}
							// "pack" makes a typed column non-focusable; it has no effect without
							// a def.
							if (column != null && style != null && "pack".equals(style.text)) {
								column.setFocusable(false);
							}
							// The column is attached only if it has a type and the named table was
							// declared earlier in the script.
							TableView table = (TableView)loadImage(tableName.text);
							if (table != null && column != null) {
								table.addColumn(column);
							}
							continue;
						}
						if ("Image".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							StyleSpan path = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).stepForward();
							// The path token keeps its quotes, so the substring drops its first
							// and last characters: a token of 12 characters yields the inner 10.
							ImageLabel picture = new ImageLabel(path.text.substring(1, path.text.length() - 1));
							picture.setName(name.text);
							picture.setTag(name.text);
							addItem(picture, cell);
							continue;
						}
						if ("ViewCss".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							ViewCss css = new ViewCss();
							// Stored before its options are read; a later ViewCss with the same
							// name replaces it.
							cssViews.put(name.text, css);
							css.selector = name.text;
							if (tokens.matchesSequence(new String[]{";", "fillscreenonly"})) {
								((ItemLayout)getLayout()).debugOutput = true;
							}
							if (tokens.matchesSequence(new String[]{";", "style"})) {
								// Walks the tokens after "style" up to the next ";" token or the
								// end; "width" and "height" take the following token as a number,
								// so "width 80" sets x to 80.
								int index = tokens.matchIndex + 2;
								while (true) {
									StyleSpan property = tokens.itemAt(index);
									if (property == null || property.styleId == 5 && property.text.equals(";")) {
										break;
									}
									if ("width".equals(property.text)) {
										index++;
										css.x = Integer.valueOf(tokens.itemAt(index).text).intValue();
									} else if ("height".equals(property.text)) {
										index++;
										css.y = Integer.valueOf(tokens.itemAt(index).text).intValue();
									} else if ("left,hcenter,right".indexOf(property.text) > -1) {
										css.horizontalAlign = property.text;
									} else if ("top,vcenter,bottom".indexOf(property.text) > -1) {
										css.verticalAlign = property.text;
									}
									index++;
								}
							}
							if (tokens.matchesSequence(new String[]{";", "grid"})) {
								// Reads groups of four tokens after "grid": item name, column, row
								// and flags. "grid ok 0 2 1" stores GridCell(0, 2, 1, 1, 1) under
								// "ok"; the end check happens only between groups.
								int index = tokens.matchIndex + 1;
								while (true) {
									StyleSpan next = tokens.itemAt(index + 1);
									if (next == null || next.styleId == 5 && next.text.equals(";")) {
										break;
									}
									StyleSpan itemName = tokens.itemAt(index + 1);
									StyleSpan column = tokens.itemAt(index + 2);
									StyleSpan row = tokens.itemAt(index + 3);
									StyleSpan flags = tokens.itemAt(index + 4);
									GridCell cell = new GridCell(Integer.valueOf(column.text).intValue(),
											Integer.valueOf(row.text).intValue(), 1, 1,
											Integer.valueOf(flags.text).intValue());
									css.properties.put(itemName.text, cell);
									index += 4;
								}
							}
							System.out.println("ADDED VIEWCSS " + css);
							continue;
						}
						if ("CSpinner".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							// With "add label", the label takes the next cell and the selector the
							// one after it; otherwise the selector takes the next cell.
							GridCell cell = (GridCell)getLastCell();
							TextItem label = null;
							if (tokens.matchesSequence(new String[]{";", "add", "label"})) {
								cell = cell.stepForward();
								label = createLabel(name.text);
								label.setTag(name.text);
								addItem(label, cell);
							}
							GridCell fieldCell = cell.stepForward();
							ArrowSelector selector;
							if (tokens.matchesSequence(new String[]{";", "position"})) {
								StyleSpan position = tokens.itemAt(tokens.matchIndex + 2);
								selector = new ArrowSelector(UiComponent.parseAlignment(position.text));
							} else {
								// Without a position option the alignment is 1.
								selector = new ArrowSelector(1);
							}
							selector.setName(name.text);
							selector.setTag(name.text);
							if (tokens.matchesSequence(new String[]{";", "add", "listener"})) {
								selector.addListener((SelectionListener)this);
							}
							if (tokens.matchesSequence(new String[]{";", "display"})) {
								StyleSpan display = tokens.itemAt(tokens.matchIndex + 2);
								selector.setFormatter(new SpinnerTextFormatter(display.text));
							} else {
								selector.setFormatter(new SpinnerTextFormatter());
							}
							// A group replaces the name tag on both the selector and its label.
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								StyleSpan group = tokens.itemAt(tokens.matchIndex + 2);
								selector.setTag(group.text);
								if (label != null) {
									label.setTag(group.text);
								}
							}
							addItem((UiComponent)selector, (Object)fieldCell);
							continue;
						}
						if ("Label".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).stepForward();
							TextItem label;
							// "positionx" is tested before "position" and gives a
							// MinHeightMenuItem instead of a plain TextItem.
							if (tokens.matchesSequence(new String[]{";", "positionx"})) {
								StyleSpan position = tokens.itemAt(tokens.matchIndex + 2);
								label = new MinHeightMenuItem(this, name.text, name.text, UiComponent.parseAlignment(position.text));
							} else if (tokens.matchesSequence(new String[]{";", "position"})) {
								StyleSpan position = tokens.itemAt(tokens.matchIndex + 2);
								label = new TextItem(name.text, name.text, UiComponent.parseAlignment(position.text));
							} else {
								label = new TextItem(name.text, name.text, 1);
							}
							if (tokens.matchesSequence(new String[]{";", "icon"})) {
								label.loadIcon(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							if (tokens.matchesSequence(new String[]{";", "add", "listener"})) {
								label.addListener(this);
							}
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								label.setTag(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							// Text from dataCache replaces whatever text the constructor set.
							label.text = AppGlobals.dataCache.get(getName() + "." + label.name);
							label.focusable = false;
							addItem(label, cell);
							continue;
						}
						if ("CheckBox".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).stepForward();
							CheckItem checkBox = new CheckItem(name.text,
									AppGlobals.dataCache.get(getName() + "." + name.text),
									false);
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								checkBox.setTag(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							// The cast picks the StepListener2 registration, so this box's steps
							// arrive in onStep.
							checkBox.addListener((StepListener2)this);
							addItem(checkBox, cell);
							continue;
						}
						if ("Button".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).stepForward();
							Button2 button = new Button2(name.text, name.text, null);
							// Buttons that are not flat get a frame and a FilledArea owner of 2 on
							// each side.
							if (tokens.matchesSequence(new String[]{";", "style", "flat"})) {
								button.handler = new FlatButtonStyle();
							} else {
								button.handler = new FrameDrawer();
								button.setOwner(new FilledArea(2, 2, 2, 2, true));
							}
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								button.setTag(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							if (tokens.matchesSequence(new String[]{";", "icon"})) {
								String icon = tokens.itemAt(tokens.matchIndex + 2).text;
								button.setIcon2(icon.substring(1, icon.length() - 1));
							}
							addItem(button, cell);
							continue;
						}
						if ("DateField".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							GridCell cell = (GridCell)getLastCell();
							if (tokens.matchesSequence(new String[]{";", "add", "label"})) {
								cell = cell.stepForward();
								TextItem label = createLabel(name.text);
								label.setTag(name.text);
								addItem(label, cell);
							}
							GridCell fieldCell = cell.stepForward();
							DateField dateField = new DateField();
							dateField.setName(name.text);
							dateField.setTag(name.text);
							dateField.setFormat((byte)2);
							// "empty" starts the field blank and sets blankOnReset; otherwise it
							// starts on the current date.
							if (tokens.matchesSequence(new String[]{";", "empty"})) {
								dateField.blankOnReset = true;
								dateField.setDate((Date)null);
							} else {
								dateField.setDate(new Date());
							}
							if (tokens.matchesSequence(new String[]{";", "readonly"})) {
								dateField.setEditable(true);
							}
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								dateField.setTag(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							addItem(dateField, fieldCell);
							continue;
						}
						if ("CurrencyField".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							GridCell cell = (GridCell)getLastCell();
							if (tokens.matchesSequence(new String[]{";", "add", "label"})) {
								cell = cell.stepForward();
								TextItem label = createLabel(name.text);
								label.setTag(name.text);
								addItem(label, cell);
							}
							GridCell fieldCell = cell.stepForward();
							CurrencyField currencyField = new CurrencyField();
							currencyField.setName(name.text);
							currencyField.setTag(name.text);
							currencyField.currencySymbol = "EUR";
							currencyField.setLabel("Amount");
							currencyField.setAmount(0L, "0");
							currencyField.inputListener = SharedHandles.firstHandle;
							// The numeric keypad is placed at x 0 and y equal to the screen's
							// current height.
							currencyField.keypad = new KeyboardPanel(0, getHeight(), new TrackLayers[]{NumericKeypad.defaultKeypad}, null);
							// Added before the readonly, group and default options, which then
							// change the item already on the screen.
							addItem(currencyField, fieldCell);
							if (tokens.matchesSequence(new String[]{";", "readonly"})) {
								currencyField.setEditable(true);
							}
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								currencyField.setTag(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							if (tokens.matchesSequence(new String[]{";", "default", "value"})) {
								// In "default value 100", the number sits at matchIndex + 3 and is
								// kept as the default_value property after LongBox parses it.
								currencyField.putProperty("default_value", LongBox.parse(tokens.itemAt(tokens.matchIndex + 3).text));
							}
							continue;
						}
						if ("TextField".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							GridCell cell = (GridCell)getLastCell();
							if (tokens.matchesSequence(new String[]{";", "add", "label"})) {
								cell = cell.stepForward();
								TextItem label = createLabel(name.text);
								label.setTag(name.text);
								// Tapping the label is routed to an ItemActionListener holding the
								// field's name token.
								label.addListener(new ItemActionListener(this, name));
								addItem(label, cell);
							}
							GridCell fieldCell = cell.stepForward();
							InputField textField = new NamedMenuItem(this, null, 100);
							textField.setName(name.text);
							textField.setTag(name.text);
							if (tokens.matchesSequence(new String[]{";", "position"})) {
								textField.setPriority(UiComponent.parseAlignment(tokens.itemAt(tokens.matchIndex + 2).text));
							}
							if (tokens.matchesSequence(new String[]{";", "readonly"})) {
								textField.setEditable(true);
							}
							if (tokens.matchesSequence(new String[]{";", "show", "label"})) {
								textField.setLabel(name.text);
							}
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								textField.setTag(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							// "no" removes input and keypad; "numeric" and "integer" use different
							// keypad layouts and record their layout name; anything else gets a
							// LanguageSelector2.
							if (tokens.matchesSequence(new String[]{";", "keyboard", "no"})) {
								textField.inputListener = null;
								textField.keypad = null;
							} else if (tokens.matchesSequence(new String[]{";", "keyboard", "numeric"})) {
								textField.inputListener = SharedHandles.firstHandle;
								textField.keypad = new KeyboardPanel(0, getHeight(), new TrackLayers[]{NumericKeypad.defaultKeypad}, null);
								textField.keypad.layoutName = "numeric";
							} else if (tokens.matchesSequence(new String[]{";", "keyboard", "integer"})) {
								textField.inputListener = SharedHandles.firstHandle;
								textField.keypad = new KeyboardPanel(0, getHeight(), new TrackLayers[]{KeypadLayout.defaultLayout}, null);
								textField.keypad.layoutName = "integer";
							} else {
								textField.inputListener = SharedHandles.firstHandle;
								textField.keypad = new LanguageSelector2(null, true);
							}
							addItem(textField, fieldCell);
							if (tokens.matchesSequence(new String[]{";", "default", "value"})) {
								StyleSpan value = tokens.itemAt(tokens.matchIndex + 3);
								// Quotes are removed first; then a backslash followed by n in
								// "a\nb" becomes "a", a space, a newline and "b". Length never
								// changes, so the index stays valid.
								StringBuffer buffer = new StringBuffer(value.text.substring(1, value.text.length() - 1));
								// Turns escaped "\n" sequences into a space and a line break.
								for (int index = 0; index < buffer.length(); index++) {
									if (buffer.charAt(index) == '\\' && index + 1 < buffer.length()
											&& buffer.charAt(index + 1) == 'n') {
										buffer.setCharAt(index, ' ');
										buffer.setCharAt(index + 1, '\n');
									}
								}
								textField.putProperty("default_value", buffer.toString());
							}
							continue;
						}
						if ("CSeperator".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).stepForward();
							Separator separator = new Separator();
							// A separator declared without a name reads a style 5 token here and
							// is named "auto" plus the next id.
							if (name.styleId == 5) {
								separator.setName("auto" + UiComponent.nextId());
							} else {
								separator.setName(name.text);
							}
							if (tokens.matchesSequence(new String[]{";", "small"})) {
								separator.thick = true;
							}
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								separator.setTag(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							addItem(separator, cell);
							continue;
						}
						if ("Scheduler".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							((GridCell)getLastCell()).stepForward();
							SchedulerFieldGroup scheduler = new SchedulerFieldGroup(this, name.text);
							addItem(scheduler);
							// Fields are defined and reset after the scheduler is on the screen;
							// adding it to schedulers lets notifySchedulers reach it.
							scheduler.addFieldDefinitions();
							scheduler.reset();
							schedulers.addElement(scheduler);
							continue;
						}
						if ("Graph".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).stepForward();
							// The graph is sized to this screen's full bounds, not to its cell.
							Rect3 bounds = getBounds();
							ChartScreen graph = new ChartScreen();
							graph.setName(name.text);
							graph.setWidth(bounds.width);
							graph.setHeight(bounds.height);
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								graph.setTag(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							addItem(graph, cell);
							continue;
						}
						if ("ToolBar".equalsIgnoreCase(keyword.text)) {
							StyleSpan name = tokens.next();
							// An existing item of that name is reused, so a later ToolBar
							// declaration can clear it or add to it.
							ItemContainer toolbar = (ItemContainer)loadImage(name.text);
							if (toolbar == null) {
								toolbar = new ItemContainer();
								toolbar.setName(name.text);
								toolbar.autoWrap = true;
								toolbar.gapX = 0;
								toolbar.paddingX = 0;
								toolbar.gapY = 0;
								toolbar.drawBackground = false;
								addItem(toolbar);
							}
							if (tokens.matchesSequence(new String[]{";", "group"})) {
								toolbar.setTag(tokens.itemAt(tokens.matchIndex + 2).text);
							}
							if (tokens.matchesSequence(new String[]{";", "clear"})) {
								// Listeners are removed before clearing, so removed buttons and
								// selectors no longer call back into this screen.
								Enumeration items = toolbar.getItems().elements();
								while (items.hasMoreElements()) {
									UiComponent item = (UiComponent)items.nextElement();
									if (item instanceof Button2) {
										((Button2)item).removeListener(this);
									}
									if (item instanceof ArrowSelector) {
										((ArrowSelector)item).removeListener(this);
									}
								}
								toolbar.clear();
							}
							if (tokens.matchesSequence(new String[]{";", "add", "button"})) {
								// Reads button names from matchIndex + 3 up to the next ";" token
								// or the end, skipping style 5 tokens and names already in the
								// toolbar. With "add button save icon "s.png" exit", save gets an
								// icon and exit gets text.
								int index = tokens.matchIndex + 3;
								while (true) {
									StyleSpan buttonName = tokens.itemAt(index);
									if (buttonName == null || buttonName.styleId == 5 && buttonName.text.equals(";")) {
										break;
									}
									if (buttonName.styleId != 5 && toolbar.loadImage(buttonName.text) == null) {
										Button2 button = new Button2(buttonName.text, buttonName.text, new GradientBarRenderer());
										Font font = (Font)Resources.current.getResource(10006);
										if (font != null) {
											button.setFont(font);
										}
										button.setOwner(new FilledArea(1, 1, 1, 1, true));
										button.addListener(this);
										if (button.getName() != null && button.focusable) {
											// Text comes from dataCache under screen name, toolbar
											// name and button name joined by dots.
											button.setText(AppGlobals.dataCache.get(getName() + "."
													+ toolbar.getName() + "." + button.getName()));
										}
										toolbar.addItem(button);
										StyleSpan option = tokens.itemAt(index + 1);
										if (option != null && "icon".equals(option.text)) {
											StyleSpan icon = tokens.itemAt(index + 2);
											button.setText("");
											button.setIcon2(icon.text.substring(1, icon.text.length() - 1));
											// Steps past the "icon" word and its path.
											index += 2;
										}
									}
									index++;
								}
							}
							continue;
						}
						// Prints the whole token list, not just this declaration.
						System.out.println("Unknown type " + keyword.text + " at line " + lines);
						continue;
					}
					System.out.println(keyword.text + "\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/");
					// Reads and prints every remaining token until next returns null, so an Action
					// or Rule declaration consumes the rest of the script.
					for (StyleSpan token = tokens.next(); token != null; token = tokens.next()) {
						System.out.println(StyleSpan.styleName(token.styleId).substring(1) + "-" + token.text);
					}
					System.out.println(keyword.text + "/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showMessage(String message) {
		// Uses the same sentinel that stops showMessageAt from calling back.
		showMessageAt(message, Integer.MIN_VALUE);
	}

	@Override
	public void run() {
	}
}
