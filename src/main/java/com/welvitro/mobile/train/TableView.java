/*
 * Draws and drives a paged, horizontally scrollable grid whose rows come from an ItemList2 model,
 * with one LabeledWidget per column painting each cell. updateLayout and computeRowHeight derive
 * row height, rows per page and total height from the font and the available height. paint then
 * rebuilds columnEdges and draws the header, cell backgrounds, cell contents and a footer pager.
 * It also records the focus area and arrow positions that the key and pointer handlers read later.
 * Selection and paging go through selectRow, pageUp and pageDown, which report the shown page to
 * the model and notify the registered ItemHandler listeners. Per-cell styles come from the model
 * first and then from cellOverrides.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TableView extends UiComponent {
	/**
	 * Holds the LabeledWidget for each column in display order; addColumn also stores each
	 * widget's index in its textVAlign.
	 */
	protected Vector columns = new Vector();
	protected int cellPadding = 2;
	protected int columnPadding = 4;
	/**
	 * Index of the leftmost column shown; columns before it are scrolled off to the left and get
	 * no edge in paint.
	 */
	protected int firstColumn = 0;
	/**
	 * Model index of the row drawn at the top of the body; paging and jump points move it and keep
	 * it at 0 or above.
	 */
	protected int firstRow = 0;
	/**
	 * Rows per page as set by updateLayout, and also the step used by paging keys and pager taps.
	 */
	protected int pageSize = 0;
	/**
	 * Rows given space on screen; equals pageSize unless fixedRowHeight or a negative row limit
	 * reduces it.
	 */
	protected int visibleRows = 0;
	/**
	 * Page counter, raised by pageDown and lowered by pageUp when they scroll.
	 */
	protected int pageIndex = 0;
	protected int scratchCounter = 0;
	protected int borderColor = 0x888888;
	protected int focusBorderColor = 0x444444;
	protected int disabledColor = 0;

	protected int textColor = 0xfefefe;
	protected int arrowColor = 0;

	protected int footerTextColor = 0xfefefe;
	protected int footerArrowColor = 0;

	protected int headerColor = 0xfefefe;
	public int cellBackgroundColor = 0xfefefe;

	protected int highlightFillColor = 0;

	public int selectedBackgroundColor = 0x88ff88;
	protected int selectedTextColor = 0;

	public int focusSelectedBackgroundColor = 0xff00;
	protected int focusSelectedTextColor = 0;

	public int headerBackgroundColor = 0xfefefe;
	protected int defaultTextColor = 0;

	protected int footerArrowFocusColor = 0xff;

	protected int headerFocusTextColor = 0xfefefe;

	protected int selectedRow = 0;

	public boolean showHeader = true;
	public boolean showSummaryRow = false;
	public boolean showPager = true;

	protected int headerTextColor = 0xfefefe;
	private Vector pendingItems = new Vector();

	public boolean keyValueMode = false;
	public boolean showSelection = true;

	public Image focusEnterIcon = null;
	public Image focusExitIcon = null;
	public Image pageUpIcon = null;
	public Image pageDownIcon = null;
	public Image scrollLeftIcon = null;
	public Image scrollRightIcon = null;

	/**
	 * Styles keyed "row,column", with -1 meaning any row or any column; getCell reads them only
	 * when the model returns no style.
	 */
	protected Hashtable cellOverrides = new Hashtable();

	public boolean useJumpPoints = false;
	/**
	 * Integer row indexes used by the up and down keys when useJumpPoints is set. The down search
	 * takes the first entry above the selection and the up search scans from the end, so entries
	 * are expected in ascending order.
	 */
	protected Vector jumpPoints = new Vector();

	public boolean dynamicHeight = true;

	public TableView() {
		this(null);
	}

	/**
	 * Loads the arrow and focus icons from the application resources; a failed load is printed and
	 * leaves that icon and the ones after it null. The model, a VectorCellRenderer by default,
	 * gets this table as host before loadStyle runs the first layout pass.
	 */
	public TableView(ItemList2 model) {
		try {
			focusEnterIcon = Image
					.createImage("/lf_black/focus-enter.png");
			focusExitIcon = Image.createImage("/lf_black/focus-exit.png");
			pageUpIcon = Image.createImage("/lf_black/table_up.png");
			pageDownIcon = Image.createImage("/lf_black/table_down.png");
			scrollLeftIcon = Image.createImage("/lf_black/table_left.png");
			scrollRightIcon = Image.createImage("/lf_black/table_right.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (model != null) {
			this.model = model;
		} else {
			this.model = new VectorCellRenderer();
		}
		this.model.host = (this);
		attached = true;
		alignment = 1;
		loadStyle();
	}

	private void scheduleRelayout() {
		updateLayout();
	}

	private void relayoutAfterClear() {
		updateLayout();
	}

	public ItemList2 getModel() {
		return model;
	}

	/**
	 * Drops every style override and jump point; rows and columns are kept.
	 */
	public void clearOverrides() {
		cellOverrides.clear();
		jumpPoints.removeAllElements();
	}

	/**
	 * Read by updateLayout through getRowLimit; a negative value takes that many rows off each
	 * page.
	 */
	private int rowLimit = 0;

	public int getRowLimit() {
		return rowLimit;
	}

	public int getSelectedRow() {
		// An empty model reports -1 whatever index is stored.
		return (model.getCount() == 0 ? -1 : selectedRow);
	}

	public Vector getColumns() {
		return this.columns;
	}

	public void clearRows() {
		// Selection goes to row 0 first so that the pageUp calls below see it above firstRow.
		resetSelection();
		model.removeAllElements();

		// With the model empty and selectedRow 0, each pageUp moves firstRow back one page,
		// clamped at 0, so the loop ends once firstRow reaches 0.
		while (firstRow >= getRowCount() && firstRow > 0) {
			pageUp();
		}
		relayoutAfterClear();
	}

	public void resetSelection() {

		selectRow(0);
	}

	@Override
	public void unhighlight() {
		// Any focused cell is released first; focusActive is cleared only when the superclass call
		// really left the table unhighlighted.
		releaseFocusedCell();
		super.unhighlight();
		if (!highlighted) {
			focusActive = false;
		}
	}

	@Override
	public void highlight() {
		// Entering highlight clears the selected row and focused column, so no row is drawn as
		// selected until a key or tap picks one.
		selectedRow = -1;
		focusedColumn = -1;
		super.highlight();
	}

	protected void releaseFocusedCell() {
		// Lets the focused column's widget reset through onInit and drops the focus area;
		// focusedColumn itself is left for the caller to change.
		if (focusedColumn > -1) {
			((LabeledWidget) columns.elementAt(focusedColumn)).onInit();
		}
		focusArea = null;
	}

	@Override
	public boolean canScroll() {
		return true;
	}

	public void pageDown() {
		// Scrolls forward only when the selection has moved past the current page, e.g. firstRow
		// 0, pageSize 6, selectedRow 6 gives firstRow 6; the model's onRelease and the relayout
		// run either way.
		if (selectedRow >= firstRow + pageSize) {
			firstRow += pageSize;
			if (firstRow < 0) {
				firstRow = 0;
			}
			pageIndex++;
		}

		model.onRelease(firstRow, pageSize);
		updateLayout();
	}

	public void pageUp() {

		// Mirror of pageDown: scrolls back a page, clamped at row 0, only when the selection lies
		// above firstRow, then calls the model's onPress and relayouts.
		if (selectedRow < firstRow) {
			firstRow -= pageSize;
			if (firstRow < 0) {
				firstRow = 0;
			}
			pageIndex--;
		}
		model.onPress(firstRow, pageSize);
		updateLayout();
	}

	public int getHeaderHeight() {
		Integer minimum = (Integer) Resources.instance
				.getSetting(10400001);
		// Font height plus 10 and the current extraPadding, but never below the minimum from the
		// Resources settings; a 16 px font with no padding gives 26.
		return Math.max(getFont().getHeight() + 12 - 2 + extraPadding,
				minimum.intValue());
	}

	public int getFooterHeight() {
		Integer minimum = (Integer) Resources.instance
				.getSetting(10400001);
		// Same formula as the header, so header and footer always get one height.
		return Math.max(getFont().getHeight() + 12 - 2 + extraPadding,
				minimum.intValue());
	}

	public int getRowMinHeight() {
		// Used for the summary row: font height plus 10, without extraPadding or the settings
		// minimum.
		return getFont().getHeight() + 12 - 2;
	}

	/**
	 * Half the height left over after whole rows fit, set by computeRowHeight and added to the
	 * header and footer heights.
	 */
	private int extraPadding = 0;
	/**
	 * When nonzero, computeRowHeight uses it directly as the row height.
	 */
	public int columnWidth = 0;
	/**
	 * Lower bound on the computed row height; the default -1 has no effect.
	 */
	public int maxColumnWidth = -1;
	/**
	 * When nonzero, updateLayout takes it as the number of rows per page instead of fitting rows
	 * to the height.
	 */
	private int fixedRowHeight = 0;

	public int computeRowHeight() {
		// Every call resets and then recomputes extraPadding, so header and footer heights change
		// as a side effect; paint, clipToViewport and the pointer handlers all call it.
		extraPadding = 0;
		int pageHeight = 0;
		if (this.columnWidth == 0) {
			// compute row height

			int columnHeight = getFont().getHeight();

			// Starts from twice the margin plus font height less 2, with marginY in keyValueMode
			// and marginX otherwise; a 16 px font and marginX 4 give 22.
			int maxPadding = ((keyValueMode ? marginY : marginX) * 2)
					+ columnHeight - 2;

			// Only columns from firstColumn on count, so horizontal scrolling can change the row
			// height.
			for (int ix = this.firstColumn; ix < columns.size(); ix++) {
				LabeledWidget col = (LabeledWidget) columns.elementAt(ix);
				if (col.getMargin() > maxPadding) {
					maxPadding = col.getMargin();
				}
			}

			// Adds cellPadding on both sides, so 22 becomes 26 with the default of 2; the floor of
			// twice the font height, 32, then wins.
			maxPadding = (this.cellPadding * 2) + maxPadding;

			Integer primaryHeightItem = new Integer(getFont().getHeight() * 2);

			if (primaryHeightItem != null) {
				pageHeight = Math.max(maxPadding, primaryHeightItem.intValue());
			} else {
				pageHeight = maxPadding;
			}

			pageHeight = Math.max(pageHeight, this.maxColumnWidth);

		} else {
			pageHeight = this.columnWidth;
		}

		// The inherited bottomPadding serves as the full height; header and footer are subtracted
		// with extraPadding still 0 from the reset above.
		int available = this.bottomPadding - getHeaderHeight() - getFooterHeight();
		// remainder keeps the leftover of the starting height, and the loop grows the height while
		// the leftover stays below it: 200 px with height 30 leaves 20, 31 to 33 leave 14, 8 and
		// 2, 34 leaves 30, so the height is 33 and extraPadding becomes 1.
		int remainder = available % pageHeight;

		// grow the row height while that leaves less unused space
		while (available % (pageHeight + 1) < remainder) {
			pageHeight++;
		}

		if ((available % pageHeight) != 0) {
			extraPadding = (available % pageHeight) / 2;
		}
		return pageHeight;
	}

	@Override
	public void loadStyle() {
		super.loadStyle();

		// Font and header colors come from the Resources settings; the layout is redone afterwards
		// because every height here depends on the font.
		setFont((Font) Resources.instance.getSetting(10001));

		headerBackgroundColor = ((Integer) Resources.instance
				.getSetting(1100)).intValue();

		headerTextColor = ((Integer) Resources.instance
				.getSetting(1003)).intValue();

		updateLayout();
	}

	protected void updateLayout() {
		// Sets pageSize, visibleRows and the component height from the row height; bottomPadding
		// 260, header and footer 30 each and row height 33 give (260 - 60) / 33 = 6 rows and
		// height 30 + 198 + 30 + 1 = 259.
		invalidate();
		int pageHeight = computeRowHeight();

		// number of rows per page not fixed: fit as many as the height allows
		if (fixedRowHeight == 0) {
			pageSize = (bottomPadding
					- ((showPager) ? getFooterHeight() : 0) - ((showHeader) ? getHeaderHeight()
					: 0)) / pageHeight;

			// A body shorter than header plus footer would divide to a negative count, so it is
			// clamped to 0.
			if (pageSize < 0) {
				pageSize = 0;
			}

			visibleRows = pageSize;
		} else {
			pageSize = fixedRowHeight;
			// With a fixed count, the last page shows only the remaining rows: 10 rows, firstRow 8
			// and pageSize 5 give 2.
			visibleRows = Math.min(model.getCount() - firstRow, pageSize);
		}

		// a negative row limit hides that many rows
		int rowLimit = getRowLimit();
		if (rowLimit < 0) {

			visibleRows = rowLimit + visibleRows;
			// cap at zero
			if (visibleRows < 0) {
				visibleRows = 0;
			}

			pageSize = visibleRows;

		}
		int visibleHeight = (pageHeight * visibleRows);
		setHeight((showPager ? getFooterHeight() : 0) + visibleHeight
				+ ((showHeader) ? getHeaderHeight() : 0) + 1);
	}

	@Override
	public void updateHeight() {
		updateLayout();
	}

	public int getRowCount() {
		return model.getCount();
	}

	protected ItemList2 model;

	protected Vector listeners = new Vector();

	protected void notifyListeners() {
		// Calls accept on each registered listener in order, skipping null entries; selectRow
		// triggers this on every call, even when the row is unchanged.
		for (int ix = 0; ix < listeners.size(); ix++) {
			ItemHandler listener = (ItemHandler) listeners.elementAt(ix);
			if (listener != null) {
				listener.accept(this);
			}
		}
	}

	/**
	 * Screen rectangle of the focused cell from the last paint, used to route presses to that
	 * column; null when no cell is focused.
	 */
	protected Rect3 focusArea;
	/**
	 * Right x edge of each column, cumulative from the first visible column, rebuilt on each paint
	 * and read by the key and pointer handlers.
	 */
	int[] columnEdges = null;

	/**
	 * Column whose cell in the selected row holds input focus; -1 when none.
	 */
	protected int focusedColumn = -1;

	// keeps the focused cell's area inside the table
	protected Rect3 clipToViewport(Rect3 area) {
		// Returns null without a focused column; otherwise a new area moved left or up so it ends
		// inside the table, or set to the table's size at 0 when larger. With width 240, an area
		// at left 200 and 60 wide moves to left 180.
		Rect3 clip;
		if (focusedColumn > -1) {
			int width = area.width;
			int height = area.height;
			int left = area.left;
			int top = area.top;

			computeRowHeight();

			// cap to right
			if (getWidth() - left < width) {
				if (getWidth() >= width) {
					left = getWidth() - width;
				} else {
					width = getWidth();
					left = 0;
				}
			}

			// cap to bottom
			if (getHeight() - top < height) {
				if (getHeight() >= height) {
					top = getHeight() - height;
				} else {
					height = getHeight();
					top = 0;
				}
			}

			clip = new Rect3(left, top, width, height);
		} else {
			clip = null;
		}

		return clip;

	}

	public void addListener(ItemHandler listener) {

		// A listener already registered is not added twice.
		if (!this.listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	@Override
	public void paint(ClippedGraphics graphics) {
		// Draws in this order: background, header, cell borders and fills, cell contents, optional
		// summary row, pager and focus icon. Along the way it sets focusArea and the four arrow
		// positions that pointer handling reads afterwards.
		TextRenderer text = new TextRenderer();
		text.setGraphics(graphics);
		saveClip(graphics);

		int fontHeight = getFont().getHeight();
		graphics.setFont(getFont());

		int pageHeight = computeRowHeight();
		int headerHeight = getHeaderHeight();
		int footerHeight = getFooterHeight();
		int rowHeight = getRowMinHeight();

		// A fresh array each paint: entries before firstColumn stay 0, so the first visible
		// column's left edge, read as columnEdges[ix - 1], is 0.
		columnEdges = new int[columns.size()];

		if (keyValueMode) {
			// Key/value layout expects at least two columns: column 1 gets, at the right, the
			// width of col.minHeight nines plus padding, and column 0 gets the rest.
			LabeledWidget col = (LabeledWidget) columns.elementAt(1);

			// this is a key/value screen

			int edge = getFont().stringWidth(TextFormat.repeat("9", col.minHeight))
					+ (this.cellPadding * 2);

			this.columnEdges[0] = this.width - edge;

			this.columnEdges[1] = width;
		} else {

			// measure column widths
			for (int ix = this.firstColumn; ix < columns.size(); ix++) {
				LabeledWidget col = (LabeledWidget) columns.elementAt(ix);

				// The first matching rule sets the width: a positive border as a percentage, a
				// positive padding in pixels, a check box painter's width, or else the widest
				// label line plus cellPadding on both sides. Each edge adds to the previous one; a
				// 240 px table with border 25 gives 60 px.
				if (col.getBorder() > 0) {
					// width given in percent of the table
					int edge = (this.width * col.getBorder()) / 100;

					this.columnEdges[ix] = (ix == firstColumn) ? edge
							: edge + this.columnEdges[ix - 1];

				} else if (col.getPadding() > 0) {
					this.columnEdges[ix] = (ix == firstColumn) ? col
							.getPadding() : this.columnEdges[ix - 1]
							+ col.getPadding();

				} else if (col instanceof CheckBox) {
					this.columnEdges[ix] = ((CheckBox) col).painter
							.measureWidth(null)
							+ ((ix == firstColumn) ? 0 : this.columnEdges[ix - 1]);
				} else {

					Vector elements = TextRenderer2.splitLines(col.getLabel(),
							"\n");
					int rowWidth = 0;

					for (int iy = 0; iy < elements.size(); iy++) {
						String line = (String) elements.elementAt(iy);
						rowWidth = Math.max(rowWidth,
								getFont().stringWidth(line));

					}

					this.columnEdges[ix] = (ix == firstColumn) ? (this.cellPadding * 2)
							+ rowWidth
							: this.columnEdges[ix - 1] + (this.cellPadding * 2)
									+ rowWidth;
				}
			}

			if (columns.size() > 0) {
				int contentWidth = columnEdges[columns.size() - 1];

				// extra space remains - distribute it
				if (this.firstColumn == 0 && contentWidth < width) {
					// Only focusable columns are widened; a non-focusable column is just shifted
					// right by what earlier columns gained.
					int stretchableColumns = 0;

					for (int ix = 0; ix < columns.size(); ix++) {
						LabeledWidget col = (LabeledWidget) columns.elementAt(ix);

						if (col.focusable) {
							stretchableColumns++;
						}
					}

					int totalAddition = width - contentWidth;

					// With no focusable column the share is never added in the loop, so the
					// residual below equals the whole spare width and all of it goes to the last
					// edge.
					int columnAddition = (stretchableColumns == 0) ? totalAddition
							: totalAddition / stretchableColumns;

					int cumulative = 0;
					for (int ix = 0; ix < columns.size(); ix++) {
						LabeledWidget col = (LabeledWidget) columns.elementAt(ix);

						if (col.focusable) {
							columnEdges[ix] += columnAddition + cumulative;
							cumulative += columnAddition;

						} else {
							// adjust all columns to the right
							columnEdges[ix] += cumulative;
						}
					}

					// The residual is what the stretchable columns did not receive, and is added
					// to the last edge only when positive. With 3 columns, all
					// stretchable, and 62 px spare, each gets 20 and the last edge gets 2 more.
					int residual = totalAddition - (columnAddition * stretchableColumns);

					if (residual > 0) {
						columnEdges[columns.size() - 1] += residual;
					}
				}
			}

		}
		// The whole component is first filled with the header background; cells and footer paint
		// over it.
		graphics.setColor(headerBackgroundColor);
		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

		if (showHeader) {
			// draw columns

			for (int ix = this.firstColumn; ix < columns.size(); ix++) {

				// Left edge of the column; the clip is one pixel wider so the right border line
				// shows, but never reaches past the component's right side.
				int pageWidth = (ix == 0) ? 0 : columnEdges[ix - 1];
				int headerWidth = (columnEdges[ix] - pageWidth + 1);
				if (headerWidth > (getWidth() - pageWidth)) {
					headerWidth = (getWidth() - pageWidth);
				}
				graphics.setClip(pageWidth, 0, headerWidth, headerHeight + 1);

				ThemeRenderer.instance.drawHeader(
						graphics,
						new Rect3(pageWidth, -1, (columnEdges[ix] <= getWidth() ? columnEdges[ix]
								: getWidth())
								- pageWidth, headerHeight + 1), isHighlighted());

				graphics.setClip(pageWidth, 1, headerWidth + 1, headerHeight);

				if (isHighlighted()) {
					graphics.setColor(focusBorderColor);
				} else {
					graphics.setColor(borderColor);
				}

				graphics
						.drawRect(pageWidth, 0, columnEdges[ix] - pageWidth, headerHeight);

				graphics.setClip(pageWidth, 0, headerWidth, headerHeight + 1);
				if (isHighlighted()) {
					text.setColor(headerFocusTextColor);
				} else {
					text.setColor(textColor);
				}

				LabeledWidget col = (LabeledWidget) columns.elementAt(ix);
				// Mode 0 draws left-aligned 2 px in, or right-aligned to the column edge when
				// getAlign is 0 or 1. A label with a newline draws only its first two lines, half
				// a line above and below the centred position. Mode 1 always draws left, any other
				// mode right.
				if (col.textAlign == 0) {

					int rowLeft = pageWidth + 2;
					int rowTop = 0 + (headerHeight - fontHeight) / 2;
					int textAlign = Graphics.TOP | Graphics.LEFT;
					if (col.getAlign() != 2 && col.getAlign() != 4
							&& (col.getAlign() == 1 || col.getAlign() == 0)) {
						rowLeft = columnEdges[ix];
						rowTop = 0 + (headerHeight - fontHeight) / 2;
						textAlign = Graphics.TOP | Graphics.RIGHT;
					}
					String bullets = "\n";
					Vector elements = TextRenderer2.splitLines(col.getLabel(), bullets);

					if (elements.size() == 1) {
						text.drawString(col.getLabel(), rowLeft, rowTop,
								textAlign);
					} else {
						text.drawString((String) elements.elementAt(0), rowLeft,
								rowTop - (graphics.getFont().getHeight()
										/ 2),
								textAlign);
						text.drawString((String) elements.elementAt(1), rowLeft,
								rowTop + (graphics.getFont().getHeight()
										/ 2),
								textAlign);
					}
				} else if (col.textAlign == 1) {
					String columnName = col.getLabel();
					int headerX = pageWidth + 2;
					int headerY = 0 + ((headerHeight - fontHeight) / 2);
					text.drawString(columnName, headerX, headerY,
							Graphics.TOP | Graphics.LEFT);
				} else {
					text.drawString(col.getLabel(), columnEdges[ix],
							0 + ((headerHeight - fontHeight) / 2),
							Graphics.TOP | Graphics.RIGHT);
				}
			}
		}

		// Tracks the top of the current row; after the loop it lies just below the last visible
		// row, where the summary row and pager start.
		int rowX = 0 + ((showHeader) ? headerHeight : 0);

		int vx = this.firstRow;
		// Keeps the right edge of the last cell drawn; the summary row and pager use it as their
		// width, and it decides whether the right scroll arrow appears.
		int borderWidth = 0;

		// draw cell borders and backgrounds
		while (vx < this.firstRow + visibleRows) {

			for (int ix = this.firstColumn; ix < columns.size(); ix++) {

				int pageWidth = (ix == 0) ? 0 : columnEdges[ix - 1];

				int cellEdge = columnEdges[ix];

				Style style = this.getCell(vx, ix);

				// A style with thickness above 1 spans columns from hoverIndex, in every row when
				// selectedIndex is -1 or only in that row. With hoverIndex 1 and thickness 3,
				// column 1 has distance 2 and ends at columnEdges[3]. A later column that reports
				// the same spanning style is skipped. If the span starts left of firstColumn,
				// distance shrinks so it still ends at that edge.
				if (style != null && (style.selectedIndex == -1 || style.selectedIndex == vx)
						&& style.thickness > 1) {

					// the cell spans several columns
					if ((ix == style.hoverIndex || this.firstColumn > style.hoverIndex)) {
						int distance = (style.hoverIndex - ix)
								+ style.thickness - 1;
						borderWidth = columnEdges[distance + ix];
					} else {
						if (ix > style.hoverIndex) {
							continue;
						}
						borderWidth = cellEdge;
					}
				} else {
					borderWidth = cellEdge;
				}

				int leftX = pageWidth;
				int width = (borderWidth - pageWidth + 1);
				if (width > (getWidth() - pageWidth)) {
					width = (getWidth() - pageWidth);
				}
				graphics.setClip(leftX, rowX, width, pageHeight + 1);

				if (isHighlighted()) {
					graphics.setColor(focusBorderColor);
				} else {
					graphics.setColor(borderColor);
				}

				graphics.drawRect(leftX, rowX, borderWidth - pageWidth, pageHeight);

				// The fill uses the style's highlightColor when a style exists, else
				// cellBackgroundColor, inside the one-pixel border.
				graphics.setColor((style != null) ? style.highlightColor : cellBackgroundColor);
				graphics.fillRect(leftX + 1, rowX + 1,
						(borderWidth - pageWidth - 1), pageHeight - 1);

			}
			vx++;
			rowX += pageHeight;
		}

		int cellY = 0 + ((showHeader) ? headerHeight : 0);
		// Draws contents from firstRow. draws starts at 1 and is raised before each row, so the
		// break after drawing stops once pageSize rows are done: pageSize 3 stops after the third
		// row. With pageSize 0, one row is still drawn.
		int pageEnd = this.firstRow;
		int draws = 1;
		// draw cells
		while (pageEnd < model.getCount()) {
			draws++;

			for (int ix = this.firstColumn; ix < columns.size(); ix++) {
				LabeledWidget col = (LabeledWidget) columns.elementAt(ix);
				int pageWidth = ((ix == 0) ? 0 : columnEdges[ix - 1]);

				int cellRight = columnEdges[ix];

				// Same span rule as the border pass, but here only the right edge is widened.
				Style style = this.getCell(pageEnd, ix);

				if (style != null) {
					if ((style.selectedIndex == -1 || style.selectedIndex == pageEnd) && style.thickness > 1) {

						if ((ix == style.hoverIndex || this.firstColumn > style.hoverIndex)) {
							int distance = (style.hoverIndex - ix)
									+ style.thickness - 1;
							cellRight = columnEdges[distance + ix];
						} else {
							if (ix > style.hoverIndex) {
								continue;
							}
						}
					}
				}

				if (pageEnd == selectedRow && focusedColumn == ix) {

					// focused area is inset by 1 to show borders

					focusArea = col.getHitArea(pageWidth + 1, cellY + 1, cellRight - pageWidth - 1,
							pageHeight - 1);

					if (focusArea != null) {
						focusArea = clipToViewport(focusArea);
					}

				}

				int fillColor;
				int color;

				int leftX = pageWidth;
				int width = (cellRight - pageWidth + 1);
				if (width > (getWidth() - pageWidth)) {
					width = (getWidth() - pageWidth);
				}
				graphics.setClip(leftX, cellY, width, pageHeight + 1);

				// The selected row is filled in the focus or plain selection color. A style then
				// sets the text color: disabledColor while highlighted, textColor otherwise. Other
				// rows take style.kind, or defaultTextColor without a style.
				if (selectedRow == pageEnd && showSelection) {

					fillColor = (isHighlighted()) ? focusSelectedBackgroundColor
							: selectedBackgroundColor;

					graphics.setColor(fillColor);
					graphics.fillRect(pageWidth + 1, cellY + 1,
							cellRight - pageWidth - 1, pageHeight - 1);

					color = (isHighlighted()) ? focusSelectedTextColor
							: selectedTextColor;

					if (style != null) {
						color = (isHighlighted()) ? style.disabledColor
								: style.textColor;
					}

				} else {
					if (style != null) {
						color = (style.kind);
					} else {
						color = defaultTextColor;
					}

				}

				// The font is restored in finally, so a bold style cannot carry over to the next
				// cell even if the column's paint throws.
				Font fntSav = graphics.getFont();

				try {
					if (style != null && style.bold) {
						graphics.setFont(Font.getFont(fntSav.getFace(),
								Font.STYLE_BOLD, fntSav.getSize()));
					}

					text.setColor(color);
					// Cell content gets two pixels less than the clip width.
					width -= 2;
					// The value shown comes from the model's getLabelWithSuffix for the row's
					// item, row, column index and column name.
					col.paint(graphics, pageWidth + 1,
							cellY + 1,
							width, pageHeight - 1,
							this.model.getLabelWithSuffix(
									this.model.elementAt(pageEnd), pageEnd,
									ix, col.getName()), pageEnd, false);

				} finally {
					graphics.setFont(fntSav);
				}
			}

			pageEnd++;
			cellY += pageHeight;
			if (draws > pageSize) {
				break;
			}

		}

		if (this.showSummaryRow) {

			int width;
			if (borderWidth > this.getWidth()) {
				width = this.getWidth();
			} else {
				width = borderWidth;
			}
			graphics.setClip(0, rowX, width + 1, rowHeight);

			if (isHighlighted()) {
				graphics.setColor(borderColor == 0 ? focusBorderColor
						: focusBorderColor);
			} else {
				graphics.setColor(borderColor);
			}
			graphics.drawRect(0, rowX, width, rowHeight - 1);

			if (isHighlighted()) {
				graphics.setColor(footerArrowFocusColor);
			} else {
				graphics.setColor(footerArrowColor);
			}

			rowX += getRowMinHeight();
		}

		// draw paginator
		if (showPager) {
			// Arrow positions reset to -1, so onPointerDown reacts only to arrows drawn in this
			// paint.
			prevPageX = -1;
			nextPageX = -1;
			scrollLeftX = -1;
			scrollRightX = -1;
			int width;
			if (borderWidth > this.getWidth()) {
				width = this.getWidth();
			} else {
				width = borderWidth;
			}

			// The icon width sets the space kept per arrow; pagerWidth leaves two arrows plus 6 px
			// at the right for the column scroll arrows.
			int maxSpace = pageUpIcon.getWidth();
			graphics.setClip(0, rowX, width + 1, footerHeight);

			if (isHighlighted()) {
				graphics.setColor(focusBorderColor);
			} else {
				graphics.setColor(borderColor);
			}
			graphics.drawRect(0, rowX, width, footerHeight - 1);

			if (isHighlighted()) {
				graphics.setColor(footerArrowFocusColor);
			} else {
				graphics.setColor(arrowColor);
			}

			ThemeRenderer.instance.drawFooter(graphics, new Rect3(1,
					rowX + 1, width - 1, footerHeight), isHighlighted());

			if (isHighlighted()) {
				text.setColor(headerFocusTextColor);
			} else {
				text.setColor(footerTextColor);
			}

			// 1-based range of rows shown, capped at the row count: firstRow 6, visibleRows 6 and
			// 10 rows give 7 to 10.
			int leftEdge = this.firstRow + 1;
			int rightEdge = this.firstRow + this.visibleRows;

			if (rightEdge > this.model.getCount()) {
				rightEdge = this.model.getCount();
			}

			int pageCenter = (getWidth());
			int pagerWidth = pageCenter - ((maxSpace * 2) + 6);

			graphics.setClip(0, rowX, pagerWidth, footerHeight);

			// paginator
			String rightText = AppGlobals.dataCache.getText("table.footer.text1");
			String leftText = AppGlobals.dataCache.formatText("table.footer.text2", new String[] {
					String.valueOf(leftEdge), String.valueOf(rightEdge),
					String.valueOf(model.getCount()) });

			// shorten paginator so it doesn't overflow
			if (getFont().stringWidth(rightText + leftText)
					+ ((maxSpace * 2) + 6) > pageCenter) {
				// When both texts plus the arrow room exceed the width, only the first text is
				// dropped and the row range stays.
				rightText = ("");
			}

			// An empty model shows the table.nodata text instead of a range.
			String pageText = (model.getCount() == 0) ? AppGlobals.dataCache.getText("table.nodata")
					: rightText + leftText;

			text.drawString(pageText, maxSpace + 6, rowX
					+ ((footerHeight - fontHeight) / 2),
					Graphics.TOP | Graphics.LEFT);

			int recordTextWidth = getFont().stringWidth(pageText);
			graphics.setClip(pagerWidth, rowX, pageCenter - pagerWidth,
					footerHeight);

			// left arrow
			if (firstColumn > 0) {
				scrollLeftX = pagerWidth + 3 + (maxSpace / 2);
				graphics.drawImage(this.scrollLeftIcon, scrollLeftX, rowX + footerHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			// right arrow
			if (borderWidth > this.getWidth() && this.firstColumn != (columns
					.size() - 1)) {
				// The right arrow shows when the drawn width passes the component's width and the
				// last column is not already the first shown.
				scrollRightX = pagerWidth + 3 + maxSpace + 3 + (maxSpace / 2);
				graphics.drawImage(this.scrollRightIcon, scrollRightX, rowX + footerHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			graphics.setClip(0, rowX, pagerWidth, footerHeight);

			// up arrow
			if (leftEdge > 1) {
				// Up arrow shows when rows precede the page; its centre sits half an icon plus 3
				// px in.
				prevPageX = (maxSpace / 2) + 3;
				graphics.drawImage(this.pageUpIcon, prevPageX, rowX + footerHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			// down arrow
			if (rightEdge < this.model.getCount()) {
				// The down arrow follows the measured range text, so its x depends on that text's
				// width.
				nextPageX = (3 + (maxSpace)) + 3 + recordTextWidth + 3 + (maxSpace / 2);
				graphics.drawImage(this.pageDownIcon, nextPageX, rowX + footerHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

		}
		restoreClip(graphics);

		// Without pointer support, a corner icon shows focusEnterIcon until KEY_NUM5 turns on key
		// handling and focusExitIcon after that.
		if (isHighlighted() && !Resources.instance.hasPointerEvents()) {
			if (!this.focusActive) {
				graphics.drawImage(focusEnterIcon, 1, 1, Graphics.TOP | Graphics.LEFT);
			} else {
				graphics.drawImage(focusExitIcon, 1, 1, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public void addColumn(LabeledWidget column) {

		columns.addElement(column);
		column.scene = this;
		column.textVAlign = columns.size() - 1;

		if (column instanceof CheckBox) {
			CheckBox box = (CheckBox) column;
			if (box.painter != null) {
				box.setPadding(box.painter.measureWidth(null));
			}
		} else {

			// compute padding for columns sized as fixed
			Vector elements = TextRenderer2.splitLines(String.valueOf(
					column.getLabel()), "\n");
			int rowWidth = 0;
			for (int iy = 0; iy < elements.size(); iy++) {
				String line = (String) elements.elementAt(iy);
				rowWidth = Math.max(rowWidth, getFont().stringWidth(line) + (this.columnPadding * 2));
			}

			column.setPadding(rowWidth);
		}

		scheduleRelayout();
	}

	@Override
	public boolean onPointerDragged(int x, int y, int width, int deltaX) {
		// Drags count as handled only while the last pointer move was over the body rows.
		return pointerInBody;
	}

	@Override
	public boolean onEvent(int eventType, int x, int y,
			int width, int p3) {
		// hit is never changed, so every event is reported as handled.
		boolean hit = true;

		if (highlighted) {
			this.focusActive = true;
		}

		// slots: 0 up, 1 down, 2 left, 3 right
		if (p3 > -1) {
			if (p3 == 0) {
				// Pages back only when a whole previous page exists. The selection moves up a
				// page, clamped at 0, which puts a selection from the current page above firstRow
				// so pageUp scrolls.
				if (firstRow - pageSize >= 0) {
					selectRow(Math.max(selectedRow - pageSize, 0));
					pageUp();
				}
			} else if (p3 == 1) {
				if (firstRow + pageSize < model.getCount()) {
					selectRow(Math.min(selectedRow + pageSize, model
							.getCount() - 1));
					pageDown();
				}

			} else if (p3 == 2) {
				// Column scrolling is ignored in keyValueMode; otherwise firstColumn moves by one
				// within the column range.
				if (this.keyValueMode) {

				} else {
					if (this.firstColumn > 0) {
						firstColumn--;
					}
				}
			} else if (p3 == 3) {

				if (this.keyValueMode) {

				} else {

					if (this.firstColumn < columns.size() - 1) {
						firstColumn++;
					}
				}
			}
		}

		return hit;

	}

	/**
	 * Returns the style of a cell: the model's own first, then the overrides
	 * keyed "row,column", where -1 stands for any row or any column.
	 */
	public Style getCell(int row, int column) {
		Style style;
		if (model != null) {
			style = model.getCellAt(row, column);
			if (style != null) {
				return style;
			}
		}
		// Example: row 3, column 2 tries "3,2", then "3,-1", then "-1,2".
		style = (Style) cellOverrides.get(row + "," + column);
		if (style == null) {
			style = (Style) cellOverrides.get(row + ",-1");
			if (style == null) {
				style = (Style) cellOverrides.get("-1," + column);
			}
		}
		return style;
	}

	public void setRowLimit(int rowLimit) {
		this.rowLimit = rowLimit;
	}

	public Object getItem(int index) {
		return model.elementAt(index);
	}

	protected boolean focusActive = false;

	@Override
	protected boolean onKeyPressed(int keyCode) {
		// Keys reach the table only after KEY_NUM5 sets focusActive. While active, the focused
		// cell's widget gets each key first, and KEY_NUM5 leaves the mode again.
		boolean success = false;

		// raw key codes: -1 up, -2 down, -3 left, -4 right
		if (!this.focusActive) {
			if (keyCode == Canvas.KEY_NUM5) {
				this.focusActive = true;
				success = true;
			}
		} else if (focusedColumn > -1 && selectedRow > -1
				&& ((LabeledWidget) columns.elementAt(focusedColumn)).onKeyPressed(keyCode)) {
			success = true;
		} else if (keyCode == Canvas.KEY_NUM5) {
			this.focusActive = false;
			success = true;
		} else if (keyCode == -2) {
			// With jump points, the first point above the selection becomes both the top row and
			// the selected row, and the model gets onRelease as in pageDown: points 0, 10, 20 with
			// selection 4 jump to 10.
			if (useJumpPoints) {
				for (int i = 0; i < jumpPoints.size(); i++) {
					Integer point = (Integer) jumpPoints.elementAt(i);
					if (point.intValue() > selectedRow) {
						firstRow = point;
						if (firstRow < 0) {
							firstRow = 0;
						}
						selectRow(firstRow);
						model.onRelease(firstRow, pageSize);
						updateLayout();
						return true;
					}
				}
			}

			// Otherwise the next row is selected and pageDown scrolls only if it left the page; at
			// the last row the key is still consumed.
			if (selectedRow + 1 < model.getCount()) {
				selectRow(this.selectedRow + 1);
				pageDown();
				success = true;
			} else {
				success = true;
			}
		} else if (keyCode == -1) {
			// Up scans from the end for the nearest point below the selection: points 0, 10, 20
			// with selection 14 jump to 10.
			if (useJumpPoints) {
				for (int i = jumpPoints.size() - 1; i >= 0; i--) {
					Integer point = (Integer) jumpPoints.elementAt(i);
					if (point.intValue() < selectedRow) {
						firstRow = point;
						if (firstRow < 0) {
							firstRow = 0;
						}
						selectRow(firstRow);
						model.onPress(firstRow, pageSize);
						updateLayout();
						return true;
					}
				}
			}

			if (selectedRow - 1 >= 0) {
				selectRow(this.selectedRow - 1);
				pageUp();
				success = true;
			} else {
				success = true;
			}
		} else if (keyCode == Canvas.KEY_NUM6) {
			// KEY_NUM6 and KEY_NUM3 page like pager slots 1 and 0, and are consumed even when no
			// page is left.
			if (firstRow + pageSize < model.getCount()) {
				selectRow(Math.min(selectedRow + pageSize, model
						.getCount() - 1));
				pageDown();
			}
			success = true;
		} else if (keyCode == Canvas.KEY_NUM3) {
			if (firstRow - pageSize >= 0) {
				selectRow(Math.max(selectedRow - pageSize, 0));
				pageUp();
			}
			success = true;
		} else if (keyCode == -4) {
			if (!this.keyValueMode) {

				// Right focuses the next visible column using columnEdges from the latest paint.
				// firstColumn advances until the span from the first shown column's left edge to
				// the target's right edge fits the width, never past the target. The key is not
				// reported as handled.
				int action = focusedColumn + 1;
				while (action < columns.size()) {
					LabeledWidget column =
							(LabeledWidget) columns.elementAt(action);
					boolean visible = column.isVisible();
					if (visible) {
						int start = firstColumn == 0 ? 0 : columnEdges[firstColumn - 1];
						int end = columnEdges[action];

						// scroll right until the column fits
						while ((end - start) > getWidth() && firstColumn < action) {
							firstColumn++;
							start = firstColumn == 0 ? 0 : columnEdges[firstColumn - 1];
							end = columnEdges[action];
						}

						if (focusedColumn != action) {
							releaseFocusedCell();
						}

						this.focusedColumn = action;
						column.onLayout();
						break;
					}
					action++;
				}
			}
		} else if (keyCode == -3) {
			if (!this.keyValueMode) {
				// Left focuses the nearest visible column to the left, making it the first shown
				// if it was off screen; also not reported as handled.
				int action = focusedColumn - 1;
				while (action >= 0) {
					LabeledWidget column = (LabeledWidget) columns.elementAt(action);
					boolean visible = column.isVisible();
					if (visible) {
						if (firstColumn > action) {
							firstColumn = action;

						}
						if (focusedColumn != action) {
							releaseFocusedCell();
						}
						focusedColumn = action;
						column.onLayout();
						break;
					}
					action--;
				}
			}
		}
		return success;
	}

	// set when the pointer is over the rows, between header and footer
	private boolean pointerInBody;

	@Override
	public boolean onPointerMove(int x, int y) {
		// Strict comparisons: y on the header's bottom line or on the footer's top line counts as
		// outside the body.
		if (y > getHeaderHeight() && y < getHeight() - getFooterHeight()) {
			pointerInBody = true;
		} else {
			pointerInBody = false;
		}
		return true;
	}

	/**
	 * Centre x of each pager arrow from the last paint, -1 when that arrow was not drawn.
	 */
	private int nextPageX;
	private int prevPageX;
	private int scrollLeftX;
	private int scrollRightX;

	@Override
	protected boolean onPointerDown(int x, int y) {
		// Presses on the header are ignored. A press inside the focused area goes to that column
		// in cell-relative coordinates; otherwise it picks a row and column or works the pager.
		boolean used = false;

		if (highlighted) {
			this.focusActive = true;
		}

		if (y >= (showHeader ? getHeaderHeight() : 0)) {

			if (focusArea != null
					&& x >= focusArea.left
					&& x < (focusArea.left + focusArea.width)
					&& y >= focusArea.top
					&& y < (focusArea.top + focusArea.height)) {
				used = ((LabeledWidget) columns.elementAt(focusedColumn)).onPointerDown(x
						- focusArea.left, y - focusArea.top);
			} else {

				// Example: header 30, row height 33 and y 100 give page row (100 - 30) / 33 = 2.
				int row = (y - (showHeader ? getHeaderHeight() : 0)) / computeRowHeight();

				if (row >= 0 && row < visibleRows) {
					// The absolute row is taken from firstRow, the first row shown on the page.
					row += this.firstRow;
					if (row < model.getCount()) {

						selectRow(row);

						// Edges are inclusive on both sides, so x on a shared edge matches two
						// columns. The left one is tried first, and the next match is tried if it
						// does not consume the press.
						for (int tx = 0; tx < columnEdges.length; tx++) {
							int leftX = tx == 0 ? 0 : columnEdges[tx - 1];
							int rightX = columnEdges[tx];
							if (x >= leftX && x <= rightX) {
								// found column
								LabeledWidget column = (LabeledWidget)
										columns.elementAt(tx);

								if (focusedColumn != tx) {
									releaseFocusedCell();
								}

								focusedColumn = tx;
								column.onLayout();

								// The y passed is relative to the top of the tapped row.
								boolean hit = column.onPointerDown(
										x - leftX, y -
												((showHeader ? getHeaderHeight()
														: 0) + (row - firstRow) * computeRowHeight()));

								if (hit) {
									return true;
								}
							}
						}

						// A tap on a valid row counts as used even when no column took it.
						used = true;
					}
				} else if (row >= visibleRows) {

					// paginator area
					int pagerY = y - (showHeader ? getHeaderHeight() : 0)
							- computeRowHeight() * visibleRows;

					if (showPager && pagerY <= getFooterHeight()) {

						// Hit zones reach two icon widths either side of each arrow's centre. The
						// up arrow selects the row just above the page so pageUp scrolls back. The
						// down arrow selects the first row of the next page so pageDown scrolls
						// forward.
						if (prevPageX > -1 && x >= prevPageX - pageUpIcon.getWidth() * 2
								&& x <= prevPageX + pageUpIcon.getWidth() * 2) {
							if (firstRow - 1 >= 0) {
								selectRow(firstRow - 1);
								pageUp();
							}
							used = true;
						} else if (nextPageX > -1 && x >= nextPageX - pageDownIcon.getWidth() * 2
								&& x <= nextPageX + pageDownIcon.getWidth() * 2) {
							if (firstRow + pageSize < model.getCount()) {
								selectRow(firstRow + pageSize);
								pageDown();
							}
							used = true;
						}
					} else {
						if (showPager) {
							int summaryY = pagerY - getFooterHeight();
						}
						if (showSummaryRow && y < getRowMinHeight()) {
						}
					}
				}
			}
		}

		return used;

	}

	protected void selectRow(int i) {
		// The focused cell is released only when the row really changes, but listeners hear about
		// every call.
		if (this.selectedRow != i) {
			releaseFocusedCell();

			selectedRow = i;
		}

		notifyListeners();

	}

	@Override
	public void reset() {
		// Empties rows and overrides and scrolls back to the first row and column, with the
		// selection at row 0.
		clearRows();
		resetSelection();
		clearOverrides();
		firstColumn = 0;
		firstRow = 0;
	}

}
