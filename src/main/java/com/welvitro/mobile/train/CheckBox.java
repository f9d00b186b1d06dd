/*
 * Draws a labelled box through a TextRenderer2 and, when toggleable, flips a "t"/"f" value kept in
 * the scene's model for the selected row. Pointer taps and the FIRE game action both lead to
 * toggle(). toggle() changes the model unless the row is locked or toggling is off, then calls
 * every registered EventHandler with a TrackPosition naming this widget, the scene and the
 * selected row. paint clips to a one-pixel inset and hands off to drawBox, which picks the body
 * style, text colour and font from the enabled flag and the current value.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public class CheckBox extends LabeledWidget
		{

	//----------------------------------------------------------------------------
	public CheckBox(String id,String labelTxt,int width,int height,TextRenderer2 theme)
	//----------------------------------------------------------------------------
		{
		super(id,labelTxt,width,height);
		this.painter = theme;
		}


	//----------------------------------------------------------------------------
	public void addListener(EventHandler listener)
	//----------------------------------------------------------------------------
		{
		// A listener already present (by equals) is not added again, so it is notified once per
		// toggle.
		if (!listeners.contains(listener))
			listeners.addElement(listener);
		}


	//----------------------------------------------------------------------------
	@Override
	public void paint(ClippedGraphics g,int xOff,int yOff,int width,int height,String sVal,int iVal,boolean active)
	//----------------------------------------------------------------------------
		{
		// Don't clip if the locked style is active
		if (this.isLocked(iVal))
			{
			// Locked rows use the inherited paint only, with no inset clip and no box body.
			super.paint(g,xOff,yOff,width,height,sVal,iVal,active);
			return;
			}

        // The caller's clip is saved here and restored after drawing, so widgets painted later
        // into the same ClippedGraphics are not cut to this box.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        // The clip is inset one pixel on every side; for example, width 20 at xOff 10 gives a clip
        // 18 wide starting at x 11.
        g.setClip(xOff + 1, yOff + 1, width - 2, height - 2);
		this.drawBox(g,xOff+1, yOff+1, width-2, height-2, sVal,iVal,toggleable,altText, active);
        g.setClip(clipX, clipY, clipW, clipH);
		}


		//----------------------------------------------------------------------------
		protected void drawBox(ClippedGraphics g,int xOff,int yOff,int width,int height,String sVal,int iVal,boolean toggleable,String altText, boolean active)
		//----------------------------------------------------------------------------
			{
	    	// A null value is treated as empty so the equals("t") checks below cannot throw.
	    	if (sVal == null)
	    		sVal = "";

			// The body is drawn checked only when toggleable and the value is exactly "t"; a box
			// that is not toggleable always draws unchecked.
			if (toggleable && sVal.equals("t"))
				painter.paintBody(g,xOff+1,yOff,width-2,height,true, active);
			else
				painter.paintBody(g,xOff+1,yOff,width-2,height,false, active);

			// When disabled, the text is grey in the current font whatever the value, and the body
			// above still reflects the value.
			if (enabled == false)
				{
				g.setColor(0xA4A098);
				// altText, when set, is drawn in place of the value; the text sits one more pixel
				// inside the body and is always passed active=false.
				super.paint(g,xOff+2,yOff,width-4,height,altText==null?sVal:altText,iVal, false);
				}
			else
				{
				if (toggleable && sVal.equals("t"))
					{
					g.setColor(0);
					Font oldFont = g.getFont();
					// A checked box shows bold text, and the previous font is put back afterwards
					// so later drawing keeps its own font.
					g.setFont(Fonts.proportionalBoldMedium);
					super.paint(g,xOff+2,yOff,width-4,height,altText==null?sVal:altText,iVal, false);
					g.setFont(oldFont);
					}
				else
					{
					g.setColor(0);
					super.paint(g,xOff+2,yOff,width-4,height,altText==null?sVal:altText,iVal, false);
					}
				}
	    	}


	//----------------------------------------------------------------------------
	protected void toggle()
	//----------------------------------------------------------------------------
		{
	 	// Locking is checked for the scene's selected row, the same row whose value is flipped
	 	// below.
	 	if (this.isLocked(this.scene.getSelectedRow()))
	 		return;

	    if (this.toggleable)
	    	{
	    	// Any current value other than exactly "t", including "f", becomes "t", and "t"
	    	// becomes "f".
	    	String val = this.scene.getModel().getLabel(this.scene.getItem(this.scene.getSelectedRow()),this.scene.getSelectedRow(),this.textVAlign).equals("t") ? "f" : "t";
	    		this.scene.getModel().setLabel(this.scene.getItem(this.scene.getSelectedRow()),this.textVAlign,val);
			}

		// do this last
		this.notifyListeners();
		}


	//----------------------------------------------------------------------------
	protected void notifyListeners()
	//----------------------------------------------------------------------------
		{
		// Each listener gets its own fresh TrackPosition, and its index is read after the model
		// change, so handlers see the new value.
		for (int i=0;i<listeners.size();i++)
			{
			EventHandler listener = (EventHandler) listeners.elementAt(i);

		// Null entries in the list are skipped.
		if (listener != null)
			{
			TrackPosition args = new TrackPosition();
			args.track = this;
			args.signal = this.scene;
			args.index = this.scene.getSelectedRow();

			listener.handle(args);
		}}}


	//----------------------------------------------------------------------------
	@Override
	protected boolean onPointerDown(int x,int y)
	//----------------------------------------------------------------------------
		{
		// The tap is reported as handled even when the box is disabled and nothing changes.
		if (this.enabled)
	 		this.toggle();

	 	return true;
		}
		

		//----------------------------------------------------------------------------
		@Override
		protected boolean onKeyPressed(int iVal)
		//----------------------------------------------------------------------------
		{

		// Only the FIRE action acts: on a disabled box it returns true, while on an enabled box it
		// toggles and then falls through to return false, as every other key does.
		if (GameCanvas2.instance.getGameAction(iVal) == Canvas.FIRE)
			{
			if (!this.enabled)
				return true;

			this.toggle();
			}

		return false;
		}


//----------------------------------------------------------------------------
protected boolean isLocked(int index)
//----------------------------------------------------------------------------
	{
	// No row is ever locked here; paint and toggle both ask this per row.
	return false;
	}


//----------------------------------------------------------------------------
// Indicates if the check box is enabled
public boolean enabled = true;


//----------------------------------------------------------------------------
public TextRenderer2 painter;		// draws the check box body


//----------------------------------------------------------------------------
// Indicates if the check box shows a check/uncheck state rather than currently selected/unselected state
public boolean toggleable = false;
/**
 * When non-null, this text is displayed instead of the stored value.
 */
public String altText;

//----------------------------------------------------------------------------
// Listeners to the check box (see EventArgs)
private Vector listeners = new Vector();
}
