/*
 * Lays child UiComponents out in a grid of rows and columns with an optional title column on the
 * left, and tracks one selected child by index. addItem and clear change the list and call
 * updateHeight, which computes the height and the first-row and last-row sets; paint then sizes
 * each child to its share of a row, records its margins and draws it. Key and pointer input change
 * the selection through hasFeature, which also moves the highlight and asks the owning
 * ScreenContainer to scroll. getOffsetX and getOffsetY give the index to select when focus enters
 * going forward or backward.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemContainer extends UiComponent implements DisplayTarget
{
	public int paddingX=1, gapX=1, gapY=1;
	/**
	 * Items per row; 0 puts every visible item in one row.
	 */
	public int columns=0;
	public String title="";
	/**
	 * titleWidthPercent sets the title column as a percent of the width; when it is 0 the title's
	 * own pixel width is used, capped at titleMaxPercent.
	 */
	public int titleMaxPercent=30, titleWidthPercent=40;
	private boolean wrapTitle=true;
	public boolean autoWrap=false;
	public boolean drawBackground=true;

	/**
	 * Filled by updateHeight and read by getOffsetX and getOffsetY to decide whether the current
	 * item may stay selected.
	 */
	private Vector firstRowItems=new Vector();
	private Vector lastRowItems=new Vector();
	/**
	 * Index into items of the selected child, or -1 when none is selected.
	 */
	private int selectedIndex=-1;
	private Vector items=new Vector();
	/**
	 * Returns the first item whose name equals path, or null when path is null or no name matches.
	 */
	public UiComponent loadImage (String path)
	{
		UiComponent c, lc=null;
		for (int i=0; i<items.size(); i++)
		{
			c=(UiComponent)items.elementAt(i);
			if (path!=null && (path.equals(c.name)))
			{
				lc=c;
				break;
			}
		}
		return lc;
	}

	/**
	 * Makes index delta the selection, with -1 clearing it; a non-interactive target returns true
	 * and changes nothing. The result is true when an item ends up in s, which is then scrolled
	 * into view: the target when this container is highlighted, when delta was already selected,
	 * or when no old selection had to be cleared. It is false for -1 or when an old selection was
	 * replaced while unhighlighted.
	 */
	public boolean hasFeature (int delta)
	{
		UiComponent s=null;
		if (delta>-1)
		{
			s=(UiComponent)items.elementAt(delta);
			// don't select non-selectable items
			if (!s.isInteractive()) {return true;}
		}
		if (delta!=selectedIndex)
		{
			if (selectedIndex>=0 && selectedIndex<items.size())
			{
				((UiComponent)items.elementAt(selectedIndex)).unhighlight();
				s=null;
			}
			selectedIndex=delta;
			if (highlighted && selectedIndex>-1)
			{
				s=(UiComponent)items.elementAt(selectedIndex);
				s.highlight();
			}
		}
		if (s!=null) 
		{
			ScreenContainer sc;
			sc=findOwnerScreen();
			if (sc!=null) sc.scrollToItem(s);
		}
		return s!=null;
	}

	public void clear()
	{
		// Clears the selection first so the old item is unhighlighted; selectedIndex returns to
		// -1, so the next addItem selects again.
		if (getCurrentImage()!=null) hasFeature(-1);
		items.removeAllElements();
		updateHeight();
	}

	public void unhighlight()
	{
		super.unhighlight();
		UiComponent si=getCurrentImage();
		if (si!=null) si.unhighlight();
	}

	public void highlight()
	{
		super.highlight();
		// Passes the highlight to the selected child and scrolls to it; when nothing is selected
		// it picks the first interactive item, since the forward scan then starts at 0.
		UiComponent si=getCurrentImage();
		if (si!=null)
		{
			si.highlight();
			findOwnerScreen().scrollToItem(si);
		}
		else
			hasFeature(findNextSelectable());
	}

	public void loadStyle()
	{
		super.loadStyle();
		setFont((Font)(Resources.store.get(10001)));
	}

	/**
	 * Only visible items take part. Example: 5 visible items with columns 2 give 3 rows holding 2,
	 * 2 and 1, and each row is as tall as its tallest item.
	 */
	public void updateHeight()
	{
		int rowCount=0;
		int columnCount;
		Vector listedItems=new Vector();
		for (int i=0; i<items.size(); i++)
		{
			if (((UiComponent)items.elementAt(i)).isVisible()) listedItems.addElement(items.elementAt(i));
		}

		if (listedItems.size()==0) height=0;
		else
		{
			columnCount=columns;
			if (columnCount==0) columnCount=listedItems.size();
			rowCount=listedItems.size()/columnCount;
			if (listedItems.size()%columnCount>0) rowCount++;
			UiComponent c;
			int maxHeight, columnsLeft, finalHeight=0;
			firstRowItems.removeAllElements();
			lastRowItems.removeAllElements();
			for (int row=0; row<rowCount; row++)
			{
				columnsLeft=Math.min(columnCount, listedItems.size()-row*columnCount);
				maxHeight=0;
				for (int column=row*columnCount; column<row*columnCount+columnsLeft; column++)
				{
					c=(UiComponent)listedItems.elementAt(column);
					c.updateHeight();
					maxHeight=Math.max(maxHeight, c.getHeight());
					if (row==0) firstRowItems.addElement(c);
					if (row==rowCount-1) lastRowItems.addElement(c);
				}
				finalHeight+=maxHeight;
			}
			// one gap above each row and one below the last
			height=gapY*(rowCount+1)+finalHeight;
		}
	}

	public void paint (ClippedGraphics graphics)
	{
		UiComponent c;
		int maxHeight;
		int row, column, columnCount;

		// The clip is saved here and restored at the end, because painting clips to this
		// container's own bounds.
		int oldClipH=graphics.getClipHeight();
		int oldClipW=graphics.getClipWidth();
		int oldClipY=graphics.getClipY();
		int oldClipX=graphics.getClipX();
		graphics.setClip(0, 0, getWidth(), getHeight());

		if (drawBackground)
			ThemeRenderer.instance.drawImageFill(graphics, 
					new Rect3(0, 0, getWidth(), getHeight()),
					(Image)(Resources.store.get(4)));
		else
		{
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, getWidth(), getHeight());
		}


		int leftOffset=0;
		if (title!=null && title.length()>0)
		{
			String ts=title;
			// Example: width 200 with titleWidthPercent 40 reserves 80 pixels, and the title is
			// wrapped to 79.
			if (titleWidthPercent!=0) leftOffset=getWidth()*titleWidthPercent/100;
			else
			{
				leftOffset=getFont().stringWidth(ts);
				if (leftOffset>getWidth()*titleMaxPercent/100) leftOffset=getWidth()*titleMaxPercent/100;
			}
			if (wrapTitle) ts=TextUtil.wrapText(ts, getFont(), leftOffset-1, true);
			graphics.setColor(0xFEFEFE);
			graphics.drawString(ts, 0, 0, Graphics.LEFT|Graphics.TOP);
		}
		Vector listedItems=new Vector();
		for (int i=0; i<items.size(); i++)
		{
			if (((UiComponent)items.elementAt(i)).isVisible()) listedItems.addElement(items.elementAt(i));
		}
		columnCount=columns;
		if (columnCount==0) columnCount=listedItems.size();
		// Zero only when columns is 0 and no item is visible; then nothing is laid out and painted
		// stays unchanged.
		if (columnCount!=0)
		{
			int rowCount=listedItems.size()/columnCount;
			if (listedItems.size()%columnCount>0) rowCount++;
			int finalHeight=0;
			int columnsLeft;
			for (row=0; row<rowCount; row++)
			{
				columnsLeft=Math.min(columnCount, listedItems.size()-row*columnCount);
				// Width left for this row's items after the side padding, the gaps between them
				// and the title column.
				int availw=getWidth()-paddingX*2-gapX*(columnsLeft-1)-leftOffset;
				int totalPercents=0;
				int xoffset=0;
				maxHeight=0;
				for (column=row*columnCount; column<row*columnCount+columnsLeft; column++)
				{
					c=(UiComponent)listedItems.elementAt(column);
					// Each item's getTotalWidth acts as its weight in the row.
					totalPercents+=c.getTotalWidth();
					c.updateHeight();
					maxHeight=Math.max(maxHeight, c.getHeight());
				}
				for (column=row*columnCount; column<row*columnCount+columnsLeft; column++)
				{
					c=(UiComponent)listedItems.elementAt(column);
					int thisw;
					// The last item takes what is left, absorbing rounding. Example: availw 100,
					// gapX 1, paddingX 1, weights 1 and 2: the first gets 33, xoffset becomes 34,
					// and the last gets 100-34-1-1=64.
					if (column==row*columnCount+columnsLeft-1) thisw=availw-xoffset-paddingX-1;
					else
						thisw=c.getTotalWidth()*availw/totalPercents;
					c.setWidth(thisw);
					// Margins record where the item is drawn so onEvent and onPointerDown can
					// hit-test against them.
					c.setMarginLeft(paddingX+xoffset+leftOffset);
					c.setMarginTop(gapY+finalHeight);
					// Moves the origin to the item so it paints in its own coordinates; the
					// translation is undone right after.
					graphics.translate(paddingX+xoffset+leftOffset, gapY+finalHeight+1);
					c.paint(graphics);
					graphics.translate(-(paddingX+xoffset+leftOffset), -(gapY+finalHeight+1));
					xoffset+=gapX+thisw;
				}
				finalHeight+=maxHeight+gapY;
			}
			painted=true;
		}
		graphics.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}



	public void addItem (UiComponent instance)
	{
		items.addElement(instance);
		instance.parent=this;
		updateHeight();
		// Only an add with nothing selected tries index 0; if that item is not interactive,
		// hasFeature leaves nothing selected.
		if (selectedIndex==-1) hasFeature(0);
	}

	/**
	 * Hit-tests visible items with getMarginLeft and getWidth across and getOrientation and
	 * getHeight down, selects the first hit and forwards the coordinates made relative to it.
	 * Returns false when no item is hit.
	 */
	public boolean onEvent (int x, int y, int ex, int ey, int de)
	{
		boolean ret=false;
		UiComponent c;
		for (int i=0; i<items.size(); i++)
		{
			c=(UiComponent)items.elementAt(i);
			if (x>=c.getMarginLeft() && 
					x<=c.getMarginLeft()+c.getWidth() &&
					y>=c.getOrientation() && 
					y<=c.getOrientation()+c.getHeight() &&
					c.isVisible())
			{
				selectItem(c);
				ret=c.onEvent(x-c.getMarginLeft(), y-c.getOrientation(),
						ex-c.getMarginLeft(), ey-c.getOrientation(), 
						de);
				break;
			}
		}
		return ret;
	}

	public Rect3 getStyle()
	{
		return new Rect3(0, 0, getWidth(), getHeight());
	}
	public boolean isInteractive()
	{
		return super.isInteractive();
	}

	/**
	 * Scans back from the selection for an interactive item; returns -1 when there is none,
	 * including when nothing is selected.
	 */
	public int findPrevSelectable()
	{
		UiComponent s=null;
		int delta=selectedIndex-1;
		while (delta>=0)
		{
			s=(UiComponent)items.elementAt(delta);
			if (s.isInteractive()) break;
			delta--;
		}
		if (delta<0) delta=-1;
		return delta;
	}

	/**
	 * Scans forward from the selection, or from index 0 when nothing is selected, and returns -1
	 * when no interactive item follows.
	 */
	public int findNextSelectable()
	{
		UiComponent s=null;
		int delta=selectedIndex+1;
		while (delta<items.size())
		{
			s=(UiComponent)items.elementAt(delta);
			if (s.isInteractive())
				break;
			delta++;
		}
		if (delta>=items.size()) delta=-1;
		return delta;
	}

	/**
	 * Index to select when focus enters going forward; the row sets are built on demand if empty,
	 * and -1 comes back when no item is interactive.
	 */
	public int getOffsetX()
	{
		if (firstRowItems.size()==0) updateHeight();
		// stay on the current item if it is selectable and in the first row,
		// else take the first selectable item
		UiComponent xhosp;
		int new_xpos=-1;
		xhosp=getCurrentImage();
		if (xhosp==null || !firstRowItems.contains(xhosp) || !xhosp.isInteractive())
		com: 
		{
			for (int i=0, size=items.size(); i<size; i++)
			{
				xhosp=(UiComponent)items.elementAt(i);
				if (xhosp.isInteractive())
				{
					new_xpos=i;
					break com;
				}
			}
		}
		else
		{
			new_xpos=selectedIndex;
		}
		return new_xpos;
	}

	/**
	 * Index to select when focus enters going backward; unlike getOffsetX it keeps the current
	 * item without checking isInteractive.
	 */
	public int getOffsetY()
	{
		if (lastRowItems.size()==0) updateHeight();
		// stay on the current item if it is in the last row,
		// else take the last selectable item
		UiComponent xhosp;
		int new_xpos=-1;
		xhosp=getCurrentImage();
		if (xhosp==null || !lastRowItems.contains(xhosp))
		com: 
		{
			for (int i=items.size()-1; i>=0; i--)
			{
				xhosp=(UiComponent)items.elementAt(i);
				if (xhosp.isInteractive())
				{
					new_xpos=i;
					break com;
				}
			}
		}
		else
		{
			new_xpos=selectedIndex;
		}
		return new_xpos;
	}

	/**
	 * Both return false, so a parent ItemContainer never lets this container keep key code -3 or
	 * -4; those keys move the parent's selection instead.
	 */
	public boolean isVisible2() {return false;}

	public boolean isEnabled() {return false;}

	public Vector getItems ()
	{
		return items;
	}

	/**
	 * Selects the entry index from getOffsetX; with no interactive item this clears the selection.
	 */
	public void show(){hasFeature(getOffsetX());}

	public void hide() {}

	/**
	 * True only when super.isLocked() is true and at least one item reports locked.
	 */
	public boolean isLocked ()
	{
		boolean ret=false;
		if (super.isLocked())
		{
			for (int i=0; i<items.size(); i++)
			{
				if (((UiComponent)items.elementAt(i)).isLocked()) 
				{
					ret=true;
					break;
				}
			}
		}
		return ret;
	}


	protected boolean onPointerDown (int x, int y)
	{
		boolean ret=false;
		UiComponent c;
		for (int i=0; i<items.size(); i++)
		{
			c=(UiComponent)items.elementAt(i);
			if (x>=c.getMarginLeft() && 
					x<=c.getMarginLeft()+c.getWidth() &&
					y>=c.getOrientation() && 
					y<=c.getOrientation()+c.getHeight() &&
					c.isVisible())
			{
				selectItem(c);
				ret=c.onPointerDown(x-c.getMarginLeft(), y-c.getOrientation());
				break;
			}
		}
		return ret;
	}

	public UiComponent getCurrentImage ()
	{
		return selectedIndex==-1?null:(UiComponent)items.elementAt(selectedIndex);
	}

	/**
	 * Climbs parents until the parent is a ScreenContainer or there is none, returning that parent
	 * or null.
	 */
	public ScreenContainer findOwnerScreen ()
	{
		UiComponent top=this;
		while (top.parent!=null && !(top.parent instanceof ScreenContainer) &&
				top instanceof UiComponent)
			top=(UiComponent)top.parent;
		return (ScreenContainer)(top.parent==null?null:top.parent);
	}

	/**
	 * Matches by identity, not equals; returns false with the selection unchanged when component
	 * is not an item.
	 */
	public boolean selectItem (UiComponent component)
	{
		boolean ret=false;
		for (int i=0; i<items.size(); i++)
		{
			if ((UiComponent)items.elementAt(i)==component)
			{
				hasFeature(i);
				ret=true;
				break;
			}
		}
		return ret;
	}

	protected boolean onKeyPressed (int keyCode)
	{
		boolean handled=false;
		// Key code -3 moves to the previous interactive item; if that item is itself a
		// DisplayTarget it selects its own getOffsetY entry, so focus lands at its end.
		if (keyCode==-3)
		{
			// see if current item wants it first
			UiComponent g=getCurrentImage();
			if (g!=null && g instanceof DisplayTarget && 
					((DisplayTarget)g).isEnabled()) 
				handled=true;
			else
			{
				int delta=findPrevSelectable();
				if (delta>-1)
				{
					hasFeature(delta);
					UiComponent si=(UiComponent)items.elementAt(selectedIndex);
					if (si instanceof DisplayTarget)
					{
						((DisplayTarget)si).hasFeature(
								((DisplayTarget)si).getOffsetY());
					}
					handled=true;
				}
			}
		}
		else if (keyCode==-4)
		{
			// see if current item wants it first
			UiComponent g=getCurrentImage();
			if (g!=null && g instanceof DisplayTarget && 
					((DisplayTarget)g).isVisible2()) 
				handled=true;
			else
			{
				// Key code -4 mirrors this: the next interactive item, and a DisplayTarget child
				// enters at its getOffsetX entry.
				int delta=findNextSelectable();
				if (delta>-1)
				{
					hasFeature(delta);
					UiComponent si=(UiComponent)items.elementAt(selectedIndex);
					if (si instanceof DisplayTarget)
					{
						((DisplayTarget)si).hasFeature(
								((DisplayTarget)si).getOffsetX());
					}
					handled=true;
				}
			}
		}
		else handled=selectedIndex>=0 && selectedIndex<items.size() &&
		((UiComponent)items.elementAt(selectedIndex)).onKeyPressed(keyCode);
		// Other key codes go only to the selected item and are unhandled when nothing is selected.
		return handled;
	}
}
