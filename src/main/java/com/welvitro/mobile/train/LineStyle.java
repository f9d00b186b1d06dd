/*
 * Holds a line's width, colour and dash style and applies them to a DrawTarget before each drawing
 * call. parse builds one from a text spec of width, colour, style and an optional scale.
 */
package com.welvitro.mobile.train;

public class LineStyle {

	int style;
	float width;
	Colour colour;
	
	public float scale=1.0f;
	
	
	public LineStyle(float width, Colour colour, int style){
		this.style=style;
		this.width=width;
		this.colour=colour;
	}
	
	public LineStyle(float width, Colour colour, int style, float scale){
		this(width, colour, style);
		this.scale=scale;
	}
	
	
	
	/**
	 * Needs at least three fields: width, colour, style, then an optional scale. An unreadable
	 * width falls back to 0.2, but an unreadable scale makes the whole result null.
	 */
	public static LineStyle parse(String style){
		
		LineStyle lineStyle=null;
				
		String[] parts=ParseUtil.splitFields(style);
		
		if (parts==null) return null;
		else if (parts.length<3) return null;
		
		//width
		float width=0.2f;
		try{
			width=Float.parseFloat(parts[0]);
		}catch (Exception nf){}
		
		
		//style: 2 dashed, 3 dots, otherwise 1
		int drawStyle=1;
		// Exact, case-sensitive matches; any other text keeps style 1.
		if (parts[2].compareTo("DASHED")==0) drawStyle=2;		
		if (parts[2].compareTo("DOTS")==0) drawStyle=3;
		
		//colour
		Colour thisColour=ParseUtil.parseColour(parts[1]);
		
		try{
			if (parts.length<=3){
				lineStyle=new LineStyle(width, thisColour, drawStyle);
			}else{
				float thisScale=Float.parseFloat(parts[3]);		
				lineStyle=new LineStyle(width, thisColour, drawStyle, thisScale);
			}
		}catch (Exception e){
			lineStyle=null;
		}
		return lineStyle;
	}
	
	
	/**
	 * Normalises the corners so the origin is top-left with a positive size, e.g. x1=10, x2=4
	 * gives origin 4 and width 6; the result goes to canvas.frameRect.
	 */
	public void fillRect(DrawTarget canvas, int x1, int y1, int x2, int y2){	
		int w=x2-x1;
		int h=y2-y1;
		
		if (w<0){
			w*=-1;
		}else x2=x1;
		
		if (h<0){
			h*=-1;
		}else y2=y1;
		
		applyStyle(canvas);
		canvas.frameRect(x2, y2, w, h);
	}
	
	public void drawArc(DrawTarget canvas, int x, int y, int width, int height, int startAngle, int arcAngle){
		applyStyle(canvas);
		canvas.drawArc(x, y, width, height, startAngle, arcAngle);		
	}
	
	public void drawPolygon(DrawTarget canvas, int[] xPoints, int[] yPoints, int nPoints){
		for (int loop=1; loop < nPoints; loop++){
			drawLine(canvas, xPoints[loop-1], yPoints[loop-1], xPoints[loop], yPoints[loop]);			
		}
		
		// Closing edge joins the last point back to the first.
		drawLine(canvas, xPoints[0], yPoints[0], xPoints[nPoints-1], yPoints[nPoints-1]);		
	}
	
	public int getStyle(){
		return style;
	}
	
	protected void applyStyle(DrawTarget canvas){
		canvas.setFont(colour);
		// Widths are truncated, but any positive width under 1 becomes 1, e.g. 0.2 gives 1 and 2.7
		// gives 2.
		int foo=(int)width;
		if (foo==0 && width >0) foo=1;
		canvas.setLineWidth(foo);
		// Normal mode is set first so a previous style's mode does not carry over.
		canvas.setMode(DrawTarget.MODE_NORMAL);
		if (style==2) canvas.setMode(DrawTarget.MODE_DRAW);
		if (style==3) canvas.setMode(DrawTarget.MODE_ERASE);		
	}
	
	public void drawRect(DrawTarget canvas, int x1, int y1, int x2, int y2){
	    int w=x2-x1;
		int h=y2-y1;
		
		if (w<0){
			w*=-1;
		}else x2=x1;
		
		if (h<0){
			h*=-1;
		}else y2=y1;
		
		applyStyle(canvas);
		canvas.drawRect(x2, y2, w, h);
	}
	
	
	
	public void drawPolyline(DrawTarget canvas, int[] xPoints, int[] yPoints, int nPoints){
		
		for (int loop=1; loop<nPoints; loop++){
			drawLine(canvas, xPoints[loop-1], yPoints[loop-1], xPoints[loop], yPoints[loop]);
		}
	}
	
	
	public void drawLine(DrawTarget canvas, int x1, int y1, int x2, int y2){
		applyStyle(canvas);
		canvas.drawLine(x1, y1, x2, y2);		
	}
	public float getWidth(){
		return width;
	}


	
}
