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

/**
 * A screen whose items come from a script read by parseScript. Each UI callback below starts a new
 * thread at maximum priority and returns at once, so nothing here serialises actions: two quick
 * presses run on two threads at the same time.
 */
public abstract class ScriptedScreen extends GameScreen implements StepListener2, SelectionListener, ItemListener, EventHandler2, Runnable, CommandListener {
	/**
	 * Keys are the canvas width and height joined with no separator (240 by 320 gives "240320"),
	 * or one of the fallback names "any", "wbig" and "hbig".
	 */
	public Hashtable cssViews = new Hashtable();
	/**
	 * Holds only SchedulerFieldGroup instances, which notifySchedulers casts without checking;
	 * filled by "Scheduler" declarations.
	 */
	private Vector schedulers = new Vector();
	protected boolean paintEnabled = true;
	private Thread refreshThread = null;

	/**
	 * Shared by all screens. A null backgroundTile skips tiling; loginPattern must be set before
	 * any screen whose name starts with "login" is painted.
	 */
	public static EventHandler3 sharedInstance;

	public static Image backgroundTile = null;
	public static Image loginPattern = null;

	public ScriptedScreen() {
		super(LabelItem.createTitle(""));
		setLayout(new GridLayout());
		if (Platform.current.hasPointerEvents()) {
			focusIndex = 0;
			keyNavigation = false;
		}
	}

	// Static bridge to the private scheduler notification.
	static boolean dispatch(ScriptedScreen scriptedScreen, Surface field) {
		return scriptedScreen.notifySchedulers(field);
	}

	/**
	 * Every scheduler is called, even after one has reported a change. The result is true if at
	 * least one of them did.
	 */
	private boolean notifySchedulers(Surface field) {
		Enumeration schedulerSet = schedulers.elements();
		boolean changed = false;
		while (schedulerSet.hasMoreElements()) {
			SchedulerFieldGroup scheduleRow = (SchedulerFieldGroup)schedulerSet.nextElement();
			changed = scheduleRow.onFieldChanged(field) ? true : changed;
		}
		return changed;
	}

	public boolean active = true;
	public boolean transparent = false;

	@Override
	public final void handle(Button2 button) {
		Thread thread = new ActionThread(this, button);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	@Override
	public final void onItemSelected(ArrowSelector field, Object selected) {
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
	public void onLabelAction(LabelItem label) {
		Thread thread = new LabelActionThread(this, label);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	/**
	 * Painting order: gray fill of the whole canvas unless transparent, then the login pattern,
	 * then the framed panel, then the items. The clip is narrowed to the screen bounds before
	 * super.paint2 runs. An exception while painting items is printed and swallowed, so the frame
	 * still completes.
	 */
	@Override
	public void paint2(ClippedGraphics graphics) {
		if (paintEnabled) {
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
				// Rows start half an image above the top and are 1.5 image heights apart. Every
				// second row is shifted left by half an image width. With a 40x40 image, rows fall
				// at y = -20, 40, 100 and x runs 0, 60, 120 or -20, 40, 100.
				for (int y = -loginPattern.getHeight()/2; y < GameCanvas2.instance.getHeight(); y += loginPattern.getHeight() * 3 / 2) {
					for (int x = odd ? 0 : -loginPattern.getWidth()/2; x < GameCanvas2.instance.getWidth(); x += loginPattern.getWidth() * 3 / 2) {
						graphics.getGraphics().drawImage(loginPattern, x, y, Graphics.TOP|Graphics.LEFT);
					}
					odd = odd ? false : true;
				}
			}
			// This compares areas, not sizes, so a 320x240 screen on a 240x320 canvas counts as
			// full-screen and gets no frame.
			if (getWidth() * getHeight() != GameCanvas2.instance.getWidth() * GameCanvas2.instance.getHeight()) {
					// The frame extends 10 pixels beyond each edge of the screen. The clip is
					// reset to the exact bounds afterwards so items cannot draw over the frame.
					graphics.setClipRegion(new Rect3(getOriginX() - 10, getOriginY() - 10, getWidth() + 20, getHeight() + 20));
					graphics.setClip(getOriginX() - 10, getOriginY() - 10, getWidth() + 20, getHeight() + 20);
					graphics.getGraphics().setColor(Colors.rgb(90, 90, 88));
					graphics.getGraphics().fillRoundRect(getOriginX() - 10, getOriginY() - 10, getWidth() + 20, getHeight() + 20, 10, 10);
					graphics.getGraphics().setColor(Colors.rgb(60, 60, 58));
					graphics.getGraphics().fillRect(getOriginX(), getOriginY(), getWidth(), getHeight());
					if (backgroundTile != null) {
						// Tiles cover the whole enlarged rectangle. The last row and column may
						// overhang and are cut off by the clip.
						for (int y = getOriginY() - 10; y < getOriginY() + getHeight() + 20; y += backgroundTile.getHeight()) {
							for (int x = getOriginX() - 10;  x < getOriginX() + getWidth() + 20; x += backgroundTile.getWidth()) {
								graphics.getGraphics().drawImage(backgroundTile, x, y, Graphics.TOP|Graphics.LEFT);
							}
						}
					}
					graphics.getGraphics().setColor(Colors.rgb(40, 40, 38));
					graphics.getGraphics().drawRect(getOriginX() - 1, getOriginY() - 1, getWidth() + 2, getHeight() + 2);
					graphics.setClipRegion(new Rect3(getOriginX(), getOriginY(), getWidth(), getHeight()));
					graphics.setClip(getOriginX(), getOriginY(), getWidth(), getHeight());
			}
			try {
				super.paint2(graphics);
			} catch (Exception ex) {
				System.out.println("PNT pw " + ex);
			}
		}
	}




	/**
	 * Buttons and arrow selectors are hooked to this screen only when added directly as a Button2
	 * or one level inside an ItemContainer. Deeper nesting is not wired. An ArrowSelector added
	 * directly gets no listener here.
	 */
	@Override
	public void addItem(Surface field) {
		if (field instanceof Button2) {
			((Button2) field).handle(this);
		} else if (field instanceof ItemContainer) {
			Vector items = ((ItemContainer)field).getItems();
			for (int index = 0; index < items.size(); ++index) {
				Surface surface = ((Surface)items.elementAt(index));
				if (surface instanceof Button2) {
					((Button2)surface).handle(this);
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
		this.showMessage(button.getName());
	}

	/**
	 * Integer.MIN_VALUE means no position, and no message is shown for it.
	 */
	public void showMessageAt(String string, int y) {
		if (y != Integer.MIN_VALUE) {
			showMessage(string);
		}
	}


	public void setArguments(Object[] objects) {};

	@Override
	public void commandAction(Command command, Displayable displayable) {
	}

	
	
	
	/**
	 * Painting stays off from onShow until the next refresh.
	 */
	@Override
	public void onShow() {
		super.onShow();
		suspendPainting();
	}
	@Override
	public void refresh() {
		super.refresh();
		resumePainting();
	}
	
	
	@Override
	public void onStep(CheckItem toggle) {
		Thread thread = new ChoiceThread(this, toggle);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}
	
	public void onToggleChanged(CheckItem item) {
		
	}


	/**
	 * Lookup order: exact canvas size, then "any", then "wbig" for landscape or "hbig" otherwise.
	 * A square canvas uses "hbig". Returns null if none of these is declared.
	 */
	public ViewCss findCssForSize() {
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
		Surface last;
		if (getLayout().getItems().size() > 0) {
			last = (Surface)getLayout().getItems().lastElement();
		} else {
			last = null;
		}
		GridCell cell;
		if (last != null) {
			cell = (GridCell)getLayout().getConstraint(last);
		} else {
			cell = null;
		}
		return cell == null ? new GridCell(0, 0, 1, 1) : cell;
	}


	/**
	 * Uses the same lookup as findCssForSize, keyed by the pointer coordinates. Width and height
	 * are percentages of the current size: width 80 on 240 gives 192, and centering then sets x to
	 * (240-192)/2 = 24. A second call shrinks the screen again, to 153.
	 */
	@Override
	public void onPointerMoved(int x, int y) {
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
			if (css.width > 0) {
				this.setWidth(css.width * previousWidth / 100);
			}
			if (css.height > 0) {
				this.setHeight(css.height * previousHeight / 100);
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

	/**
	 * Every call starts a new RenderLoopThread. refreshThread keeps only the latest one, and
	 * earlier threads are not stopped here.
	 */
	public void resumePainting() {
		this.paintEnabled = true;
		refreshThread = new RenderLoopThread(this);
		refreshThread.setPriority(Thread.MAX_PRIORITY);
		refreshThread.start();
	}

	/**
	 * The label's name is "<name>_label", so its text is looked up under "<screen>.<name>_label".
	 */
	public LabelItem createLabel(String name) {
		LabelItem label = new FieldLabel(this, name + "_label", name, 0, name);
		label.text = Localization.instance.get(getName() + "." + label.name);
		label.wrapText = false;
		label.font = (Font)Platform.current.getResource(10001);
		label.drawBackground = false;
		label.focusable = false;
		label.textColor = 16711422;
		return label;
	}

	// Builds the screen's items from a script of ';'-separated declarations.
	public void parseScript(String script) {
		try {
			// The prepended ';' gives the first declaration the same leading separator as every
			// later one. Option values are read at tokens.position plus the pattern length: "; def
			// x" puts the value at +2.
			Vector lines = Lexer.tokenize(";" + script);
			TokenStream tokens = new TokenStream(lines);
			while (tokens.hasMore()) {
				Token keyword = tokens.next();
				// Only type-3 tokens start a declaration. "Action" and "Rule" dump every remaining
				// token until next() returns null, so nothing after them is built.
				if (keyword.type == 3) {
					if (!"Action".equalsIgnoreCase(keyword.text) && !"Rule".equalsIgnoreCase(keyword.text)) {
						if ("CTable".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							TableView table = new TableView(new ScreenTableSource(this));
							table.setName(name.text);
							table.setGroup(name.text);
							table.addListener(new TableSelectionHandler(this));
							addItem(table, ((GridCell)getLastCell()).nextCell());
							if (tokens.find(new String[]{";", "rows"})) {
								tokens.tokenAt(tokens.position + 2);
								// The rows value is negated: "rows 5" passes -5.
								table.setVisibleRows(Integer.valueOf(tokens.tokenAt(tokens.position + 3).text).intValue() * -1);
							}
							continue;
						}
						if ("CTableColumn".equalsIgnoreCase(keyword.text)) {
							Token tableName = tokens.next();
							Token columnName = tokens.next();
							Token definition = null;
							if (tokens.find(new String[]{";", "def"})) {
								definition = tokens.tokenAt(tokens.position + 2);
							}
							Token style;
							if (tokens.find(new String[]{";", "style"})) {
								style = tokens.tokenAt(tokens.position + 2);
							} else {
								style = null;
							}
							String label = Localization.instance.get(getName() + "." + columnName.text);
							TableColumn column;
							// Column type codes: integer 0, numeric 1, string 2, boolean 3, date
							// 4.
							if ("integer".equals(definition.text)) {
								column = new TableColumn(columnName.text, label, 0, 0);
							} else if ("numeric".equals(definition.text)) {
								column = new TableColumn(columnName.text, label, 0, 1);
							} else if ("string".equals(definition.text)) {
								column = new TableColumn(columnName.text, label, 0, 2);
							} else if ("date".equals(definition.text)) {
								column = new TableColumn(columnName.text, label, 0, 4);
							} else if ("boolean".equals(definition.text)) {
								CheckColumn checkColumn = (CheckColumn)new BooleanColumn(this, columnName.text, label, 0, 3, new CheckBoxRenderer()).setExpand(false);
								checkColumn.addListener(new BooleanColumnListener(this));
								column = checkColumn;
							} else {
								column = null;
							}
							if (style != null && "pack".equals(style.text)) {
								column.setExpand(false);
							}
							// The column is attached only if the named table was declared earlier
							// in the script.
							TableView table = (TableView)findItem(tableName.text);
							if (table != null) {
								table.addColumn(column);
							}
							continue;
						}
						if ("Image".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							Token path = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).nextCell();
							// The first and last characters (the quotes) are removed, so
							// "\"a.png\"" becomes a.png.
							PictureItem picture = new PictureItem(path.text.substring(1, path.text.length() - 1));
							picture.setName(name.text);
							picture.setGroup(name.text);
							addItem(picture, cell);
							continue;
						}
						if ("ViewCss".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							ViewCss css = new ViewCss();
							// Registered under its name before options are read, so a later
							// ViewCss with the same name replaces this one.
							cssViews.put(name.text, css);
							css.name = name.text;
							// This flag is set on the screen's layout, not on this css entry.
							if (tokens.find(new String[]{";", "fillscreenonly"})) {
								((GridLayout)getLayout()).fillScreenOnly = true;
							}
							if (tokens.find(new String[]{";", "style"})) {
								int index = tokens.position + 2;
								while (true) {
									Token property = tokens.tokenAt(index);
									if (property == null || property.type == 5 && property.text.equals(";")) {
										break;
									}
									if ("width".equals(property.text)) {
										index++;
										css.width = Integer.valueOf(tokens.tokenAt(index).text).intValue();
									} else if ("height".equals(property.text)) {
										index++;
										css.height = Integer.valueOf(tokens.tokenAt(index).text).intValue();
									} else if ("left,hcenter,right".indexOf(property.text) > -1) {
										css.horizontalAlign = property.text;
									} else if ("top,vcenter,bottom".indexOf(property.text) > -1) {
										css.verticalAlign = property.text;
									}
									index++;
								}
							}
							// Grid entries are groups of four tokens (name, column, row, flags) up
							// to the next ';'. Each group becomes a 1x1 cell.
							if (tokens.find(new String[]{";", "grid"})) {
								int index = tokens.position + 1;
								while (true) {
									Token next = tokens.tokenAt(index + 1);
									if (next == null || next.type == 5 && next.text.equals(";")) {
										break;
									}
									Token itemName = tokens.tokenAt(index + 1);
									Token column = tokens.tokenAt(index + 2);
									Token row = tokens.tokenAt(index + 3);
									Token flags = tokens.tokenAt(index + 4);
									GridCell cell = new GridCell(Integer.valueOf(column.text).intValue(),
											Integer.valueOf(row.text).intValue(), 1, 1,
											Integer.valueOf(flags.text).intValue());
									css.cells.put(itemName.text, cell);
									index += 4;
								}
							}
							System.out.println("ADDED VIEWCSS " + css);
							continue;
						}
						// With "add label", the label takes the next cell and the selector the one
						// after. Without it, the selector takes the cell right after the last
						// item. Label and selector are grouped under the spinner name unless
						// "group" overrides both.
						if ("CSpinner".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							GridCell cell = (GridCell)getLastCell();
							LabelItem label = null;
							if (tokens.find(new String[]{";", "add", "label"})) {
								cell = cell.nextCell();
								label = createLabel(name.text);
								label.setGroup(name.text);
								addItem(label, cell);
							}
							GridCell fieldCell = cell.nextCell();
							ArrowSelector selector;
							if (tokens.find(new String[]{";", "position"})) {
								Token position = tokens.tokenAt(tokens.position + 2);
								selector = new ArrowSelector(Surface.parsePosition(position.text));
							} else {
								selector = new ArrowSelector(1);
							}
							selector.setName(name.text);
							selector.setGroup(name.text);
							if (tokens.find(new String[]{";", "add", "listener"})) {
								selector.addListener((SelectionListener)this);
							}
							if (tokens.find(new String[]{";", "display"})) {
								Token display = tokens.tokenAt(tokens.position + 2);
								selector.setDisplay(new ValueDisplay(display.text));
							} else {
								selector.setDisplay(new ValueDisplay());
							}
							if (tokens.find(new String[]{";", "group"})) {
								Token group = tokens.tokenAt(tokens.position + 2);
								selector.setGroup(group.text);
								if (label != null) {
									label.setGroup(group.text);
								}
							}
							addItem((Surface)selector, (Object)fieldCell);
							continue;
						}
						if ("Label".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).nextCell();
							LabelItem label;
							// If both are present, "positionx" wins over "position".
							if (tokens.find(new String[]{";", "positionx"})) {
								Token position = tokens.tokenAt(tokens.position + 2);
								label = new PositionedLabel(this, name.text, name.text, Surface.parsePosition(position.text));
							} else if (tokens.find(new String[]{";", "position"})) {
								Token position = tokens.tokenAt(tokens.position + 2);
								label = new LabelItem(name.text, name.text, Surface.parsePosition(position.text));
							} else {
								label = new LabelItem(name.text, name.text, 1);
							}
							if (tokens.find(new String[]{";", "icon"})) {
								label.setIcon(tokens.tokenAt(tokens.position + 2).text);
							}
							if (tokens.find(new String[]{";", "add", "listener"})) {
								label.addListener(this);
							}
							if (tokens.find(new String[]{";", "group"})) {
								label.setGroup(tokens.tokenAt(tokens.position + 2).text);
							}
							// Text is looked up under "<screen>.<name>" after all options are
							// applied.
							label.text = Localization.instance.get(getName() + "." + label.name);
							label.focusable = false;
							addItem(label, cell);
							continue;
						}
						if ("CheckBox".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).nextCell();
							CheckItem checkBox = new CheckItem(name.text,
									Localization.instance.get(getName() + "." + name.text),
									false);
							if (tokens.find(new String[]{";", "group"})) {
								checkBox.setGroup(tokens.tokenAt(tokens.position + 2).text);
							}
							checkBox.addListener((StepListener2)this);
							addItem(checkBox, cell);
							continue;
						}
						if ("Button".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).nextCell();
							Button2 button = new Button2(name.text, name.text, null);
							if (tokens.find(new String[]{";", "style", "flat"})) {
								button.style = new FlatButtonStyle();
							} else {
								// Only raised buttons get the 2-pixel margin.
								button.style = new RaisedButtonStyle();
								button.setMargin(new Margin(2, 2, 2, 2, true));
							}
							if (tokens.find(new String[]{";", "group"})) {
								button.setGroup(tokens.tokenAt(tokens.position + 2).text);
							}
							if (tokens.find(new String[]{";", "icon"})) {
								button.setIcon(tokens.tokenAt(tokens.position + 2).text);
							}
							addItem(button, cell);
							continue;
						}
						if ("DateField".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							GridCell cell = (GridCell)getLastCell();
							if (tokens.find(new String[]{";", "add", "label"})) {
								cell = cell.nextCell();
								LabelItem label = createLabel(name.text);
								label.setGroup(name.text);
								addItem(label, cell);
							}
							GridCell fieldCell = cell.nextCell();
							DateInput dateField = new DateInput();
							dateField.setName(name.text);
							dateField.setGroup(name.text);
							dateField.setShowTime(false);
							dateField.setFormat((byte)2);
							// Only "empty" allows a null date. Otherwise the field starts at the
							// current time.
							if (tokens.find(new String[]{";", "empty"})) {
								dateField.allowEmpty = true;
								dateField.setDate((Date)null);
							} else {
								dateField.setDate(new Date());
							}
							if (tokens.find(new String[]{";", "readonly"})) {
								dateField.setReadOnly(true);
							}
							if (tokens.find(new String[]{";", "group"})) {
								dateField.setGroup(tokens.tokenAt(tokens.position + 2).text);
							}
							addItem(dateField, fieldCell);
							continue;
						}
						if ("CurrencyField".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							GridCell cell = (GridCell)getLastCell();
							if (tokens.find(new String[]{";", "add", "label"})) {
								cell = cell.nextCell();
								LabelItem label = createLabel(name.text);
								label.setGroup(name.text);
								addItem(label, cell);
							}
							GridCell fieldCell = cell.nextCell();
							CurrencyField currencyField = new CurrencyField();
							currencyField.setName(name.text);
							currencyField.setGroup(name.text);
							currencyField.currency = "EUR";
							currencyField.setLabel("Amount");
							currencyField.setValue(0L, "0");
							currencyField.inputHandler = KeyboardHandler.DEFAULT;
							currencyField.keyboard = new VirtualKeypad(0, getHeight(), new KeyLayout[]{DecimalKeys.LAYOUT}, null);
							addItem(currencyField, fieldCell);
							// Unlike the other fields, readonly and group are applied after the
							// field is added.
							if (tokens.find(new String[]{";", "readonly"})) {
								currencyField.setReadOnly(true);
							}
							if (tokens.find(new String[]{";", "group"})) {
								currencyField.setGroup(tokens.tokenAt(tokens.position + 2).text);
							}
							if (tokens.find(new String[]{";", "default", "value"})) {
								// The default is stored as an attribute; the shown value stays 0.
								currencyField.setAttribute("default_value", MoneyParser.parse(tokens.tokenAt(tokens.position + 3).text));
							}
							continue;
						}
						if ("TextField".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							GridCell cell = (GridCell)getLastCell();
							if (tokens.find(new String[]{";", "add", "label"})) {
								cell = cell.nextCell();
								LabelItem label = createLabel(name.text);
								label.setGroup(name.text);
								label.addListener(new FieldLabelListener(this, name));
								addItem(label, cell);
							}
							GridCell fieldCell = cell.nextCell();
							InputField textField = new ScreenTextField(this, null, 100);
							textField.setName(name.text);
							textField.setGroup(name.text);
							if (tokens.find(new String[]{";", "position"})) {
								textField.setAlignment(Surface.parsePosition(tokens.tokenAt(tokens.position + 2).text));
							}
							if (tokens.find(new String[]{";", "readonly"})) {
								textField.setReadOnly(true);
							}
							if (tokens.find(new String[]{";", "show", "label"})) {
								textField.setLabel(name.text);
							}
							if (tokens.find(new String[]{";", "group"})) {
								textField.setGroup(tokens.tokenAt(tokens.position + 2).text);
							}
							// The first matching keyboard option wins. With none given, a full
							// QWERTY keyboard is attached.
							if (tokens.find(new String[]{";", "keyboard", "no"})) {
								textField.inputHandler = null;
								textField.keyboard = null;
							} else if (tokens.find(new String[]{";", "keyboard", "numeric"})) {
								textField.inputHandler = KeyboardHandler.DEFAULT;
								textField.keyboard = new VirtualKeypad(0, getHeight(), new KeyLayout[]{DecimalKeys.LAYOUT}, null);
								textField.keyboard.mode = "numeric";
							} else if (tokens.find(new String[]{";", "keyboard", "integer"})) {
								textField.inputHandler = KeyboardHandler.DEFAULT;
								textField.keyboard = new VirtualKeypad(0, getHeight(), new KeyLayout[]{IntegerKeys.LAYOUT}, null);
								textField.keyboard.mode = "integer";
							} else {
								textField.inputHandler = KeyboardHandler.DEFAULT;
								textField.keyboard = new QwertyKeyboard(null, true);
							}
							addItem(textField, fieldCell);
							if (tokens.find(new String[]{";", "default", "value"})) {
								Token value = tokens.tokenAt(tokens.position + 3);
								// The surrounding quotes are stripped. Each backslash-n pair keeps
								// its length of two characters: it becomes a space followed by a
								// line break.
								StringBuffer buffer = new StringBuffer(value.text.substring(1, value.text.length() - 1));
								// Turns escaped "\n" sequences into a space and a line break.
								for (int index = 0; index < buffer.length(); index++) {
									if (buffer.charAt(index) == '\\' && index + 1 < buffer.length()
											&& buffer.charAt(index + 1) == 'n') {
										buffer.setCharAt(index, ' ');
										buffer.setCharAt(index + 1, '\n');
									}
								}
								textField.setAttribute("default_value", buffer.toString());
							}
							continue;
						}
						if ("CSeperator".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).nextCell();
							Separator separator = new Separator();
							// A type-5 token in place of a name gives the separator a generated
							// name "auto" plus a new id.
							if (name.type == 5) {
								separator.setName("auto" + Surface.nextId());
							} else {
								separator.setName(name.text);
							}
							if (tokens.find(new String[]{";", "small"})) {
								separator.small = true;
							}
							if (tokens.find(new String[]{";", "group"})) {
								separator.setGroup(tokens.tokenAt(tokens.position + 2).text);
							}
							addItem(separator, cell);
							continue;
						}
						if ("Scheduler".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							((GridCell)getLastCell()).nextCell();
							SchedulerFieldGroup scheduler = new SchedulerFieldGroup(this, name.text);
							addItem(scheduler);
							// The group is built and reset before it is registered, so
							// notifySchedulers never sees an unbuilt group.
							scheduler.build();
							scheduler.reset();
							schedulers.addElement(scheduler);
							continue;
						}
						if ("Graph".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							GridCell cell = ((GridCell)getLastCell()).nextCell();
							// The graph is sized to the whole screen bounds, not to its cell.
							Rect3 bounds = getBounds();
							GraphItem graph = new GraphItem();
							graph.setName(name.text);
							graph.setWidth(bounds.width);
							graph.setHeight(bounds.height);
							if (tokens.find(new String[]{";", "group"})) {
								graph.setGroup(tokens.tokenAt(tokens.position + 2).text);
							}
							addItem(graph, cell);
							continue;
						}
						if ("ToolBar".equalsIgnoreCase(keyword.text)) {
							Token name = tokens.next();
							// An existing container with this name is reused, so a later ToolBar
							// declaration can clear and refill it.
							ItemContainer toolbar = (ItemContainer)findItem(name.text);
							if (toolbar == null) {
								toolbar = new ItemContainer();
								toolbar.setName(name.text);
								toolbar.horizontal = true;
								toolbar.spacing = 0;
								toolbar.paddingX = 0;
								toolbar.paddingY = 0;
								toolbar.hasBorder = false;
								addItem(toolbar);
							}
							if (tokens.find(new String[]{";", "group"})) {
								toolbar.setGroup(tokens.tokenAt(tokens.position + 2).text);
							}
							if (tokens.find(new String[]{";", "clear"})) {
								// Listeners are removed before the items, so cleared buttons and
								// selectors no longer call back into this screen.
								Enumeration items = toolbar.getItems().elements();
								while (items.hasMoreElements()) {
									Surface item = (Surface)items.nextElement();
									if (item instanceof Button2) {
										((Button2)item).removeHandler(this);
									}
									if (item instanceof ArrowSelector) {
										((ArrowSelector)item).removeListener(this);
									}
								}
								toolbar.removeAll();
							}
							if (tokens.find(new String[]{";", "add", "button"})) {
								// Button names run until the next ';'. Other type-5 tokens and
								// names already in the toolbar are skipped. "icon" followed by a
								// quoted path consumes two more tokens and replaces the button
								// text with the icon.
								int index = tokens.position + 3;
								while (true) {
									Token buttonName = tokens.tokenAt(index);
									if (buttonName == null || buttonName.type == 5 && buttonName.text.equals(";")) {
										break;
									}
									if (buttonName.type != 5 && toolbar.findItem(buttonName.text) == null) {
										Button2 button = new Button2(buttonName.text, buttonName.text, new ToolbarButtonStyle());
										Font font = (Font)Platform.current.getResource(10006);
										if (font != null) {
											button.setFont(font);
										}
										button.setMargin(new Margin(1, 1, 1, 1, true));
										button.handle(this);
										if (button.getName() != null && button.localized) {
											// Toolbar button text is looked up under
											// "<screen>.<toolbar>.<button>".
											button.setText(Localization.instance.get(getName() + "."
													+ toolbar.getName() + "." + button.getName()));
										}
										toolbar.add(button);
										Token option = tokens.tokenAt(index + 1);
										if (option != null && "icon".equals(option.text)) {
											Token icon = tokens.tokenAt(index + 2);
											button.setText("");
											button.setIcon(icon.text.substring(1, icon.text.length() - 1));
											index += 2;
										}
									}
									index++;
								}
							}
							continue;
						}
						System.out.println("Unknown type " + keyword.text + " at line " + lines);
						continue;
					}
					System.out.println(keyword.text + "\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/");
					for (Token token = tokens.next(); token != null; token = tokens.next()) {
						System.out.println(Token.typeName(token.type).substring(1) + "-" + token.text);
					}
					System.out.println(keyword.text + "/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\");
				}
			}
		} catch (Exception ex) {
			// Any exception stops the rest of the script. Items added before it stay on the
			// screen.
			ex.printStackTrace();
		}
	}

	public void showMessage(String message) {
		showMessageAt(message, Integer.MIN_VALUE);
	}

	@Override
	public void run() {
	}
}
