/*
 * Holds a screen's child components and draws them under a title bar, a body panel, a toolbar and
 * a bottom command bar. Children are either stacked in a vertical list or placed by an optional
 * ItemHost layout. addItem fills the children's texts from AppGlobals.dataCache and adopts them,
 * layoutChildren styles and sizes them, and paint2 draws everything through paintItems. Focus
 * lives in focusIndex and the scroll position in scrollOffset. paintItems writes each child's
 * topOffset, which offsetOf, scrollToItem and the pointer handlers read afterwards, so those
 * results match what was last painted. Commands either go straight to the canvas or are kept as
 * left and right command arrays, depending on whether the device reports pointer events or soft
 * keys.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A container of items that is used as a screen.
// title - can be set to null to disable the title bar
// bodyPanel - can be set to null to disable the body panel
public class ScreenContainer implements DisplayTarget {
	/**
	 * Resolved lazily through classForName the first time addItem needs it, then shared by every
	 * screen; addItem uses it in isAssignableFrom tests for Button2.
	 */
	static Class auClass;
	/**
	 * Same lazy, shared resolution as auClass, used by addItem to recognise InputField items.
	 */
	static Class suClass;
	/**
	 * Same lazy, shared resolution, used by addItem to recognise TextItem items.
	 */
	static Class ovClass;
	/**
	 * When set on a device with pointer events, paint2 draws it behind the left and right command
	 * labels and switches their text colour to black.
	 */
	public static TextRenderer2 softKeyBackground;
	/**
	 * Painted last by paintOverlay, on top of everything else; its parent is reassigned to
	 * whichever screen paints it.
	 */
	public static PanelRow overlay;
	/**
	 * Step used by scrollUp and scrollDown. paint2 overwrites it with getContentHeight(), so after
	 * the first paint one step scrolls one page of content.
	 */
	public static int scrollStep = 20;
	/**
	 * Minimum command bar height in touch mode, read from a resource setting by paint2.
	 */
	public static int commandBarHeight = 0;
	/**
	 * Used by the tap and drop handlers to turn an item's String data into an object that
	 * ScreenNavigator.showRoot can display.
	 */
	public static ResourceLookup stringTable = null;
	/**
	 * When true, the title, the layout-placed items and the toolbar are outlined in red and
	 * labelled with their names.
	 */
	public static boolean debugOutlines = true;

	// no display target can have focus, including this screen, if this flag is off.
	private static boolean interactiveFlag = true;
	private static long lastInputTime = 0;
	public int order;
	/**
	 * Direct children in the order they were added; focusIndex, findPrevFocusable and
	 * findNextFocusable all refer to positions in this vector.
	 */
	protected Vector children = null;
	/**
	 * Its height plus one pixel for the separator line becomes contentTop in paint2.
	 */
	protected TextItem titleBar;

	/**
	 * Gets the first chance at key presses in keyPressed and is painted at the screen origin after
	 * the items.
	 */
	protected SoftKeyScreen bodyPanel = null;
	// Index of the focused child, or -1.
	protected int focusIndex = -1;
	// Vertical offset of top of screen into the content
	protected int scrollOffset = 0;
	// Used to signal pending focus change.
	protected boolean focusPending = false;
	protected boolean dirtyFlag = false;
	/**
	 * Set by pointerPressed; pointerDragged compares the current drag point with it to decide
	 * whether to scroll. It stays null until the first press.
	 */
	private Point pressPoint;
	/**
	 * Subtracted from TFile.nanoTimeMs() to get the press duration passed to onPointerEvent and
	 * checked against the 500 ms drag threshold.
	 */
	protected long pressTime;
	/**
	 * Width unit of the gap between the left and right commands. paint2 sets it to 4 in touch mode
	 * and otherwise to a tenth of the height, at least 30; pointerClickedAt hit-tests with the
	 * same value.
	 */
	private int commandButtonWidth = 0;
	// Top of the content area.
	protected int contentTop;
	private boolean visible = false;
	/**
	 * Visible height used for the scroll limits; paint2 and scrollBy recompute it as the height
	 * minus the title and toolbar heights.
	 */
	protected int viewHeight = 0;
	/**
	 * Height of the bottom command bar. Pointer input with y at or below getHeight() - barHeight
	 * is not routed to children.
	 */
	protected int barHeight;
	/**
	 * Only element 0 of this array is drawn and triggered.
	 */
	private Command[] leftCommands = null;
	private Command[] rightCommands = null;
	/**
	 * Receives command bar and soft-key actions on pointer or soft-key devices; on other devices
	 * setCommandListener gives the listener to the canvas instead.
	 */
	private CommandListener commandListener = null;
	/**
	 * Colour of the separator line under the title and of the command bar outline; loaded from a
	 * resource setting in layoutChildren.
	 */
	private int titleColor = 0;
	protected int itemSpacing = 1;
	private String name;
	private int focusColor = 0;
	private int unfocusedColor = 0;
	/**
	 * When false, paint2 pushes the content to the bottom of the screen and frames it; that path
	 * reads layout, so a layout must be set.
	 */
	private boolean fullScreen = true;
	private int originX = 0;
	private int originY = 0;
	/**
	 * Starts at the canvas size; layoutChildren may shrink it according to layoutParams.
	 */
	private int width = GameCanvas2.instance.getWidth();
	private int height = GameCanvas2.instance.getHeight();
	/**
	 * Commands remembered on devices without pointer or soft keys so that restoreCommands can
	 * re-add them to the canvas; setCommands skips duplicates.
	 */
	private Vector pendingCommands = new Vector(3);
	/**
	 * The listener that restoreCommands puts back on the canvas.
	 */
	private CommandListener savedCommandListener = null;
	private boolean focusable = true;
	private boolean suspended = false;
	private long timestamps[] = new long[10];
	/**
	 * The last ItemContainer added with autoWrap set. It is pinned to the bottom, painted
	 * separately and hit-tested before the other children.
	 */
	ItemContainer toolbar = null;
	/**
	 * When set, children are positioned from the posX and posY of layout.getChildren() instead of
	 * being stacked vertically.
	 */
	ItemHost layout = null;
	boolean dirty = true;
	/**
	 * When true, paintItems repaints only children whose layoutDirty is set.
	 */
	public boolean dirtyOnly = false;
	protected long lastTouchTime = 0;
	// if true it will be centered on viewport.
	public boolean centeredX = false;
	// if true it will be centered on viewport.
	public boolean centered = false;
	// Margins of the screen, in percent or in pixels.
	public PaddingInsets layoutParams = null;
	public boolean visibleInteractive = true;
	boolean ready = true;

	Hashtable properties = new Hashtable();

	boolean modal = false;
	/**
	 * Together with device pointer or soft-key support, turns on the drawn command bar and the
	 * fixed 31-pixel bar in getContentHeight.
	 */
	public boolean touchMode = true;

	/**
	 * Combined with the static interactiveFlag in isFocused, which every pointer and key handler
	 * checks first.
	 */
	private boolean enabledFlag = true;

	// Title bar can be set to null.
	// If null is passed for body panel then no body will be shown.
	public ScreenContainer() {
		this(null, null);
	}

	public ScreenContainer(TextItem title) {
		this(title, null);
	}

	/**
	 * On devices with neither pointer events nor soft keys, the canvas commands are cleared first,
	 * so the new screen starts with no commands until setCommands adds its own.
	 */
	public ScreenContainer(TextItem title, SoftKeyScreen body) {
		if (!Resources.instance.hasPointerEvents() && !Resources.instance.hasSoftKeys())
			GameCanvas2.instance.clearCommands();
		titleBar = title;
		children = new Vector();
		bodyPanel = body;
	}

	/**
	 * Consumes the focusPending flag set by focusIndex. A focused plain child is scrolled into
	 * view; a child that is itself a DisplayTarget is not scrolled here. The flag is cleared even
	 * when focusIndex is out of range.
	 */
	private void applyPendingFocus() {
		if (this.focusPending) {
			if (this.focusIndex >= 0 && this.focusIndex < this.children.size()) {
				UiComponent focusElement = (UiComponent) this.children
						.elementAt(this.focusIndex);
				if (!(focusElement instanceof DisplayTarget)) {
					scrollToItem(focusElement);
				}

			}
			focusPending = false;
		}
	}

	/**
	 * Gives the item's top relative to the content area, for scrollToItem. A direct child uses the
	 * topOffset written by paintItems, so with topOffset 50, contentTop 21, itemSpacing 1 and
	 * originY 0 the result is 28. A nested item walks its parent links up to this screen, summing
	 * each parent's getOrientation() and topOffset, then adds its own getOrientation().
	 */
	private int offsetOf(UiComponent focusElement) {
		int itemY;
		if (children.indexOf(focusElement) == -1) {
			// Child item, add up the offsets of its parents.
			int parentOffset = 0;
			// Stops at this screen, or at a parent that is not a UiComponent.
			for (UiComponent itemComp = focusElement; itemComp.parent != this
					&& itemComp.parent instanceof UiComponent; itemComp = (UiComponent) itemComp.parent) {
				parentOffset = itemComp.parent.getOrientation() + parentOffset
						+ ((UiComponent) itemComp.parent).topOffset;
			}
			itemY = parentOffset + focusElement.getOrientation() - contentTop - itemSpacing + 0;
		} else {
			itemY = focusElement.topOffset - contentTop - itemSpacing - getOrientation();
		}
		return itemY;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Focuses the child at index and scrolls it into view; the result is true only when focusIndex
	 * actually changed something.
	 */
	@Override
	public boolean hasFeature(int index) {
		return focusIndex(index, true);
	}

	//	Sets the texts of the item from the resource strings.
	public void addItem(UiComponent item) {
		if (item != null) {
			// Inside a container, only named, focusable Button2 entries get text; other entry
			// types are left alone.
			if (item instanceof ItemContainer) {
				ItemContainer tb = (ItemContainer) item;
				Vector arrayList = tb.getItems();
				for (int i = 0; i < arrayList.size(); ++i) {
					UiComponent data = (UiComponent) arrayList.elementAt(i);
					if (auClass == null) {
						auClass = classForName("com.welvitro.mobile.train.Button2");
					}
					if (auClass.isAssignableFrom(data.getClass())) {
						Button2 tb2 = (Button2) data;
						if (tb2.getName() != null && tb2.focusable) {
							tb2.setText(AppGlobals.dataCache.getText(getName() + "." + item.getName()
									+ "." + data.getName()));
						}
					}
				}
			} else if (item instanceof TableView) {
				// Table columns get their labels only when they have a name.
				TableView tb = (TableView) item;
				Vector arrayList = tb.getColumns();
				for (int i = 0; i < arrayList.size(); ++i) {
					LabeledWidget data = (LabeledWidget) arrayList.elementAt(i);
					if (data.getName() != null) {
						data.setLabel(AppGlobals.dataCache.getText(getName() + "."
								+ item.getName() + "." + data.getName()));
					}
				}
			} else {
				if (suClass == null) {
					suClass = classForName("com.welvitro.mobile.train.InputField");
				}
				if (suClass.isAssignableFrom(item.getClass())) {
					InputField tb2 = (InputField) item;
					// An InputField label is replaced only when it already has one and the field
					// is named and focusable.
					if (tb2.getLabel() != null && tb2.getName() != null && tb2.focusable) {
						tb2.setLabel(AppGlobals.dataCache.getText(getName() + "."
								+ item.getName()));
					}
				} else {
					if (auClass == null) {
						auClass = classForName("com.welvitro.mobile.train.Button2");
					}
					if (auClass.isAssignableFrom(item.getClass())) {
						Button2 tb2 = (Button2) item;
						if (tb2.getName() != null && tb2.focusable) {
							tb2.setText(AppGlobals.dataCache.getText(getName() + "."
									+ item.getName()));
						}
					} else {
						if (ovClass == null) {
							ovClass = classForName("com.welvitro.mobile.train.TextItem");
						}
						if (ovClass.isAssignableFrom(item.getClass())) {
							TextItem tb2 = (TextItem) item;
							if (tb2.getName() != null) {
								// Labels whose name ends in _lbl get text even when they are not
								// focusable; other TextItems get it only when focusable.
								if (tb2.getName().endsWith("_lbl")) {
									tb2.setText(AppGlobals.dataCache.getText(getName() + "."
											+ item.getName()));
								} else if (tb2.focusable) {
									tb2.setText(AppGlobals.dataCache.getText(getName() + "."
											+ item.getName()));
								}
							}
						}
					}
				}
			}
		}
		// The parent is set before getContentHeight and focusing, because nested offset walks in
		// offsetOf follow these links.
		item.parent = this;
		if (Resources.instance.hasPointerEvents() || Resources.instance.hasSoftKeys()) {
			// Compensate for larger nav buttons.
			if (bodyPanel != null)
				barHeight = ((Font) Resources.instance.getSetting(10001)).getHeight() + 2;
		}
		// bottomPadding tells the item how much height the content area offers; layoutChildren and
		// paintItems refresh it later.
		item.bottomPadding = this.getContentHeight();
		children.addElement(item);
		// focusIndex must be given an index, so the item is focused only after it has been
		// appended.
		if (item.attached && focusIndex == -1 && item.isVisible()) {
			// get focus which requires knowing item index.
			hasFeature(children.size() - 1);
		}
		// A later autoWrap container replaces any earlier one as the toolbar.
		if (item instanceof ItemContainer) {
			if (((ItemContainer) item).autoWrap)
				toolbar = ((ItemContainer) item);
		}
	}

	/**
	 * Hands the item and its data to the layout so that it can place the item; without a layout
	 * the data is ignored.
	 */
	public void addItem(UiComponent item, Object data) {
		addItem(item);
		// bind and autolayout.
		if (layout != null) {
			layout.bindData(item, data);
		}
	}

	/**
	 * Touch devices: the first call fills the left side, the second the right, and a third throws.
	 * Soft-key devices: the array goes right when its first command has priority 0 and left when
	 * it has 1, and it is ignored if that side is already taken or the priority is anything else.
	 * Other devices: each command is added to the canvas and remembered once in pendingCommands.
	 */
	public void setCommands(Command[] com1) {
		if (Resources.instance.hasPointerEvents()) { // touch mode
			if (leftCommands == null) {
				leftCommands = com1;
			} else if (rightCommands == null) {
				rightCommands = com1;
			} else {
				throw new IllegalArgumentException("Too many Commands added to ScreenCanvas");
			}
		} else if (Resources.instance.hasSoftKeys()) {
			if (rightCommands == null && (com1[0].getPriority() == 0)) {
				rightCommands = com1;
			} else if (leftCommands == null && (com1[0].getPriority() == 1)) {
				leftCommands = com1;
			}
		} else {
			for (int i = 0; i < com1.length; i++) {
				if (!pendingCommands.contains(com1[i])) {
					pendingCommands.addElement(com1[i]);
				}
				GameCanvas2.instance.addCommand(com1[i]);
			}
		}
	}

	// Focusing a label (name ending in _lbl) moves the focus to the item it labels.
	public boolean focusIndex(int index, boolean scroll) {
		boolean result = false;
		// elementAt throws for an index outside the vector, so callers must pass a valid position.
		UiComponent itemAt = (UiComponent) children.elementAt(index);
		if (index != focusIndex || (itemAt != null && !itemAt.isHighlighted())) {
			if (focusIndex >= 0 && focusIndex < children.size()) {
				((UiComponent) children.elementAt(focusIndex)).unhighlight();
			}
			if (focusIndex != index) {
				if (focusIndex >= 0 && focusIndex < children.size()) {
					// Mark old and new focus item for update on next screen redraw.
					UiComponent storedItem = (UiComponent) children
							.elementAt(focusIndex);
					if (storedItem != null) {
						storedItem.layoutDirty = true;
					}
				}
				if (index >= 0 && index < children.size()) {
					UiComponent storedItem = (UiComponent) children.elementAt(index);
					if (storedItem != null) {
						storedItem.layoutDirty = true;
					}
				}
			}
			focusIndex = index;
			UiComponent item = (UiComponent) children.elementAt(this.focusIndex);
			if (item.getName() != null && item.getName().endsWith("_lbl")) {
				String tag = item.getName()
						.substring(0, item.getName().indexOf("_lbl"));
				// Strips "_lbl": "name_lbl" looks up "name" anywhere in the tree through
				// loadImage.
				UiComponent tf = loadImage(tag);
				if (tf != null) {
					// Find index of item in list.
					for (int i = 0; i < children.size(); i++) {
						if ((UiComponent) children.elementAt(i) == tf) {
							this.focusIndex = i;
							break;
						}
					}
					item = tf;
				}
			}
			item.highlight();
			focusPending = scroll;
			if (focusPending) {
				applyPendingFocus();
			}
			result = true;
		}
		return result;
	}

	/**
	 * Returns true whenever item is a direct child, even if focus did not change; nested items
	 * give false.
	 */
	public boolean focusItem(UiComponent item, boolean scroll) {
		boolean result = false;
		int index = children.indexOf(item);
		if (index > -1) {
			focusIndex(index, scroll);
			result = true;
		}
		return result;
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public ItemHost getLayout() {
		return layout;
	}

	public int getOriginX() {
		return originX;
	}

	/**
	 * Returns the vertical origin; the rest of the class uses it as the top y of the screen.
	 */
	@Override
	public int getOrientation() {
		return originY;
	}

	/**
	 * Only on devices with neither pointer events nor soft keys: replaces the canvas commands with
	 * pendingCommands and re-attaches savedCommandListener.
	 */
	public void restoreCommands() {
		if (!Resources.instance.hasPointerEvents() && !Resources.instance.hasSoftKeys()) {
			GameCanvas2.instance.clearCommands();
			for (int i = 0; i < pendingCommands.size(); i++) {
				GameCanvas2.instance.addCommand((Command) pendingCommands.elementAt(i));
			}
			GameCanvas2.instance.setCommandListener(savedCommandListener);
		}
	}

	/**
	 * The returned rectangle starts below the title bar and its separator line, and is
	 * getContentHeight() - 1 tall.
	 */
	@Override
	public Rect3 getStyle() {
		int style_y = getOrientation()
				+ (titleBar != null ? titleBar.height + 1 : 0);
		int style_h = 0;
		if (bodyPanel != null) {
			style_h = bodyPanel.height;
		}
		if (Resources.instance.hasPointerEvents() || Resources.instance.hasSoftKeys()) { // touch mode
			style_h = titleBar != null ? titleBar.getHeight() : 20;
		}
		if (toolbar != null) {
			style_h = style_h + toolbar.getHeight();
		}
		return new Rect3(getOriginX(), style_y, getWidth(), getContentHeight() - 1);
	}

	public Rect3 getBounds() {
		return new Rect3(getOriginX(), getOrientation(), getWidth(), getHeight());
	}

	/**
	 * Wraps the command in a one-element array, so on touch devices each call uses up one side.
	 */
	public void addCommand(Command command) {
		setCommands(new Command[] {
			command
		});
	}

	/**
	 * Drops all children, the focus and the toolbar before switching layouts; markAllDirty forces
	 * a full repaint. scrollOffset is kept.
	 */
	public void resetLayout(ItemHost layout) {
		focusIndex = -1;
		children.removeAllElements();
		toolbar = null;
		this.layout = layout;
		markAllDirty();
	}

	/**
	 * Bit 1 means content lies above the view and bit 2 that content extends below it; scrollUpBy
	 * and scrollDownBy test these bits. For example, offset 0, viewHeight 200 and 300 pixels of
	 * items give 2.
	 */
	protected int scrollState() {
		int state = 0;
		if (scrollOffset > 0)
			state |= 0x00000001;
		if (scrollOffset + viewHeight < getItemsHeight())
			state |= 0x00000002;
		return state;
	}

	/**
	 * Subtracts the title plus its separator and the bottom area: the body panel height, replaced
	 * by a fixed 31 in touch mode, plus the toolbar. Example: height 320, title 20, touch mode and
	 * toolbar 30 give 320 - 21 - 61 = 238.
	 */
	public int getContentHeight() {
		int style_h = 0;
		if (bodyPanel != null) {
			style_h = bodyPanel.height;
		}
		if (touchMode && (Resources.instance.hasPointerEvents() || Resources.instance.hasSoftKeys())) { // touch mode
			// Compensate for larger nav buttons.
			style_h = 31;
		}
		int titleY = (titleBar != null ? titleBar.height + 1 : 0);
		if (toolbar != null) {
			style_h = style_h + toolbar.getHeight();
		}
		return getHeight() - titleY - style_h;
	}

	//	Determine the height of all items currently in the list.
	protected int getItemsHeight() {
		int layoutHeight = 0;
		if (layout == null) {
			int count = children.size();
			for (int i = 0; i < count; i++) {
				UiComponent itemAt = (UiComponent) children.elementAt(i);
				if (itemAt.isVisible()) {
					layoutHeight += itemAt.getHeight() + itemSpacing;
				}
			}
		} else {
			layoutHeight = layout.getStyle().height;
		}
		return layoutHeight;
	}

	/**
	 * Focuses the first interactive child, scrolling it into view, then returns the scroll
	 * position to the top.
	 */
	protected void resetFocus() {
		int offsetX = getOffsetX();
		if (offsetX != -1)
			hasFeature(offsetX);
		setScrollOffset(0);
	}

	protected boolean scrollUp() {
		return scrollUpBy(scrollStep);
	}

	protected boolean scrollDown() {
		return scrollDownBy(scrollStep);
	}

	/**
	 * Walks back from focusIndex, skipping non-interactive children and children that carry the
	 * focused child's tag, so a tagged group is stepped over as one. Returns -1 when focusIndex is
	 * 0 or when the loop runs past the start. focusIndex must name an existing child.
	 */
	protected int findPrevFocusable() {
		int i = -1;
		if (focusIndex != 0) {
			UiComponent focusElement = (UiComponent) children.elementAt(focusIndex);
			String name = focusElement.getTag();
			for (i = focusIndex - 1; i >= 0; --i) {
				UiComponent comp = (UiComponent) children.elementAt(i);
				if (!comp.isInteractive()) {
					continue;
				}
				if (comp.hasTag(name)) {
					continue;
				}
				break;
			}
		}
		return i;
	}

	/**
	 * Mirror of findPrevFocusable going forward; a search that runs past the last child is turned
	 * into -1.
	 */
	protected int findNextFocusable() {
		int i = -1;
		if (focusIndex != children.size()) {
			UiComponent focusElement = (UiComponent) children.elementAt(focusIndex);
			String name = focusElement.getTag();
			for (i = focusIndex + 1; i < children.size(); ++i) {
				UiComponent comp = (UiComponent) children.elementAt(i);
				if (!comp.isInteractive()) {
					continue;
				}
				if (comp.hasTag(name)) {
					continue;
				}
				break;
			}
			if (i >= children.size()) {
				i = -1;
			}
		}
		return i;
	}

	/**
	 * Index of the first interactive child, or -1; show and resetFocus use it as the initial focus
	 * target.
	 */
	@Override
	public int getOffsetX() {
		int size = children.size();
		for (int i = 0; i < size; ++i) {
			if (((UiComponent) children.elementAt(i)).isInteractive()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Index of the last interactive child, or -1.
	 */
	@Override
	public int getOffsetY() {
		int size = children.size();
		for (int i = size - 1; i >= 0; --i) {
			if (((UiComponent) children.elementAt(i)).isInteractive()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves focus forward; keyPressed calls it for key code -2. A focused child that is a
	 * DisplayTarget first tries to move its own inner focus. If it cannot, focus goes to the next
	 * focusable child, which receives show() when it is a DisplayTarget, as a nested
	 * ScreenContainer then focuses its first entry. With no next child the screen scrolls down one
	 * step and the method returns false.
	 */
	@Override
	public boolean isVisible2() {
		boolean result = false;
		if (this.focusIndex >= 0 && this.focusIndex < children.size()) {
			UiComponent focusElement = (UiComponent) children.elementAt(focusIndex);
			if (focusElement instanceof DisplayTarget) {
				if (((DisplayTarget) focusElement).isVisible2()) {
					result = true;
				}
			}
		}
		if (!result) {
			int index = findNextFocusable();
			if (index != -1) {
				hasFeature(index);
				UiComponent focusElement = (UiComponent) children
						.elementAt(focusIndex);
				if (focusElement instanceof DisplayTarget) {
					DisplayTarget dt = (DisplayTarget) focusElement;
					dt.show();
				}
				result = true;
			} else {
				scrollDown();
			}
		}
		return result;
	}

	/**
	 * Mirror of isVisible2 going backward, used for key code -1: it tries the focused
	 * DisplayTarget, then the previous focusable child, which gets hide(), and otherwise scrolls
	 * up one step and returns false.
	 */
	@Override
	public boolean isEnabled() {
		boolean result = false;
		if (focusIndex >= 0 && focusIndex < children.size()) {
			UiComponent focusElement = (UiComponent) children.elementAt(focusIndex);
			if (focusElement instanceof DisplayTarget) {
				if (((DisplayTarget) focusElement).isEnabled()) {
					result = true;
				}
			}
		}
		if (!result) {
			int index = findPrevFocusable();
			if (index != -1) {
				hasFeature(index);
				UiComponent focusElement = (UiComponent) children
						.elementAt(focusIndex);
				if (focusElement instanceof DisplayTarget) {
					DisplayTarget dt = (DisplayTarget) focusElement;
					dt.hide();
				}
				result = true;
			} else {
				scrollUp();
			}
		}
		return result;
	}

	/**
	 * Sets layoutDirty on every child, so a dirtyOnly paint still redraws all of them.
	 */
	public void markAllDirty() {
		dirty = true;
		for (int i = 0; i < children.size(); i++) {
			((UiComponent) children.elementAt(i)).layoutDirty = true;
		}
	}

	public Vector getItems() {
		return children;
	}

	/**
	 * Focuses the first interactive child, so a ScreenContainer nested as a child takes its own
	 * initial focus when isVisible2 moves onto it.
	 */
	@Override
	public void show() {
		int offsetX = getOffsetX();
		if (offsetX != -1)
			hasFeature(offsetX);
	}

	@Override
	public void hide() {
	}

	/**
	 * Both the screen's own flag and the static flag shared by all screens must be on.
	 */
	@Override
	public boolean isFocused() {
		return enabledFlag && interactiveFlag;
	}

	@Override
	public boolean isLocked() {
		return enabledFlag;
	}

	/**
	 * Returns the focused child, or null when focusIndex is -1.
	 */
	@Override
	public UiComponent getCurrentImage() {
		return focusIndex == -1 ? null : (UiComponent) children.elementAt(focusIndex);
	}

	/**
	 * The new sizes are not used; layoutChildren works from the canvas size and layoutParams.
	 */
	public void onSizeChanged(int newWidth, int newHeight) {
		layoutChildren();
	}

	/**
	 * Reloads colours from resource settings and restyles the title and the visible children,
	 * recursing into children whose data is a nested ScreenContainer. It then positions the
	 * screen, first centred on the canvas from the layout's size and then inset by layoutParams.
	 * layoutParams is applied last, so it overrides the centring.
	 */
	public void layoutChildren() {
		titleColor = ((Integer) Resources.instance.getSetting(1101)).intValue();
		focusColor = ((Integer) Resources.instance.getSetting(1050)).intValue();
		unfocusedColor = ((Integer) Resources.instance.getSetting(1051)).intValue();
		if (titleBar != null) {
			titleBar.loadStyle();
		}
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				UiComponent comp = (UiComponent) children.elementAt(i);
				// Refreshes each child's bottomPadding, because the content height depends on the
				// title, toolbar and mode.
				comp.bottomPadding = getContentHeight();
				if (comp.isVisible()) {
					Object data = comp.getData();
					if (data != null && data instanceof ScreenContainer) {
						((ScreenContainer) data).layoutChildren();
					}
					comp.loadStyle();
				}
			}
		}
		if (layout != null) {
			// Connects the layout back to this screen before its size is read.
			getLayout().setNavigator(this);
			if (centered) {
				Size style = getLayout().getStyle();
				int x = (GameCanvas2.instance.getWidth() - style.width) / 2;
				int y = (GameCanvas2.instance.getHeight() - style.height) / 2;
				setOriginX(x);
				setOriginY(y);
			}
		}
		// get final layout and adapt to size.
		if (layoutParams != null) {
			// layout based on screen units.
			if (layoutParams.mode == 1) {
				// Percent insets, e.g. on a 240x320 canvas top 10 and bottom 5 give originY 32 and
				// height 320 - 32 - 16 = 272.
				int top = GameCanvas2.instance.getHeight() * layoutParams.top / 100;
				int bottom = GameCanvas2.instance.getHeight() * layoutParams.bottom / 100;
				int left = GameCanvas2.instance.getWidth() * layoutParams.left / 100;
				int right = GameCanvas2.instance.getWidth() * layoutParams.right / 100;
				setOriginX(left);
				setOriginY(top);
				setWidth(GameCanvas2.instance.getWidth() - left - right);
				setHeight(GameCanvas2.instance.getHeight() - top - bottom);
			} else {
				// layout based on pixels.
				int top = layoutParams.top;
				int bottom = layoutParams.bottom;
				int left = layoutParams.left;
				int right = layoutParams.right;
				setOriginX(left);
				setOriginY(top);
				setWidth(GameCanvas2.instance.getWidth() - left - right);
				setHeight(GameCanvas2.instance.getHeight() - top - bottom);
			}
		}
	}

	public void setLayout(ItemHost layout) {
		this.layout = layout;
	}

	/**
	 * Paints in this order: items clipped to the screen, the title bar with its separator, the
	 * body panel, the command bar, the frame when not full screen, and finally the overlay.
	 * Exceptions from the item pass and from the whole body are logged, so the overlay is still
	 * drawn.
	 */
	public void paint2(ClippedGraphics context) {
		TextRenderer g = new TextRenderer();
		g.setGraphics(context);
		try {
			// Makes scrollUp and scrollDown move by one page of content.
			scrollStep = getContentHeight();
			if (titleBar != null) {
				titleBar.setWidth(getWidth());
			}
			barHeight = bodyPanel != null ? bodyPanel.height : 0;
			if (touchMode && (Resources.instance.hasPointerEvents() || Resources.instance.hasSoftKeys())) { // touch mode
				// Compensate for larger nav buttons.
				commandBarHeight = ((Integer) Resources.instance.getSetting(10400001)).intValue();
				int font_h = context.getFont().getHeight();
				// The bar is twice a padding setting plus the font height, raised to
				// commandBarHeight if that is larger; padding 4 and font 16 give 24, and
				// commandBarHeight 30 then gives 30.
				barHeight = ((Integer) Resources.instance.getSetting(100003)).intValue() * 2 + font_h;
				barHeight = Math.max(commandBarHeight, barHeight);
				commandButtonWidth = 4;
			} else {
				// A tenth of the height, at least 30: height 400 gives 40, and height 240 gives
				// 24, which is raised to 30.
				commandButtonWidth = (getHeight() / 10) >= 30 ? (getHeight() / 10) : 30;
			}
			int titleHeight = titleBar != null ? titleBar.height + 1 : 0;
			contentTop = titleHeight;
			int commandToolbarHeight = barHeight;
			// When not full screen the content is placed at the bottom.
			if (!fullScreen) {
				// The content is aligned to the bottom. Height 320, layout 100, title 21 and bar
				// 30 give contentTop 320 - 151 + 21 = 190.
				int statusLine = layout.getStyle().height
						+ (titleHeight + commandToolbarHeight);
				contentTop = (getHeight() - statusLine) + titleHeight;
			}
			// Computed here before paintItems so that scrollState and scrollDownBy use the current
			// sizes.
			viewHeight = getHeight() - (titleBar == null ? 0 : titleBar.getHeight())
					- (toolbar == null ? 0 : toolbar.getHeight());
			context.setClip(getOriginX(), getOrientation(), getWidth(), getHeight());
			try {
				paintItems(context);
			} catch (Exception e) {
				e.printStackTrace();
				EventLog.INSTANCE
						.log("ScreenCanvas::paint " + e.getMessage());
			}
			// The title is painted after the items, so it covers any items scrolled under it.
			if (titleBar != null) {
				context.translate(getOriginX(), getOrientation());
				context.setClip(0, 0, titleBar.getWidth(), titleBar.getHeight());
				titleBar.paint(context);
				context.setColor(titleColor);
				context.drawLine(0, titleBar.getHeight(), getWidth(), titleBar.getHeight());
				if (debugOutlines) {
					int storedColor = context.getColor();
					context.setColor(0xFF0000);
					context.drawRect(0, 0, getWidth(), titleBar.getHeight());
					context.drawString("title", 0, 0, Graphics.TOP | Graphics.LEFT);
					context.setColor(storedColor);
				}
				context.translate(-getOriginX(), -getOrientation());
			}
			if (bodyPanel != null) {
				context.translate(getOriginX(), getOrientation());
				bodyPanel.paint(context);
				context.translate(-getOriginX(), -getOrientation());
			}
			if (touchMode && (Resources.instance.hasPointerEvents() || Resources.instance.hasSoftKeys())) { // touch mode
				context.setColor(0);
				context.fillRect(getOriginX(), getHeight() - barHeight, getWidth(),
						barHeight);
				context.setColor(titleColor);
				context.drawRect(getOriginX(), getHeight() - barHeight - 1,
						getWidth() - 1, getHeight() - barHeight - 1);
				g.setColor(0xFEFEFE);
				// Width of each side button: half of what is left after a gap of four
				// commandButtonWidth units in the middle, e.g. width 240 and unit 4 give (240 -
				// 16) / 2 = 112.
				int paddingAmount = (getWidth() - commandButtonWidth * 4) / 2;
				// The left label is wrapped to the button width, centred when a background is
				// drawn and left-aligned otherwise.
				if (leftCommands != null) {
					context.setClip(getOriginX(), getHeight() - barHeight,
							(getWidth() - commandButtonWidth * 4) / 2, barHeight);
					if (Resources.instance.hasPointerEvents() && softKeyBackground != null) {
						softKeyBackground.paintBody(context, 0,
								getHeight() - barHeight, paddingAmount, barHeight,
								false, false);
						g.setColor(0);
						String buttonText = TextUtil
								.wrapText(leftCommands[0].getLabel(),
										context.getFont(), paddingAmount,
										true);
						g.drawString(
								buttonText,
								getOriginX()
										+ (paddingAmount - context.getFont()
												.stringWidth(buttonText)) / 2,
								getHeight() - barHeight
										+ (barHeight - context.getFont().getHeight())
										/ 2, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawString(
								TextUtil.wrapText(leftCommands[0].getLabel(),
										context.getFont(), paddingAmount, true),
								getOriginX(),
								getHeight() - barHeight
										+ (barHeight - context.getFont().getHeight())
										/ 2, Graphics.TOP | Graphics.LEFT);
					}
				}
				// The right clip starts just past the central gap; without a background the label
				// is anchored to the right edge.
				if (rightCommands != null) {
					context.setClip(getOriginX()
							+ (getWidth() + commandButtonWidth * 4) / 2,
							getHeight() - barHeight, getWidth() - 1, barHeight);
					if (Resources.instance.hasPointerEvents() && softKeyBackground != null) {
						softKeyBackground.paintBody(context, 0,
								getHeight() - barHeight, paddingAmount, barHeight,
								false, false);
						g.setColor(0);
					}
					if (Resources.instance.hasPointerEvents() && softKeyBackground != null) {
						softKeyBackground
								.paintBody(context, getOriginX() + getWidth()
										- paddingAmount, getHeight() - barHeight,
										paddingAmount, barHeight, false, false);
						g.setColor(0);
						String buttonText = TextUtil.wrapText(
								rightCommands[0].getLabel(), context.getFont(),
								paddingAmount, true);
						// Centres the text in the right button: the right edge, minus half the
						// free space, minus the text width.
						int stw = context.getFont().stringWidth(buttonText);
						g.drawString(
								buttonText,
								getOriginX() + getWidth()
										- ((paddingAmount - stw) / 2) - stw,
								getHeight() - barHeight
										+ (barHeight - context.getFont().getHeight())
										/ 2, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawString(
								TextUtil.wrapText(rightCommands[0].getLabel(),
										context.getFont(), paddingAmount, true),
								getOriginX() + getWidth() - 1,
								getHeight() - barHeight
										+ (barHeight - context.getFont().getHeight())
										/ 2, Graphics.TOP | Graphics.RIGHT);
					}
				}
			}
			// Frame the content area when not fullscreen.
			if (!fullScreen) {
				context.setColor(((Integer) Resources.instance.getSetting(1102)).intValue());
				context.drawRect(getOriginX(), contentTop - 1, getWidth() - 1,
						viewHeight - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			EventLog.INSTANCE.log("ScreenCanvas::paint " + e.getMessage());
		}
		paintOverlay(context);
	}

	protected void paintOverlay(ClippedGraphics g) {
		if (overlay != null) {
			overlay.parent = this;
			overlay.paint(g);
		}
	}

	/**
	 * With a layout, items are placed at posX plus their margin and at posY shifted by contentTop
	 * minus scrollOffset, and only those that intersect the screen rectangle are painted, clipped
	 * to their size. Without a layout, the visible non-toolbar children are stacked from below the
	 * title. Every visited child has layoutDirty cleared, even when it is not painted. The toolbar
	 * is painted last, pinned to the bottom.
	 */
	public void paintItems(ClippedGraphics g) {
		g.setStrokeStyle(0);
		int ypos = getOrientation()
				+ (titleBar != null ? titleBar.getHeight() : 0);
		int bs_h = getHeight() - barHeight;
		int x0 = getOriginX();
		int y0 = getOrientation();
		int w = getWidth();
		int h = getHeight();
		Rect3 clipView = new Rect3(x0, y0, w, h);
		if (layout != null) {
			getLayout().setNavigator(this);
			int totalNodes = 0;
			int validNodes = 0;
			int outsiders = 0;
			int insiders = 0;
			for (int i = 0; i < layout.getChildren().size(); i++) {
				UiComponent item = (UiComponent) layout.getChildren().elementAt(i);
				totalNodes++;
				int x = item.posX + item.getMarginLeft();
				int x1 = getOriginX() + x;
				int y = item.posY - scrollOffset + contentTop - 1;
				int y1 = getOrientation() + y;
				int itemWidth = item.offsetX;
				int itemHeight = item.offsetY;
				// Stored in canvas coordinates; the pointer handlers subtract it to get item-local
				// positions.
				item.topOffset = y1;
				Rect3 itemView = new Rect3(x1, y1, itemWidth, itemHeight);
				if (itemView.intersects(clipView)) {
					validNodes++;
					if (!dirtyOnly || (dirtyOnly && item.layoutDirty)) {
						insiders++;
						g.translate(x1, y1);
						g.setClip(0, 0, item.getWidth(), item.getHeight());
						item.paint(g);
						if (debugOutlines) {
							// When debugOutlines is on, the layout's data for each item must be a
							// GridCell, or this cast fails.
							GridCell cell = (GridCell) layout.getDataOf(item);
							int storedColor = g.getColor();
							g.setColor(0xFF0000);
							g.drawRect(0, 0, item.getWidth() - 1, item.getHeight() - 1);
							g.drawString(
									item.getName() + ":" + cell.gridX + "," + cell.gridY + "," + cell.scale + "%,",
									0, 0, Graphics.TOP | Graphics.LEFT);
							g.setColor(storedColor);
						}
						g.translate(-x1, -y1);
					}
				} else {
					outsiders++;
				}
				// Clear dirty flag.
				item.layoutDirty = false;
			}
		} else {
			// List based children layout.
			int totalNodes = 0;
			int validNodes = 0;
			int painted = 0;
			for (int i = 0; i < children.size(); i++) {
				UiComponent item = (UiComponent) children.elementAt(i);
				totalNodes++;
				// The toolbar is painted separately.
				if (item.isVisible() && item != toolbar) {
					validNodes++;
					// Spacing is added after every child except the last.
					int itemHeight = ((i != children.size() - 1) ? itemSpacing : 0) + item.getHeight();
					int top = ypos - scrollOffset + contentTop;
					item.topOffset = top;
					// An item that reaches past the command bar is measured again with the current
					// content height as its bottomPadding.
					if (top + itemHeight > bs_h) {
						item.bottomPadding = getContentHeight();
						item.updateHeight();
						itemHeight = ((i != children.size() - 1) ? itemSpacing : 0) + item.getHeight();
					}
					// setPressed gets whether the item lies fully between contentTop and the top
					// of the command bar.
					item.setPressed(item.isVisible()
							&& (top + itemHeight <= bs_h)
							&& (top >= contentTop));
					if (item.isVisible() && (
							(!dirtyOnly) || (dirtyOnly && item.layoutDirty)
							)) {
						painted++;
						int itemX = item.getMarginLeft() + getOriginX();
						int itemY = item.topOffset + 1 - 1;
						g.translate(itemX, itemY);
						item.paint(g);
						g.translate(-itemX, -itemY);
					}
					ypos += itemHeight;
				}
				// Cleared for hidden children too, so they are not left pending for the next
				// dirtyOnly paint.
				item.layoutDirty = false;
			}
		}
		if (toolbar != null) {
			int x = getOriginX();
			// Pinned so that its bottom meets the screen bottom, whatever the scroll position.
			int y = getHeight() - toolbar.getHeight() + getOrientation();
			toolbar.topOffset = y;
			g.translate(x, y);
			g.setClip(0, 0, toolbar.getWidth(), toolbar.getHeight());
			toolbar.paint(g);
			if (debugOutlines) {
				int storedColor = g.getColor();
				g.setColor(0xFF0000);
				g.drawRect(0, 0, toolbar.getWidth(), toolbar.getHeight());
				g.drawString("toolbar", 0, 0, Graphics.TOP | Graphics.LEFT);
				g.setColor(storedColor);
			}
			g.translate(-x, -y);
		}
	}

	/**
	 * Works on visible items, and in layout mode only on the layout's own children. It descends to
	 * the innermost visible focused item and includes the height of its "name_lbl" label so the
	 * label stays in view. It then scrolls by delta and shifts every child's topOffset by the same
	 * amount, so hit tests and offsetOf match the new position before the next paint.
	 */
	public void scrollToItem(UiComponent item) {
		if ((layout == null || layout.getChildren().contains(item)) && item.isVisible()) {
			// Descend to the innermost visible focused item.
			UiComponent target;
			UiComponent child;
			for (target = item; target instanceof DisplayTarget; target = child) {
				child = ((DisplayTarget) target).getCurrentImage();
				if (child == null || !child.isVisible()) {
					break;
				}
			}
			// Keep the label of the item in view as well.
			UiComponent label;
			int labelHeight;
			if (target.getName() != null && !target.getName().endsWith("_lbl")
					&& (label = loadImage(target.getName() + "_lbl")) != null) {
				labelHeight = label.getHeight();
			} else {
				labelHeight = 0;
			}
			int itemHeight = target.getHeight() + labelHeight;
			// Moves the top up by the label height, since the label is shown above the item.
			int delta = offsetOf(target) - labelHeight;
			int toolbarHeight = toolbar != null ? toolbar.getHeight() : 0;
			int visibleHeight = getHeight() - barHeight - contentTop - toolbarHeight;
			// Above the view delta becomes more negative by itemSpacing, e.g. -10 with spacing 1
			// gives -11. Below the view it scrolls just enough to show the item's bottom, e.g. top
			// 180 and height 40 with 200 visible give 20, but only when the item fits. Otherwise
			// delta is 0.
			if (delta < 0) {
				delta = -(-delta + itemSpacing);
			} else if (delta + itemHeight > visibleHeight) {
				if (itemHeight <= visibleHeight) {
					delta = delta + itemHeight - visibleHeight;
				}
			} else {
				delta = 0;
			}
			int newOffset = scrollOffset + delta;
			// Clamps at the top: offset 5 with delta -11 gives -6, so delta becomes -5 and the
			// offset 0.
			if (newOffset < 0) {
				delta += -newOffset;
				newOffset = 0;
			}
			setScrollOffset(newOffset);
			for (int i = 0; i < children.size(); i++) {
				((UiComponent) children.elementAt(i)).topOffset -= delta;
			}
		}
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean focusItemAndScroll(UiComponent item) {
		return focusItem(item, true);
	}

	/**
	 * Handles a tap in screen-local coordinates. When commandListener is set, the bottom bar fires
	 * the left command for x up to (width - unit) / 2 and the right command from (width + unit) /
	 * 2; with width 240 and unit 4 that is 0 to 118 and 122 upward. Otherwise the hit child
	 * handles it. Returns true when a command zone was hit or a child handled the event.
	 */
	protected boolean pointerClickedAt(final int x2, final int y2) {
		int x = x2 - getOriginX();
		int y = y2 - getOrientation();
		if (!isFocused()) {
			return false;
		}
		if (commandListener != null) {
			if (leftCommands != null && x >= 0
					&& x <= (getWidth() - commandButtonWidth) / 2
					&& y >= getHeight() - barHeight && y <= getHeight()) {
				if (leftCommands != null && leftCommands[0] != null) {
					commandListener.commandAction(leftCommands[0], GameCanvas2.instance);
				}
				return true;
			}
			if (rightCommands != null
					&& x >= (getWidth() + commandButtonWidth) / 2
					&& x <= getWidth() && y >= getHeight() - barHeight
					&& y <= getHeight()) {
				if (rightCommands != null && rightCommands[0] != null) {
					commandListener.commandAction(rightCommands[0], GameCanvas2.instance);
				}
				return true;
			}
		}
		if (y < getHeight() - barHeight) {
			UiComponent item = findItemAt(x, y);
			if (item != null && item.isFocused()) {
				UiComponent currentChild = getCurrentImage();
				if (currentChild != null) {
					currentChild.layoutDirty = true;
				}
				// A highlighted child gets the event first. If it declines, its data is shown (a
				// Displayable directly, a String through stringTable), and its command, if any, is
				// sent to the top screen, which must be a CommandListener for the cast to succeed.
				if (item.isHighlighted()) {
					boolean handled = item
							.onPointerEvent(x - item.posX,
									y - item.topOffset + getOrientation(), TFile.nanoTimeMs() - pressTime);
					if (handled) {
						item.layoutDirty = true;
						scrollToItem(item);
						repaint();
						return true;
					}
					Object data = item.getData();
					if (data != null && data instanceof Displayable) {
						ScreenNavigator.showRoot((Displayable) data);
					} else if (data != null && data instanceof String) {
						try {
							if (ScreenContainer.stringTable != null) {
								Object object = ScreenContainer.stringTable
										.lookup((String) data);
								if (object != null) {
									ScreenNavigator.showRoot(object);
								}
							}
						} catch (Exception ex) {
							EventLog.INSTANCE.log(
									"ScreenManager::pointerClicked(" + x + "," + y + ") " + ex.getMessage());
						}
					}
					if (item.getCommand() != null) {
						((CommandListener) ScreenNavigator.peekScreen())
								.commandAction(item.getCommand(), null);
					}
				} else {
					// An unhighlighted child is focused and scrolled into view first, then given
					// the same event.
					int y1 = y - item.topOffset + getOrientation();
					focusItem(item, true);
					if (item.onPointerEvent(x - item.posX, y1, TFile.nanoTimeMs() - pressTime)) {
						item.layoutDirty = true;
						repaint();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Acts only when both points hit the same child and that child can scroll. It focuses the
	 * child if needed and passes both points and getDragDirection to onEvent; when that is
	 * declined, it performs the same data and command dispatch as a tap.
	 */
	protected void pointerDragDropped(int x1, int y1, int x2, int y2) {
		x1 = x1 - getOriginX();
		x2 = x2 - getOriginX();
		y1 = y1 - getOrientation();
		y2 = y2 - getOrientation();
		if (!isFocused()) {
			return;
		}
		UiComponent item = this.findItemAt(x1, y1);
		UiComponent item2 = this.findItemAt(x2, y2);
		if ((item == null || item2 == null || item2 == item) && item != null && item2 != null
				&& item2 == item && item.canScroll()) {
			UiComponent oldItem = getCurrentImage();
			if (oldItem != null) {
				oldItem.layoutDirty = true;
			}
			if (!item.isHighlighted()) {
				focusItemAndScroll(item);
			}
			boolean handled = item.onEvent(x1, y1, x2, y2,
					getDragDirection(x1, y1, x2, y2));
			if (handled) {
				item.layoutDirty = true;
				repaint();
			} else {
				Object data = item.getData();
				if (data != null && data instanceof Displayable) {
					ScreenNavigator.showRoot((Displayable) data);
				} else if (data != null && data instanceof String) {
					try {
						if (ScreenContainer.stringTable != null) {
							Object object = ScreenContainer.stringTable
									.lookup((String) data);
							if (object != null) {
								ScreenNavigator.showRoot(object);
							}
						}
					} catch (Exception ex) {
						EventLog.INSTANCE.log(
								"ScreenManager::pointerDraggedDropped(" + x1 + "," + y1 + "," + x2 + "," + y2 + ") " + ex.getMessage());
					}
				}
				if (item.getCommand() != null) {
					((CommandListener) ScreenNavigator.peekScreen())
							.commandAction(item.getCommand(), null);
				}
			}
		}
	}

	@Override
	public int getHeight() {
		return height;
	}

	public String getName() {
		return name;
	}

	@Override
	public int getWidth() {
		return width;
	}

	//	Returns values 0-3 based on the direction of largest travel.
	public int getDragDirection(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		int l1 = dx;
		if (dx < 0) {
			l1 *= -1;
		}
		int l2 = dy;
		if (dy < 0) {
			l2 *= -1;
		}
		int result = 0;
		if (l1 > l2) {
			result = 3;
			if (dx > 0) {
				result = 2;
			}
		} else {
			result = 0;
			if (dy < 0) {
				result = 1;
			}
		}
		return result;
	}

	public void onShow() {
	}

	public void refresh() {
		markAllDirty();
	}

	public void onPointerMoved(final int x2, final int y2) {
	}

	/**
	 * Only a highlighted child that can scroll receives the drag. Otherwise the screen scrolls by
	 * -y2 once the press has lasted over 500 ms or the point has moved more than 15 pixels from
	 * pressPoint.
	 */
	protected void pointerDragged(int x1, int y1, int x2, int y2) {
		int x = x1 - getOriginX();
		int y = y1 - getOrientation();
		if (!isFocused()) {
			return;
		}
		if (y < getHeight() - barHeight) {
			UiComponent item = findItemAt(x, y);
			if (item != null && item.isFocused() && item.isHighlighted() && item.canScroll()) {
				UiComponent currentChild = getCurrentImage();
				if (currentChild != null) {
					currentChild.layoutDirty = true;
				}
				if (!item.isHighlighted()) {
					focusItem(item, false);
				}
				boolean handled = item.onPointerDragged(
						x - item.getMarginLeft(),
						y - item.getOrientation() - item.topOffset,
						x2, y2);
				if (handled) {
					item.layoutDirty = true;
					repaint();
					return;
				}
			}
		}
		// Scroll once the drag is long or far enough.
		if (Math.abs(y2) > 0
				&& ((TFile.nanoTimeMs() - pressTime) > 500
				|| Math.abs(pressPoint.posX - x1) > 15 || Math.abs(pressPoint
				.posY - y1) > 15)) {
			scrollBy(y2 * -1);
		}
	}

	public void setHeight(int value) {
		height = value;
	}

	/**
	 * Tries the body panel first, then the focused child, which is marked dirty beforehand so its
	 * change is repainted. Codes -1 and -2 then move focus backward and forward. A code in the
	 * left soft-key list sets both flags, a code in the right list sets only the right flag, and a
	 * right match overrides a left one. Both flags fire the left command, the right flag alone
	 * fires the right command, and a repaint follows.
	 */
	protected void keyPressed(int keyCode) {
		if (!isFocused()) {
			return;
		}
		if (bodyPanel != null && bodyPanel.onKeyPressed(keyCode)) {
			return;
		}
		if (focusIndex >= 0 && focusIndex < children.size()) {
			UiComponent comp = (UiComponent) children.elementAt(focusIndex);
			comp.layoutDirty = true;
			if (comp.onKeyPressed(keyCode)) {
				repaint();
				return;
			}
		}
		if (keyCode == -1) {
			isEnabled();
		} else if (keyCode == -2) {
			isVisible2();
		}
		if (Resources.instance.hasSoftKeys()) {
			boolean leftAction = false;
			boolean rightAction = false;
			int[] leftSoftkeys = Resources.instance.getLeftSoftKeys();
			if (leftSoftkeys != null && commandListener != null) {
				for (int i = 0; i < leftSoftkeys.length; i++) {
					if (keyCode == leftSoftkeys[i]) {
						leftAction = true;
						rightAction = true;
					}
				}
			}
			int[] rightSoftkeys = Resources.instance.getRightSoftKeys();
			if (rightSoftkeys != null && commandListener != null) {
				for (int i = 0; i < rightSoftkeys.length; i++) {
					if (keyCode == rightSoftkeys[i]) {
						leftAction = false;
						rightAction = true;
					}
				}
			}
			if (rightAction == true && leftAction == true) {
				if (leftCommands != null && leftCommands[0] != null
						&& commandListener != null) {
					commandListener.commandAction(leftCommands[0], GameCanvas2.instance);
				}
			} else if (rightAction == true && leftAction == false) {
				if (rightCommands != null && rightCommands[0] != null
						&& commandListener != null) {
					commandListener.commandAction(rightCommands[0], GameCanvas2.instance);
				}
			}
		}
		repaint();
	}

	/**
	 * In list mode it walks the visible children in bands that start at contentTop - scrollOffset
	 * + originY, each band being the child's height plus itemSpacing. With contentTop 21, no
	 * scroll and 40-pixel items, y 30 hits the first child and y 62 the second. Bounds are
	 * inclusive, so a shared edge belongs to the upper child. In layout mode the first child whose
	 * box contains the point wins. The toolbar takes any y below its top.
	 */
	public UiComponent findItemAt(int x1, int y1) {
		UiComponent item = null;
		if (layout == null) {
			int position = contentTop - scrollOffset;
			position += getOrientation();
			if (toolbar != null && y1 > getHeight() - this.toolbar.getHeight()) {
				item = this.toolbar;
			} else {
				for (int i = 0; i < children.size(); i++) {
					item = (UiComponent) children.elementAt(i);
					if (item.isVisible()) {
						if (y1 >= position && y1 <= item.getHeight() + position) {
							return item;
						}
						position += item.getHeight() + itemSpacing;
					}
				}
				item = null;
			}
		} else {
			if (toolbar != null && y1 > getHeight() - this.toolbar.getHeight()) {
				item = this.toolbar;
			} else {
				int position = -scrollOffset;
				position += this.contentTop;
				Vector temp = layout.getChildren();
				for (int i = 0; i < temp.size(); i++) {
					item = (UiComponent) temp.elementAt(i);
					if (x1 >= item.posX && y1 >= item.posY + position
							&& x1 <= item.posX + item.offsetX
							&& y1 <= item.posY + position + item.offsetY) {
						return item;
					}
				}
				return null;
			}
		}
		return item;
	}

	/**
	 * pressPoint is recorded before the focus check, so a later drag has a starting point even
	 * while input is disabled.
	 */
	protected void pointerPressed(final int x2, final int y2) {
		pressPoint = new Point(x2, y2);
		int x = x2 - getOriginX();
		int y = y2 - getOrientation();
		if (!isFocused()) {
			return;
		}
		if (y < getHeight() - barHeight) {
			UiComponent item = findItemAt(x, y);
			if (item != null && item.isFocused() && item.isHighlighted() && item.canScroll()) {
				UiComponent currentChild = getCurrentImage();
				if (currentChild != null) {
					currentChild.layoutDirty = true;
				}
				if (!item.isHighlighted()) {
					focusItem(item, false);
				}
				boolean handled = item
						.onPointerMove(x - item.getMarginLeft(), y - item.topOffset);
				if (handled) {
					item.layoutDirty = true;
					repaint();
				}
			}
		}
	}

	/**
	 * Only when the child is still highlighted after handling onPointerUp is it scrolled into view
	 * and repainted.
	 */
	protected void pointerReleased(int x2, int y2) {
		int x = x2 - getOriginX();
		int y = y2 - getOrientation();
		if (!isFocused()) {
			return;
		}
		if (y < getHeight() - barHeight) {
			UiComponent item = findItemAt(x, y);
			if (item != null && item.isFocused() && item.isHighlighted() && item.canScroll()) {
				UiComponent oldItem = getCurrentImage();
				if (oldItem != null) {
					oldItem.layoutDirty = true;
				}
				if (!item.isHighlighted()) {
					focusItem(item, true);
				}
				boolean handled = item.onPointerUp(x - item.getMarginLeft(), y
						- item.topOffset);
				if (handled && item.isHighlighted()) {
					item.layoutDirty = true;
					scrollToItem(item);
					repaint();
				}
			}
		}
	}

	public void repaint() {
		GameCanvas2.instance.refresh();
	}

	/**
	 * On devices with neither pointer events nor soft keys the listener goes to the canvas and is
	 * kept for restoreCommands; otherwise this screen dispatches its commands itself.
	 */
	public void setCommandListener(CommandListener listener) {
		if (!Resources.instance.hasPointerEvents() && !Resources.instance.hasSoftKeys()) {
			savedCommandListener = listener;
			GameCanvas2.instance.setCommandListener(listener);
		} else {
			commandListener = listener;
		}
	}

	public void setEnabled(boolean value) {
		enabledFlag = value;
	}

	/**
	 * The title text is looked up as the new name followed by ".title".
	 */
	public void setName(String value) {
		this.name = value;
		// Update title.
		setTitle(AppGlobals.dataCache.getText(this.name + ".title"));
	}

	/**
	 * Hiding clears the pressed state of the children; showing leaves it for paintItems to set
	 * again.
	 */
	public void setVisible(boolean aFlag) {
		visible = aFlag;
		if (children == null)
			return;
		for (int i = 0; i < children.size(); i++) {
			UiComponent comp = (UiComponent) children.elementAt(i);
			if (!visible) {
				comp.setPressed(false);
			}
		}
	}

	/**
	 * Negative values become 0; no upper limit is applied here.
	 */
	public void setScrollOffset(int value) {
		if (value >= 0) {
			scrollOffset = value;
		} else {
			scrollOffset = 0;
		}
	}

	/**
	 * Every child is given the full screen width.
	 */
	public void setWidth(int value) {
		width = value;
		for (int i = 0; i < children.size(); i++) {
			((UiComponent) children.elementAt(i)).setWidth(value);
		}
	}

	public void setOriginX(int value) {
		originX = value;
	}

	/**
	 * updateHeight lets the title height, and with it contentTop, follow the new text.
	 */
	public void setTitle(String title2) {
		if (titleBar != null) {
			titleBar.setText(title2);
			titleBar.updateHeight();
		}
	}

	/**
	 * Depth first: each direct child's name is compared before its descendants are searched, and
	 * the first match is returned.
	 */
	@Override
	public UiComponent loadImage(String itemName) {
		for (int i = 0; i < children.size(); i++) {
			UiComponent item = (UiComponent) children.elementAt(i);
			if (itemName.equals(item.name)) {
				return item;
			}
			if (item instanceof DisplayTarget) {
				UiComponent btn = ((DisplayTarget) item).loadImage(itemName);
				if (btn != null)
					return btn;
			}
		}
		return null;
	}

	public void setOriginY(int value) {
		originY = value;
	}

	// A leading or trailing * matches the end or the start of item names.
	public Vector findItemsByName(String itemName) {
		int matchType;
		String pattern;
		if (itemName.startsWith("*")) {
			pattern = itemName.substring(1);
			matchType = 1;
		} else if (itemName.endsWith("*")) {
			pattern = itemName.substring(0, itemName.length() - 1);
			matchType = 2;
		} else {
			pattern = itemName;
			matchType = 0;
		}
		Vector items = new Vector();
		for (int i = 0; i < children.size(); i++) {
			UiComponent item = (UiComponent) children.elementAt(i);
			if (item instanceof DisplayTarget) {
				UiComponent btn = ((DisplayTarget) item).loadImage(itemName);
				if (btn != null)
					items.addElement(btn);
			} else if (matchType == 0 && (itemName != null && itemName.equals(item.name))) {
				items.addElement(item);
			} else if (matchType == 1 && (item.name != null
					&& item.name.endsWith(pattern) || item.name != null
					&& item.name.endsWith(pattern))) {
				items.addElement(item);
			} else if (matchType == 2 && (item.name != null
					&& item.name.startsWith(pattern) || item.name != null
					&& item.name.startsWith(pattern))) {
				items.addElement(item);
			}
		}
		return items;
	}

	//	Scrolls current canvas by a predefined amount.
	protected boolean scrollUpBy(int scrollAmount) {
		// scroll only if scrollable in dir
		if ((scrollState() & 0x00000001) > 0) {
			int moveDownAmount = scrollOffset <= scrollAmount ? scrollOffset
					: scrollAmount;
			// Don't scroll past top.
			setScrollOffset(scrollOffset - moveDownAmount);
			repaint();
			return true;
		}
		return false;
	}

	/**
	 * Limits the move to the content left below the view: with 500 pixels of items, view 200 and
	 * offset 250, 50 remain, so a step of 100 gives offset 300.
	 */
	protected boolean scrollDownBy(int scrollAmount) {
		if ((scrollState() & 0x00000002) > 0) {
			int advancedAmount = getItemsHeight() - viewHeight - scrollOffset;
			setScrollOffset(scrollOffset + scrollAmount
					- (advancedAmount < scrollAmount ? scrollAmount
							- advancedAmount : 0));
			repaint();
			return true;
		}
		return false;
	}

	//	Positive values denote scrolling down.
	protected void scrollBy(int scrollAmount) {
		viewHeight = getHeight()
				- (titleBar == null ? 0 : titleBar.getHeight())
				- (toolbar == null ? 0 : toolbar.getHeight());
		if (scrollOffset + scrollAmount >= 0
				&& scrollOffset + viewHeight + scrollAmount < getItemsHeight()) {
			setScrollOffset(scrollOffset + scrollAmount);
			markAllDirty();
			repaint();
		} else {
			// Scroll to top of first line.
			if (scrollOffset + scrollAmount < 0 && scrollOffset != 0) {
				setScrollOffset(0);
				markAllDirty();
				repaint();
			}
		}
	}
}
