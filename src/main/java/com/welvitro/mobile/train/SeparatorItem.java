/*
 * Draws a horizontal separator that is thickness pixels tall, as stacked one-pixel lines inset by
 * the owner's padding. Drawing can be turned off. Each instance is named from a static counter.
 */
package com.welvitro.mobile.train;

public class SeparatorItem extends UiComponent
{
	private static long separatorCount = 0;	
	protected int thickness = 1;
	protected boolean drawLine=true;
		
	public SeparatorItem(int thickess)
	{
		this(thickess, true);		
	}
	
	public SeparatorItem(int thickess, boolean drawLine)
	{
		this(thickess, drawLine, null);
		
	}
	
	public SeparatorItem(int thickess, boolean drawLine, Painter owner)
	{
		// The counter is incremented before use, so the first separator is named "sep1".
		++separatorCount;
		this.name = "sep" + separatorCount;
		this.owner = owner;
		this.drawLine = drawLine;
		this.attached=false;
		this.thickness = thickess;
		updateHeight();
	}
	
	@Override
	public void updateHeight()
	{
		// Height equals thickness, so layout reserves exactly the rows that paint draws.
		height = thickness;
	}

	@Override
	public void paint(ClippedGraphics g)
	{
	    if (drawLine)
	    {
    	// Set color and draw line
    	g.setColor(( (Integer) Resources.instance.getValue(1102)).intValue());
    
    	for (int i = 0; i < thickness; i++)
    	{
    	    // Padding is fetched once per row; with no owner, lines span from 0 to getWidth().
    	    PaddingInsets padding = owner != null ? owner.createRenderer(this)
    		    : null;
    	    // Row i is drawn at padding.top + i; for example, a thickness of 3 and a top of 2 draw
    	    // at y 2, 3 and 4.
    	    g.drawLine(padding != null ? padding.left : 0, padding != null ? padding.top
    		    + i : i, padding != null ? getWidth() - padding.right : getWidth(),
    		    padding != null ? padding.top + i : i);
    	}
	    }
	}
	
}
