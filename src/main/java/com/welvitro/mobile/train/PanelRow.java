/*
 * Lays out children at paint time. When both the top and right flag bits are set, children are
 * placed right to left from the parent's right edge minus rightMargin, gap pixels apart, at
 * topMargin from the top. The row reports a height of zero.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class PanelRow extends UiComponent
{
	public Vector children=new Vector();
	// alignFlags: 0x10 = top, 8 = right
	public int gap=3,alignFlags=24,topMargin=3,rightMargin=3;

	@Override
	public void updateHeight()
	{
		this.height=0;
	}

	@Override
	public void paint(ClippedGraphics g)
	{
		// The default flags, 24, set both bits, so the only implemented layout runs; any other
		// combination paints nothing.
		if((this.alignFlags&0x10)==16){
			int yy=this.topMargin;
			if((this.alignFlags&8)==8){
				int xx=this.parent.getWidth()
						-this.rightMargin;
				for(int ii=0;ii<this.children.size();ii++)
				{
					UiComponent tmp=(UiComponent)this.children
							.elementAt(ii);
					xx-=tmp.getWidth();
					tmp.setMarginLeft(xx);
					tmp.setMarginTop(yy);
					tmp.paint(g);
					xx-=gap;
				}
			}
		}
	}

}
