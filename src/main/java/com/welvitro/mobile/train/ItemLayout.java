/*
 * Lays out bound items as a grid. bindData records each item's GridCell and keeps items sorted.
 * setNavigator runs the layout pass: it groups visible children into rows by gridX, divides the
 * navigator's width among each row's cells, stacks the rows downward and stores the total height
 * in size. A ScriptedScreen navigator can supply a ViewCss that either forces a fixed cell count
 * per row or replaces cells by component name, and getDataOf applies the same name overrides.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;
import java.util.Vector;

public class ItemLayout implements ItemHost {

	public int marginX;

	public int marginY;

	/**
	 * When true, every cell in a row gets rowWidth divided by the cell count; otherwise width
	 * scales with the item's own width.
	 */
	public boolean equalWidths;

	private Hashtable constraints = new Hashtable();
	private Vector items = new Vector();
	public Size size;
	public boolean debugOutput;

	/**
	 * Content height from the previous layout pass; -1 before the first.
	 */
	private int lastHeight;
	/**
	 * Starts the first row at y = 300 and scrolls there; the navigator must then be a
	 * ScreenContainer.
	 */
	public boolean reserveTop;
	private ViewCss css;

	public ItemLayout(){
		this.marginX = 0;
		this.marginY = 0;
		this.equalWidths = true;
		this.size = new Size(0, 0);
		this.debugOutput = false;
		this.lastHeight = -1;
		this.reserveTop = false;
		this.css = null;
	}


	// keeps items ordered by grid row, then by grid column
	private void insertSorted(UiComponent item,GridCell g) {
		// Insertion uses strict comparisons, so an item whose cell equals an existing one goes
		// after it.
		boolean inserted=false;
		for (int i = 0; i < this.items.size(); i++) {
			UiComponent item2 = (UiComponent)this.items.elementAt(i);
			GridCell data2 = (GridCell)this.constraints.get(item2);
			if(g.gridX < data2.gridX){
				this.items.insertElementAt(item, i);
				inserted = true;
				break;
			}else if(g.gridX==data2.gridX){
				if(g.gridY < data2.gridY){
					this.items.insertElementAt(item, i);
					inserted = true;
					break;
				}
			}
		}
		if(inserted == false){
			items.addElement(item);
		}
	}
	@Override
	public void setNavigator(DisplayTarget navigator) {
		if(navigator instanceof ScriptedScreen){
			ScriptedScreen navigator2 = (ScriptedScreen)navigator;
			this.css = navigator2.findCssForSize();
		}
		Vector SORT = new Vector();
		int top = 0;
		int gridY = 0;
		Vector children = getChildren();

		for (int i = 0; i < children.size(); i++) {
			UiComponent child = (UiComponent) children.elementAt(i);
			if(child.hovering){
				continue;
			}
			GridCell d = (GridCell) this.constraints.get(child);
			if (this.css != null) {
				// With zIndex 3, children get columns 1 to 3 of row 0, then 1 to 3 of row 1, and
				// so on.
				if (this.css.zIndex > 0) {
					// fixed number of items per row
					if (gridY >= this.css.zIndex) {
						gridY = 0;
						top++;
					}
					gridY++;
					d =new GridCell(top,gridY,1,1,100/css.zIndex);
				} else {
					final Object data3 = this.css.properties.get(child.getName());
					if(data3!=null){
						d = (GridCell)data3;
					}
				}
			}
			final LayoutRow k1 = new LayoutRow(this,d.gridX);
			// Rows are looked up with indexOf on a new LayoutRow, so grouping by gridX relies on
			// LayoutRow's equality; rows keep first-seen order.
			final int index2 = SORT.indexOf(k1);
			if(index2==-1){
				SORT.addElement(k1);
				k1.children.addElement(child);
			}else{
				LayoutRow k2 = (LayoutRow)SORT.elementAt(index2);
				k2.children.addElement(child);
			}
			
		}
		int cursorY = 0;
		if(reserveTop){
			final ScreenContainer _this = (ScreenContainer)navigator;
			cursorY = 300;
			_this.setScrollOffset(cursorY);
		}
		for (int i = 0; i < SORT.size(); i++) {
			LayoutRow row = (LayoutRow)SORT.elementAt(i);
			if(row.children.size()==0){
				continue;
			}
			final int size = row.children.size();
			int milis = 1;
			int millis = 1;

			for (int j = 0; j < row.children.size(); j++) {
				UiComponent button = (UiComponent)row.children.elementAt(j);
				GridCell g = (GridCell)this.getDataOf(button);
				Size widgetSize = button.getSize();
				millis += widgetSize.width;
				// milis becomes the row height: the tallest cell with gridY below 100 and width 1,
				// and at least 1. millis is 1 plus the summed widths.
				milis = g.gridY<100 && g.width==1 ? Math.max(widgetSize.height, milis) : milis;
			}

			int rowWidth = navigator.getWidth();
			// Example: rowWidth 240 and widths 50 + 69 give millis 120 and widthPercent 200, so an
			// unequal-width cell of 50 becomes 100.
			int widthPercent = rowWidth * 100 / millis;
			boolean fixedWidths = false;
			int cursorX = 0;
			for (int j = 0; j < row.children.size(); j++) {
				UiComponent button2 = (UiComponent)row.children.elementAt(j);
				GridCell d = (GridCell)this.getDataOf(button2);
				Size widgetSize2 = button2.getSize();
				int width = this.equalWidths ? rowWidth / size : widgetSize2.width * widthPercent / 100;
				int width2;
				// Width precedence: a css count per row first, then a GridCell scale other than
				// 100 as a percentage of the row (scale 50 of 240 gives 120), then the computed
				// width. The first two disable centring.
				if (this.css != null && this.css.zIndex > 0) {
					fixedWidths = true;
					width2 = navigator.getWidth() / this.css.zIndex;
				} else if (d.scale != 100) {
					fixedWidths = true;
					width2 = d.scale * rowWidth / 100;
				} else {
					width2 = width;
				}
				button2.offsetX = width2;
				if (d.width == 1) {
					button2.offsetY = milis;
				} else {
					button2.offsetY = widgetSize2.height;
				}
				button2.posX = cursorX;
				button2.posY = cursorY;
				button2.setWidth(button2.offsetX);
				button2.setHeight(button2.offsetY);
				cursorX += button2.offsetX;
			}
			// centre the row when it is narrower than the available width
			if (cursorX < rowWidth && fixedWidths == false) {
				// Example: cells totalling 200 in a 240-wide row shift right by 20.
				int off = (rowWidth - cursorX)/2;
				for (int j = 0; j < row.children.size(); j++) {
					UiComponent button3 = (UiComponent)row.children.elementAt(j);
					button3.posX+=off;
				}
			}
			cursorY += milis;
		}
		// spread the difference to the visible height over the rows
		if(this.debugOutput){
			Rect3 rect = navigator.getStyle();
			if(rect.height < cursorY && SORT.size()>1){
				int perRow = (cursorY - rect.height) / (SORT.size()-1);
				Log.out.println("GL ch="+navigator.getHeight()+",cp="+cursorY+"; "+rect.top+"&"+rect.height+"; prr="+perRow);
				for (int i = 0; i < SORT.size(); i++) {
					final LayoutRow row = (LayoutRow)SORT.elementAt(i);
					for (int j = 0; j < row.children.size(); j++) {
						UiComponent button = (UiComponent)row.children.elementAt(j);
						button.offsetY-=perRow;
						button.posY-=i*perRow+perRow;
						button.setHeight(button.offsetY);
					}
					cursorY-=perRow;
				}
			}else if(rect.height > cursorY && SORT.size()>1){
				int perRow = (rect.height - cursorY) / (SORT.size()-1);
				for (int i = 0; i < SORT.size(); i++) {
					final LayoutRow row = (LayoutRow)SORT.elementAt(i);
					for (int j = 0; j < row.children.size(); j++) {
						UiComponent button = (UiComponent)row.children.elementAt(j);
						button.offsetY+=perRow;
						button.posY+=i*perRow+perRow;
						button.setHeight(button.offsetY);
					}
					cursorY+=perRow;
				}
			}
		}
		this.size.height = cursorY;
		// keep the scroll position when the content got shorter
		if(this.lastHeight!=-1 && lastHeight>cursorY && (navigator instanceof ScreenContainer)){
			final ScreenContainer _this = (ScreenContainer)navigator;
			final int scrollOffset = _this.getScrollOffset();
			_this.setScrollOffset(scrollOffset-(lastHeight-cursorY));
		}
		this.lastHeight = cursorY;
	}
	/**
	 * data must be a GridCell; binding the same item again replaces its cell but adds a second
	 * entry to items.
	 */
	@Override
	public void bindData(UiComponent item, Object data) {
		this.constraints.put(item, data);
		insertSorted(item,(GridCell)data);
	}
	@Override
	public Vector getItems(){
		return this.items;
	}
	@Override
	public Size getStyle() {
		return this.size;
	}
	/**
	 * Visible items in sorted order; a tagged item whose partner can't be found by that name stays
	 * in.
	 */
	@Override
	public Vector getChildren() {
		Vector children = new Vector();
		for (int i = 0; i < this.items.size(); i++) {
			UiComponent item = (UiComponent)items.elementAt(i);
			if(item.isVisible()){
				// skip items whose tagged partner is hidden
				if(item.getTag()!=null){
					UiComponent pairTo = UiComponent.findByName(items, item.getTag());
					if(pairTo!=null && pairTo.isVisible()==false){
						continue;
					}
				}
				children.addElement(item);
			}
		}
		return children;
	}
	/**
	 * A css entry under the child's name wins; otherwise the bound cell is returned, or null if
	 * none was bound.
	 */
	@Override
	public Object getDataOf(UiComponent child) {
		Object navigableValues =null;
		if(css == null || child.getName() == null || css.properties.containsKey(child.getName()) == false){
			navigableValues = this.constraints.get(child);
		}else{
			navigableValues = this.css.properties.get(child.getName());
		}
		return navigableValues;
		
	}
}
