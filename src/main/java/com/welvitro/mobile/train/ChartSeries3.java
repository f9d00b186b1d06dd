/*
 * Holds a list of data series for one chart layer, widens the shared axis ranges as each series is
 * added, and paints the series one by one through paintItem, which subclasses override. addItem
 * reads every point, picks its axes with getBaseAxis and getValueAxis, and grows their max and
 * min, snapping to axis steps when asked. Stacking, bar padding and skipped value scaling are
 * chosen by instanceof checks on the concrete subclass. paintDecor draws an optional border and a
 * centred icon in the given box.
 */
package com.welvitro.mobile.train;

import java.util.Calendar;
import java.util.Vector;

public class ChartSeries3 extends Bounds {
	
	public Axis defaultAxis, valueAxis, secondaryAxis;
	public Sprite2 icon;
	
	protected int order=2;
	protected boolean visible=true;
	
	public LineStyle border=null;
	public int shapeWidth=0, shapeHeight=0, shapeInset=0;
	
	Vector items=new Vector(0,1);
	
		
	/**
	 * Sets max to v directly unless snapping; when snapping, takes the first step not below v,
	 * e.g. steps {10,20,50} and v=23 give 50, and leaves max unchanged if no step qualifies.
	 */
	private void extendMax(Axis a, double v){
		if (!a.snapMax){
			a.max=v;
		}else if (a.steps!=null && a.steps.length>0){
			for (int k=0; k<a.steps.length; k++){
				if (a.steps[k]>=v){
					a.max=a.steps[k];
					break;
				}
			}
		}
	}

	/**
	 * Mirror of extendMax that scans steps from the end: the last step not above v becomes min,
	 * e.g. steps {0,10,20} and v=12 give 10; no match leaves min unchanged.
	 */
	private void extendMin(Axis a, double v){
		if (!a.snapMin){
			a.min=v;
		}else if (a.steps!=null && a.steps.length>0){
			for (int k=a.steps.length-1; k>=0; k--){
				if (a.steps[k]<=v){
					a.min=a.steps[k];
					break;
				}
			}
		}
	}
	
	
	
		
	/**
	 * Position -1 appends; any other position replaces the element already there.
	 */
	public void addItem(int position, DataSeries item){
		
		Axis baseAxis, valueRef;
		
		baseAxis=getBaseAxis(item);		
		valueRef=getValueAxis(item);
		
		if (position<items.size()){
			Calendar now=Calendar.getInstance();
			now.get(Calendar.MONTH);
			
			// more than three items are only accepted in edition 1
			if (RChart.getEdition()!=1 && items.size()>3){
				return;
			}
			
			if (position==-1) {
				items.addElement(item);
			}else{
				items.setElementAt(item, position);
			}	
			
			// When true, only the base axis is extended and the value ranges are left alone (see
			// the continue below).
			boolean smooth=false;
			if (this instanceof ChartPlotter) smooth=((ChartPlotter)this).clipToRange;
			if (this instanceof SeriesPainter) smooth=((SeriesPainter)this).smoothed;
			
			// Stacked bars scale the value axis by the column total rather than the single value.
			boolean stackItems=false;
			if ((this instanceof BarChartRenderer) && ((BarChartRenderer)this).stacked 
				&& !((BarChartRenderer)this).skipPreviousSeries) stackItems=true;
			if ((this instanceof BarRenderer) && ((BarRenderer)this).stacked) stackItems=true;
			
			
			if (!(this instanceof RadarChart)){
				for (int k=0; k<item.getSize(); k++){
					if (item.getY(k)!=null){
						double x=(Double)item.getX(k);
						double y=(Double)item.getY(k);
						
						// Sums point k over every series in the same group, including this one,
						// already stored above; e.g. values 3 and 4 give 7.
						if (stackItems){
							y=0;
							for (int m=0; m<items.size(); m++){
								DataSeries s2=(DataSeries)items.elementAt(m);
								if (!sameGroup(s2, item)) continue;
								if (s2.getSize()>k && s2.getY(k)!=null){
									y+=(Double)s2.getY(k);
								}
							}
						}
						
						// Bars get one extra unit past the last x so the final bar has room,
						// unless labels sit at the start.
						if (x >= baseAxis.max){							
							if ((this instanceof BarChartRenderer)
								 || (this instanceof BarRenderer)){
								baseAxis.max=x+1;
								if ((this instanceof BarChartRenderer) 
									&& ((BarChartRenderer)this).labelAtStart) baseAxis.max=x;
							}else{
								extendMax(baseAxis, x);								
							}
						}
						
						if (x < baseAxis.min){
							extendMin(baseAxis, x);
						}
						
						if (smooth) continue;
						
						// Uses the same axis choice as getValueAxis.
						if (item.visible && secondaryAxis!=null){
							if (y > secondaryAxis.max){
								extendMax(secondaryAxis, y);
							}
							
							if (y < secondaryAxis.min){
								extendMin(secondaryAxis, y);
							}
						}else{							
							if (y > valueRef.max){
								extendMax(valueRef, y);
							}
							if (y < valueRef.min ){		
								extendMin(valueRef, y);
							}						
						}
						
					}
				}			
			}
		}
		
	}
	
	public void addItem(DataSeries item){
		addItem(-1, item);
	}
	
	protected void paintItem(DrawTarget canvas, DataSeries item, int position){}
	
	/**
	 * Two series share a group when they use the same x axis and either the same y axis or neither
	 * y axis is independent.
	 */
	protected boolean sameGroup(DataSeries s1, DataSeries s2){
		boolean sameYAxis=false;
		if (s2.yAxis!=null && s2.yAxis.independent) sameYAxis=true;
		if (s1.yAxis!=null && s1.yAxis.independent) sameYAxis=true;
		
		return s1.xAxis==s2.xAxis && (s1.yAxis==s2.yAxis || !sameYAxis);
	}
	
	protected Axis getBaseAxis(DataSeries ds){
		Axis axis=defaultAxis;
		if (ds.xAxis!=null) axis=ds.xAxis.valueRange;
		return axis;
	}
	
	protected Axis getValueAxis(DataSeries ds){
		Axis axis=valueAxis;
		if (ds.visible && secondaryAxis!=null) axis=secondaryAxis;
		else if (ds.yAxis!=null) axis=ds.yAxis.valueRange;
		return axis;
	}
	
	public void paint(DrawTarget canvas){
		int k;
		for (k=0; k < items.size(); k++){
			DataSeries item=(DataSeries)items.elementAt(k);
			paintItem(canvas, item, k);
		}		
	}
	
	public void paintDecor(DrawTarget canvas, int width, int height, int xOffset, int yOffset){

		if (border!=null){
			boolean isBar=this instanceof BarRenderer;
			if (this instanceof SeriesPainter) isBar=true;
			
			// Bar-like renderers get a six-point outline whose top-left and bottom-right corners
			// are cut by shapeInset.
			if (isBar){
				int[] xPoints=new int[6];
				int[] yPoints=new int[6];
				
				xPoints[0]=this.left+xOffset;
				yPoints[0]=this.top+yOffset;
				
				xPoints[1]=this.left+xOffset+shapeInset;
				yPoints[1]=this.top+yOffset-shapeInset;

				xPoints[2]=this.left+xOffset+shapeWidth;
				yPoints[2]=this.top+yOffset-shapeInset;

				xPoints[3]=this.left+xOffset+shapeWidth;
				yPoints[3]=this.top+yOffset+shapeHeight-shapeInset-shapeInset;

				xPoints[4]=this.left+xOffset+shapeWidth-shapeInset;
				yPoints[4]=this.top+yOffset+shapeHeight-shapeInset;

				xPoints[5]=this.left+xOffset;
				yPoints[5]=this.top+yOffset+shapeHeight-shapeInset;
							
				border.drawPolygon(canvas, xPoints, yPoints, 6);				
				
			}else{
				// Other kinds draw a single diagonal from the top-left corner, without the
				// offsets.
				border.drawLine(canvas, this.left, this.top, this.left+width, this.top+height+1);				
			}						
		}
		
		if (icon!=null){
			int xIcon=icon.getWidth();
			int yIcon=icon.getHeight();
			
			// A negative icon size skips drawing; an icon larger than the box is pinned to its
			// top-left corner instead of centred.
			if (xIcon>-1 && yIcon>-1){
				int xd=(width-xIcon)/2;
				int yd=(height-yIcon)/2;
				if (xd<0) xd=0;
				if (yd<0) yd=0;
				
				canvas.drawImageAt(icon, xd+this.left, yd+this.top);				
			}
						
		}
	}
	
	public int getOrder(){
		return order;
	}
	
	public boolean isVisible(){
		return visible;
	}
	
}
