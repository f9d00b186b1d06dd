package com.welvitro.mobile.train;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Axis drawn beside a ChartSeries3. A root axis may own child axes stacked beside it that reuse its
 * pixel mapping. paintAxis serves three passes chosen by its flags: body (line, ticks, labels),
 * grid (grid lines and zero line) and overlay (alternating bands).
 */
public class ChartAxis extends Bounds{

	//Label and layout attributes
	
	/** The axis label */
	public String label = "";  				//axis label

	/** Sets the label position (0 = none, 1 = label area drawn with a box) */
	public int labelPosition = 0;
	public int labelGap = 12;				//used to set the size of the gap
	/** Fill used for the label area */
	public Border labelLine = null;

	//Axis orientation

	/** Determines direction of axis (top to bottom vs bottom to top) */
	public boolean inverted = false;
	
	/** Determines if the axis is drawn on both sides of the plot area */
	public boolean doubleSided = false;

	//Date formatting attributes

	/** The display format for date labels */
	public String dateFormat = "dd-MMM-yyyy";
	/** For date axis, this represents the units, years (y), months (m), weeks (w), days (d), hours (h), minutes (n), seconds (s) */
	public String dateStep = "d";
	/** Set to true if the date step should be multiplied by the axis step */
	public boolean scaleSteps = false;

  //Date of the first label on a date axis
  public Date startDate = null;

  //Axis extent (axis length in pixels)
  protected int extent = 0;

  //Offset added to the axis box and tick positions
  protected int baseOffset;

  //Pixel position the axis line is anchored at
  protected int anchorPos;

  //Tick and label attributes

  private int maxLabelSize = 0;  			//the maximum height or width of the labels (based on whether this is a horizontal or vertical axis)

  public boolean integerLabels = false;   //display as integers

  /** Tick numbers that get a label, instead of every stepCount-th tick */
  public int[] labelIndices;

  /** Used to automatically adjust the axis step size to try to this number of ticks/labels 
   *  Note:This will only be able to adjust within the limits of the axis step sizes */
  public int targetTicks = 0;

  /** Used to automatically adjust the axis step size to one of these values only 
   * 	Note:This will only be able to adjust within the limits of the axis step sizes */
  public double[] tickSteps = {.1,.5,1,5,10,25,50,100,250,500,1000,5000,10000,50000,100000,500000,1000000};

  public String numberFormat = "";		//the formatting unit used to display the axis labels
  public String defaultLabel = "";			//the markup used to default to if no custom labels are supplies or the specified labels run out

  public boolean useStepFactor = false;	//on log scales, step each value by a factor of the scale base

  public boolean skipAlternate = false;	//draw grid lines only at labelled ticks
  //Tick and label positioning (using the axis step values)
  public double stepSize = 1;			//value on the range to step
  public int stepCount = 1; 				//number of steps between labels
  public int minorTickLength = 4;
  public int majorTickLength = 9;

  //Tick placement: 0 draws the zero line, 2 places the axis line on zero
  public int tickPlacement = 0;
  public LineStyle zeroLine = new LineStyle(.2f, ObjectFactory.createLabel(Colour.LIGHT),1);
  public boolean includeFirst = false;	//draw first label/tick at start of axis
  public int labelAlign = 0;
  //Axis lines
  
  public LineStyle axisLine = new LineStyle(2, ObjectFactory.createLabel(Colour.DARK),1);

  public LineStyle gridLines = null;
  public Border minorGrid = null;			//fills alternating bands between ticks

  //Chart block attributes
  protected boolean reversed = false;		//(vertical axis) axis drawn on the opposite side of the plot area

  //Attributes handled by all axis
  //----------------------------------------------------------
  public Colour textColor = ObjectFactory.createLabel(Colour.DARK);
  public FontStyle labelFont = ObjectFactory.createFont("Arial",FontStyle.PLAIN,10);  //label font

  public String[] customLabels = null;

  /** Starts counting at the last step so that the first tick is labelled */
  public boolean startAtStep = false;
  public int maxLabelLength = 1000;
  
	//Chart layers
  protected Vector layers = new Vector();
	
  protected boolean isRoot = true;
  protected ChartAxis parentAxis = null;
  
  //Chart block children
  protected Vector children = new Vector();
  
  	//Chart block details
  	public boolean labelsOutside = false;
	/** Series on an independent y axis are not grouped with series on other y axes */
	public boolean independent = false;
	public int orientation;
  public ChartSeries3 plotArea;
  public Axis valueRange;

	//------------------------------------------------------------------------
	public ChartAxis(int orientation, Axis sharedScale){
		this.orientation = orientation;
		this.valueRange = sharedScale;
		// Orientation 1 is vertical. The scale is shared, so this flag also applies to every other
		// axis holding the same scale.
		if(orientation == 1) this.valueRange.vertical = true;
	}
	
	
	  //Linear time
	  public static double elapsedUnits(Date date1, String unit, Date date2){
		  //ELAPSED MILLISECONDS
		  long elapsed = date1.getTime()-date2.getTime();
		  double value = 0;
		  
		  //NUMBER OF UNITS TO BE USED AS THE BASE MILLISECONDS
		  int time_factor = 1;
		  // A count after the unit letter divides the result. For example, 14 elapsed days with
		  // "d7" gives 14/7 = 2. A non-numeric suffix throws NumberFormatException.
		  if(unit.length()>1) time_factor =  Integer.parseInt(unit.substring(1,unit.length()));
		  
		  //DEFAULT TO MILLISECOND
		  value = elapsed;
		  
		  //DAYS
		  if(unit.toLowerCase().indexOf("d")==0) value = elapsed/86400000.0;
		  //MONTHS (due to the nature of months this will not give exact months only approximately) 
		  if(unit.toLowerCase().indexOf("m")==0) value = elapsed/86400000.0/30.0;
		  if(unit.toLowerCase().indexOf("w")==0) value = elapsed/86400000.0/7.0;
		  if(unit.toLowerCase().indexOf("y")==0) value = elapsed/86400000.0/365.0;
		  if(unit.toLowerCase().indexOf("h")==0) value = elapsed/3600000.0;
		  if(unit.toLowerCase().indexOf("s")==0) value = elapsed/1000.0;
		  if(unit.toLowerCase().indexOf("n")==0) value = elapsed/60000.0;
		  
		  value = value/time_factor;
		  
		  return value;
	  }

	//------------------------------------------------------------------------
	  private String[] splitLines(String source){
		  int index = 0;
		  String[] lines = new String[100];
		  // A length of 0 would cut empty chunks without ever shortening the text, so it falls
		  // back to 1000.
		  if(maxLabelLength==0) maxLabelLength = 1000;
		  // Splits on the two-character sequence backslash-n, not on a newline character, and
		  // hard-cuts runs longer than maxLabelLength. With length 4, "abcdefghij" gives "abcd",
		  // "efgh", "ij".
		  while(source.indexOf("\\n")>-1 || source.length()>maxLabelLength){
			  
			  // A break marker wins only if it comes before the length limit. Otherwise a
			  // full-length chunk is cut first.
			  if(source.indexOf("\\n")>-1 && source.indexOf("\\n")<maxLabelLength){
				  lines[index]=source.substring(0,source.indexOf("\\n"));
				  source = source.substring(source.indexOf("\\n")+2,source.length());
			  }else{
				  lines[index]=source.substring(0,maxLabelLength);
				  source = source.substring(maxLabelLength,source.length());
			  }
			  index++;
			  if(index>=lines.length-1) break;
		  }
		  lines[index]=source;
		  
		  // Trims the 100-slot buffer to the lines actually produced.
		  String[] final_lines = new String[index+1];
		  for(int x=0; (x<=index); x++)
				final_lines[x] = lines[x];
		  return final_lines;
	  }
	  
      private static int daysInMonth(int year, int month){
    	  if(month==1) return (year%4==0 && (year%100!=0 || year%400==0)) ? 29 : 28;
    	  return (month==3 || month==5 || month==8 || month==10) ? 30 : 31;
      }

      protected ChartAxis getChild(int i){
    	  return (ChartAxis)children.elementAt(i);
      }

  	  //This operation assumes that all child axis for a given set share the same base range and alignment
      public void addChild(ChartAxis child){
    	  // Children never draw their own cross-axis layout. layoutChildren later positions them
    	  // and copies the root's pixel mapping.
    	  child.isRoot = false;
    	  child.parentAxis = this;
    	  children.addElement(child);
      }  
      
      public void addLayer(ThresholdLine line){
    	  if(line!=null) layers.addElement(line);
      }
      
	    protected void paint(DrawTarget params, ChartAxis axis){
			// Children paint before the root, so the root's line and labels land on top. An
			// inverted root paints only itself.
			if(isRoot && !inverted){
				//Draw the children first
				for(int i=0; i<children.size(); i++){
					ChartAxis child = (ChartAxis)children.elementAt(i);
					child.paintAxis(params, axis,true,false);
				}
			}
		    paintAxis(params, axis,true,false);

	    }
	  
	    protected void paintLayers(DrawTarget params, ChartAxis axis, int position){
	    	ThresholdLine layer;
			for(int i=0; i<layers.size(); i++){
				layer = (ThresholdLine)layers.elementAt(i);
				// Layers take this axis's font on every paint, overriding any font set on them.
				layer.font = font;
				layer.draw(params, this, axis, position);
			}
	    }
	    
		  /**
		   * @param target DrawTarget
		   * @param axis the crossing axis
		   * @param drawbody draws the axis line, ticks and labels
		   * @param isOverlay draws the minor grid bands instead of the grid lines
		   */
		  public void paintAxis(DrawTarget target, ChartAxis axis, boolean drawbody, boolean isOverlay){
			  
			  double scale_range = valueRange.max-valueRange.min;
			  if(valueRange.min<0 && valueRange.max<0){
				  scale_range = (valueRange.min-valueRange.max)*-1;
			  }
			  
			  int shape_inset = plotArea.shapeInset;
			  // Child axes stacked inside the root's label area are drawn flat, without the depth
			  // inset.
			  if(!isRoot && !parentAxis.labelsOutside) shape_inset=0;
			  
			  double step = stepSize;
			  
			  // Picks the tickSteps entry whose tick count (range/step, truncated) is closest to
			  // targetTicks. The first entry only seeds best_choice, and later entries must be
			  // strictly closer, so ties keep the smaller step. If the first entry is already
			  // closest, step stays at range/targetTicks. With range 1000 and 8 ticks, 100 (10
			  // ticks) beats 250 (4 ticks).
			  if(targetTicks>0){
				  //Lookup the optimum range
				  step = Math.abs(scale_range/targetTicks);
				  int best_choice = 0;
				  if(tickSteps!=null && tickSteps.length>0){
					  for(int x=0; x<tickSteps.length; x++){
						  if(best_choice==0) best_choice = (int)Math.abs(scale_range/tickSteps[x]);
						  if(Math.abs((int)Math.abs(scale_range/tickSteps[x])-targetTicks)<Math.abs(best_choice-targetTicks)){
							  step = tickSteps[x];
							  best_choice = (int)Math.abs(scale_range/tickSteps[x]);
						  }
					  }
				  }
			  }

			  // Stays 0 unless the crossing scale spans zero. Pixel 0 therefore doubles as "no
			  // zero line".
			  int axis_0 = 0;  //pixel position of value 0 on the crossing axis
			  if(axis.valueRange.min<0 && axis.valueRange.max>0) axis_0 = axis.valueRange.toPixel(0);

			  int axis_line_position;
			  
			  if(orientation==0){  //Horizontal
	
				  axis_line_position = anchorPos;
				  // Placement 2 moves the axis line onto the crossing axis's zero.
				  if(tickPlacement==2 && axis_0!=0){
					  axis_line_position = axis_0;
				  }

				  //Axis lines
				  if(drawbody){
					  if(!inverted || doubleSided){
						  this.axisLine.drawLine(target, this.left,axis_line_position-1,this.left+extent,axis_line_position-1);
						  
						  if(!inverted){
							  if(labelLine!=null && labelPosition!=0){
								  labelLine.fill(target, this.left,axis_line_position,this.left+extent,axis_line_position+labelGap);							  
							  }
							  paintLayers(target, axis, axis_line_position);
							  if(labelPosition==1){
								  axisLine.drawRect(target, this.left,axis_line_position,this.left+extent,axis_line_position+labelGap);
							  }
							  if(label.length()>0){
								  MarkupLabel axis_title_label = new MarkupLabel(label,"",false,false);  //Support markup
								  target.setColour(textColor);	
								  target.setFont(labelFont);
								  axis_title_label.prepare(target, font);
								  // With labelsOutside, the title goes to the bottom of this axis
								  // box. Otherwise it goes left of the label band.
								  if(parentAxis.labelsOutside==true) //attach to root axis label 
									  axis_title_label.draw(target,this.left,(this.top+height)-axis_title_label.height,0,0);
								  else
									  axis_title_label.draw(target,this.left-axis_title_label.width-4,axis_line_position,0,0);
							  }
						  }
					  }
					  
					  // The second line sits one crossing-axis extent away and is only drawn when
					  // the shape is flat (no inset).
					  if(doubleSided || inverted){
						  if(axis!=null && shape_inset==0){
							  //second axis line (the height offset on the axis covers the axis width)
							  this.axisLine.drawLine(target, this.left,axis_line_position-axis.extent-1,this.left+extent,axis_line_position-axis.extent-1);
							  if(inverted){
								  if(labelLine!=null && labelPosition!=0){
									  labelLine.fill(target, this.left,axis_line_position-labelGap,this.left+extent,axis_line_position);							  
								  }
								  paintLayers(target, axis, axis_line_position-labelGap);
								  if(labelPosition==1){
									  axisLine.drawRect(target, this.left,axis_line_position-labelGap,this.left+extent,axis_line_position);
								  }
								  if(label.length()>0){
									  MarkupLabel axis_title_label = new MarkupLabel(label,"",false,false);  //Support markup
									  target.setColour(textColor);	
									  target.setFont(labelFont);
									  axis_title_label.prepare(target, font);
									  if(parentAxis.labelsOutside==true) //attach to root axis label 
										  axis_title_label.draw(target,this.left,this.top,0,0);
									  else
										  axis_title_label.draw(target,this.left-axis_title_label.width-4,axis_line_position-labelGap,0,0);
								  }
							  }
						  }
					  }

				  }else if(!isOverlay){
					  //Axis box
					  int[] xs = new int[4];
					  int[] ys = new int[4];
					  axis.valueRange.toPixel(axis.valueRange.min);
					  axis.valueRange.toPixel(axis.valueRange.max);
					  // Points 0 and 1 are the back edge, shifted right and up by shape_inset.
					  // Points 2 and 3 are the front edge on the axis line. The edges are drawn
					  // only when there is a depth inset.
					  xs[0] = this.left+shape_inset+baseOffset; ys[0] = axis.baseOffset+axis_line_position-shape_inset;
					  xs[1] = this.left+extent+shape_inset+baseOffset; ys[1] = axis.baseOffset+axis_line_position-shape_inset;
					  xs[2] = this.left+extent+baseOffset; ys[2] = axis.baseOffset+axis_line_position;
					  xs[3] = this.left+baseOffset; ys[3] = axis.baseOffset+axis_line_position;
					  if(!reversed){
						  if(shape_inset!=0) axisLine.drawLine(target,xs[0], ys[0], xs[1],ys[1]);
						  if(shape_inset!=0) axisLine.drawLine(target,xs[2], ys[2], xs[1],ys[1]);
						  if(shape_inset!=0) axisLine.drawLine(target,xs[3], ys[3], xs[0],ys[0]);
						  // Back edge along the top of the plot area.
						  if(shape_inset!=0) axisLine.drawLine(target,xs[0], axis.baseOffset+(plotArea.top-shape_inset), xs[1], axis.baseOffset+(plotArea.top-shape_inset));
					  }
				  }
				  // The zero line is drawn only in the grid pass and only for placement 0. With
				  // placement 2 the axis line itself sits on zero.
				  if(axis_0!=0 && tickPlacement==0 && !drawbody){
					  zeroLine.drawLine(target, this.left,axis_0,this.left+width,axis_0);
					  if(!reversed){
						  if(shape_inset!=0) zeroLine.drawLine(target, this.left+shape_inset,axis_0-shape_inset,this.left+width+shape_inset,axis_0-shape_inset);
						  if(shape_inset!=0) zeroLine.drawLine(target, this.left,axis_0,this.left+shape_inset,axis_0-shape_inset);
						  if(shape_inset!=0) zeroLine.drawLine(target, this.left+width,axis_0,this.left+width+shape_inset,axis_0-shape_inset);
					  }
				  }
		
			  }else{
				  //Vertical
				  
					  if(tickPlacement==2 && axis_0!=0){
						  axis_line_position = axis_0;
					  }else if(!isRoot && reversed){
						  axis_line_position = this.left; 
					  }else if(reversed){
						  axis_line_position = anchorPos;
					  }else{  //NORMAL
						  axis_line_position = this.left+width;
					  }
					  
				  //Axis lines
				  if(drawbody){
					  axisLine.drawLine(target, axis_line_position,this.top,axis_line_position,this.top+extent);

					  if(doubleSided && axis!=null && shape_inset==0){
						  if(!reversed){
							  //second axis line (the height offset on the axis covers the axis width)
							  axisLine.drawLine(target, axis_line_position+axis.extent,this.top,axis_line_position+axis.extent,this.top+extent);
						  }
					  }

					  if(!reversed){
						  if(labelLine!=null && labelPosition!=0){
							  labelLine.fill(target, axis_line_position-labelGap,this.top,axis_line_position,this.top+extent);							  
						  }
						  paintLayers(target, axis, axis_line_position-labelGap);
						  if(labelPosition==1){
							  axisLine.drawRect(target, axis_line_position-labelGap,this.top,axis_line_position,this.top+extent);
						  }
						  if(label.length()>0){
							  MarkupLabel axis_title_label = new MarkupLabel("@rotation value='90' center='LEFTTOP'@"+label,"",false,false);  //Support markup
							  target.setColour(textColor);	
							  target.setFont(labelFont);
							  axis_title_label.prepare(target, font);
							  if(parentAxis.labelsOutside==true) //attach to root axis label
								  axis_title_label.draw(target,this.left,this.top,0,0);
							  else
								  axis_title_label.draw(target,axis_line_position-labelGap,this.top+extent+4,0,0);
						  }
					  }
					  
					  if(reversed){ 
						  if(labelLine!=null && labelPosition!=0){
							  labelLine.fill(target, axis_line_position,this.top,axis_line_position+labelGap,this.top+extent);							  
						  }
						  paintLayers(target, axis, axis_line_position);
						  if(labelPosition==1){
							  axisLine.drawRect(target, axis_line_position,this.top,axis_line_position+labelGap,this.top+extent);
						  }
						  if(label.length()>0){
							  MarkupLabel axis_title_label = new MarkupLabel("@rotation value='90'  center='LEFTTOP'@"+label,"",false,false);  //Support markup
							  target.setColour(textColor);	
							  target.setFont(labelFont);
							  axis_title_label.prepare(target, font);
							  if(parentAxis.labelsOutside==true) //attach to root axis label
								  axis_title_label.draw(target,(this.width+axis_line_position)-axis_title_label.height,this.top,0,0);
							  else
								  axis_title_label.draw(target,axis_line_position,this.top+extent+4,0,0);
						  }
					  }
					  
				  }else if(!isOverlay){
					  //Axis box
					  int[] xs = new int[4];
					  int[] ys = new int[4];
					  int[] ex = new int[4];
					  int[] ey = new int[4];
					  axis.valueRange.toPixel(axis.valueRange.min);
					  axis.valueRange.toPixel(axis.valueRange.max);
					  xs[0] = axis.baseOffset+axis_line_position+shape_inset; ys[0] = (this.top-shape_inset)+baseOffset;
					  xs[1] = axis.baseOffset+axis_line_position+shape_inset; ys[1] = (this.top+extent-shape_inset)+baseOffset;
					  xs[2] = axis.baseOffset+axis_line_position; ys[2] = (this.top+extent)+baseOffset;
					  xs[3] = axis.baseOffset+axis_line_position; ys[3] = this.top+baseOffset;
					  
					  ex[0] = (axis.extent+axis_line_position+shape_inset+axis.baseOffset); ey[0] = ys[0];
					  ex[1] = (axis.extent+axis_line_position+shape_inset+axis.baseOffset); ey[1] = ys[1];
					  ex[2] = xs[1]; ey[2] = ys[1];
					  ex[3] = xs[0]; ey[3] = ys[0];
					  if(!reversed){
						  if(shape_inset!=0) axisLine.drawLine(target, xs[0],ys[0],xs[1],ys[1]);
						  if(shape_inset!=0) axisLine.drawLine(target, xs[2],ys[2],xs[1],ys[1]);
						  if(shape_inset!=0) axisLine.drawLine(target, xs[3],ys[3],xs[0],ys[0]);
						  if(shape_inset!=0) axisLine.drawLine(target, ex[0],ey[0],ex[1],ey[1]);
					  }
				  }
				  if(axis_0!=0 && tickPlacement==0 && !drawbody){
					  zeroLine.drawLine(target,axis_0,this.top,axis_0,this.top+height);
					  if(!reversed){
						  if(shape_inset!=0) zeroLine.drawLine(target,axis_0+shape_inset,this.top-shape_inset,axis_0+shape_inset,this.top+height-shape_inset);
						  if(shape_inset!=0) zeroLine.drawLine(target, axis_0,this.top+height,axis_0+shape_inset,this.top+height-shape_inset);
						  if(shape_inset!=0) zeroLine.drawLine(target, axis_0,this.top,axis_0+shape_inset,this.top-shape_inset);
					  }
				  }
			  }
			  

			  //Axis ticks and labels
			  double value = valueRange.min;
			  if(this.useStepFactor){
			  }
			  int index = 0;
			  // Starting one short of stepCount makes the first counted tick a labelled one.
			  if(startAtStep) index = stepCount-1;
	  
			  Date date = null;
			  if(startDate!=null){
				  date = startDate;
			  }
	  
			  boolean odd = false;
			  int os2 = 0;
			  int label_count = 0;
			  int tick_count = 0;
			  double previous_value = value;
			  int test = 0;
			  // The 1000-iteration cap ends the loop when step is zero or too small to reach the
			  // maximum.
			  while((value)<=valueRange.max && test<=1000){
				test++;
				boolean render_grid = false;
				// The tick at the minimum is skipped unless includeFirst is set, but value still
				// advances past it.
				if(test>1 || includeFirst){  //Skip first label
				tick_count++;
				index++;
				
				//CALCULATE THE LOCATION ON MAIN AXIS
				int pos = this.valueRange.toPixel(value);
				
				if(labelIndices==null){
					// index counts ticks since the last label. Reaching stepCount makes a major
					// tick and resets the count, so stepCount 5 labels every fifth tick.
					if(index==stepCount){
						render_grid = true;
					}
				}
				// labelIndices are matched against the 1-based count of drawn ticks, not against
				// values.
				if(labelIndices!=null){
					for(int x=0; x<labelIndices.length; x++){
						if(tick_count==labelIndices[x]) render_grid = true;
					}
				}
				int size = 0;
				if(render_grid==true){ 
					index=0;
					size = majorTickLength;							
				}else{
					size = minorTickLength;
				}
				  //Render minor grid bands
				  if(value!=valueRange.min && !drawbody && isOverlay && minorGrid!=null && (index==0 || !skipAlternate))
				  {
						if(orientation==0){
							if(odd) minorGrid.fill(target,os2+1,plotArea.top-shape_inset,pos+shape_inset,plotArea.top+plotArea.height-shape_inset);
							os2 = pos+shape_inset;							
						}else{
							if(odd) minorGrid.fill(target,plotArea.left+shape_inset,pos-shape_inset+1,plotArea.left+plotArea.width+shape_inset,os2);
							os2 = pos-shape_inset;
						}
						odd = !odd;
				  }
				

				  //RENDER GRIDLINES
				  if(value!=valueRange.min && !drawbody && !isOverlay && gridLines!=null && (index==0 || !skipAlternate) && (tickPlacement!=0 || value!=0))
				  {
						  if(orientation==0){
							  if(shape_inset!=0) gridLines.drawLine(target,pos,plotArea.top+plotArea.height,pos+shape_inset,plotArea.top+plotArea.height-shape_inset);
							  gridLines.drawLine(target,pos+shape_inset,plotArea.top-shape_inset,pos+shape_inset,plotArea.top+plotArea.height-shape_inset);
						  }else{
							  gridLines.drawLine(target,plotArea.left+shape_inset,pos-shape_inset,plotArea.left+plotArea.width+shape_inset,pos-shape_inset);
							  if(shape_inset!=0) gridLines.drawLine(target,plotArea.left,pos,plotArea.left+shape_inset,pos-shape_inset);
						  }
				  }
				
				  //Render ticks and labels
				  if(drawbody){
				  	  if(orientation==0){	 
						 // Ticks are shifted by baseOffset and dropped if they fall outside the
						 // axis extent.
						 if(pos-baseOffset>=this.left && pos-baseOffset<=extent+this.left){
					  	  if(!inverted)
					  	  {
							  axisLine.drawLine(target, pos-baseOffset,axis_line_position,pos-baseOffset,axis_line_position+size);
					  	  }
					  	  else
					  	  {
							  axisLine.drawLine(target, pos-baseOffset,axis_line_position-axis.extent,pos-baseOffset,axis_line_position-axis.extent-size);
					  	  }
						 }
					  }else if(reversed){
						 if(pos-baseOffset>=this.top && pos-baseOffset<=extent+this.top){
						  axisLine.drawLine(target, axis_line_position,pos-baseOffset,axis_line_position+size,pos-baseOffset);
						 }
					  }else if(pos-baseOffset>=this.top && pos-baseOffset<=extent+this.top){
						  axisLine.drawLine(target, axis_line_position-size,pos-baseOffset,axis_line_position,pos-baseOffset);
					  }
					
					if(index==0){
						label_count++;
						target.setColour(textColor);	
						target.setFont(labelFont);

						// Later assignments win: a date beats integerLabels, which beats
						// numberFormat, which beats the raw double text.
						String label_text = new Double(value).toString();
						
						if(numberFormat.length()>0){
							label_text = PatternFormatter.formatNumber(value,numberFormat);
						}

						//Integer units, no decimals
						if(integerLabels==true){
							// The cast truncates toward zero, so 2.9 shows as 2.
							label_text = Integer.valueOf((int)value).toString();
						}
						
						if(date!=null){
								  label_text = PatternFormatter.formatDate(date, dateFormat);
						}  	
						
						MarkupLabel markup = null;
						//Custom labels
						if(this.customLabels!=null){
							
							// customLabels are consumed one per labelled tick, in order. A null
							// entry, or running out of entries, leaves a blank label.
							if(this.customLabels.length>=label_count){
								if(customLabels[label_count-1]!=null){
									markup = new MarkupLabel(customLabels[label_count-1],label_text,false,true);
									label_text = customLabels[label_count-1];
								}else{
									label_text = " ";
								}
							}else{
								label_text = " ";
							}						
						}
						
						//DEFAULT MARKUP
						if(markup==null){
							// defaultLabel is used as markup with the computed text as its
							// argument, but only when no custom markup was built.
							if(defaultLabel.length()>0) markup = new MarkupLabel(defaultLabel,label_text,false,false);
						}
										  	
						boolean render_complete = false;
						  	  
						  // A non-zero labelAlign tries drawItem first. If it returns false, the
						  // label falls through to the markup or plain-text paths.
						  if(labelAlign!=0 && orientation==0 && pos-baseOffset>=this.left && pos-baseOffset<=extent+this.left){
							  	int text_width = target.measureText(labelFont, label_text);
							  	if(!inverted){
									render_complete = target.drawItem(font, labelFont, textColor, label_text, labelAlign, pos-baseOffset, anchorPos+size,false);
								  }else{
									render_complete = target.drawItem(font, labelFont, textColor, label_text, labelAlign, pos-baseOffset, anchorPos-majorTickLength-axis.extent-text_width-2,false);
						  		}
							  	if(maxLabelSize<text_width) maxLabelSize = text_width;
						  }
						  if(labelAlign!=0 && orientation==1 && pos-baseOffset>=this.top && pos-baseOffset<=extent+this.top){
							  	int text_height = target.fontHeight(labelFont);
							  	int draw_x=0;
							  	if(reversed)
							  		draw_x = anchorPos+size+1;
							  	else{
							  		draw_x = this.left+width-size-target.fontHeight(null);
							  		if(labelPosition!=0) draw_x = this.left+width-labelGap-target.fontHeight(null);
							  	}
							  	int draw_y = pos-(target.measureText(null, label_text)/2);
							  	
							  	render_complete = target.drawItem(font, labelFont, textColor, label_text, labelAlign, draw_x, draw_y-baseOffset,false);
						  		if(maxLabelSize<text_height) maxLabelSize = text_height;
						  }

							  // The markup path marks the label done, so the plain-text path below
							  // runs only when no markup exists.
							  if(!render_complete && markup!=null){
								  
								markup.prepare(target, font);
								int tw = markup.width;
								  
								//POSITION
								if(orientation==1){
									int new_x = 0;
									if(reversed==true && isRoot==false){
										new_x = this.left+size+3;
										if(labelPosition!=0) new_x = this.left+labelGap+3;
									}else if(reversed==true){
										new_x = anchorPos+size+3;
										if(labelPosition!=0) new_x = anchorPos+labelGap+3;										
									}else{
										new_x = this.left+width-size-tw;
										if(labelPosition!=0) new_x = this.left+width-labelGap-tw;
									}
									
									int new_y = pos-markup.height;
									if(new_y-baseOffset>=this.top && new_y-baseOffset<=extent+this.top){
										markup.draw(target,new_x,new_y-baseOffset,markup.width,markup.height);
									}
									
									// maxLabelSize keeps the largest label across the pass and is
									// reset at the start of layoutChildren.
									if(maxLabelSize<markup.getRotatedWidth()){
										maxLabelSize = markup.getRotatedWidth();
									}
								}else{
									  //Centre the label on the tick
									  int new_x = pos-(tw/2);
									  int new_y = anchorPos+size;
									  if(inverted && isRoot==false){
										  new_y = (this.top-axis.extent-markup.height-labelGap-size);
									  }
									  if(inverted && isRoot==true){
										  new_y = (new_y-axis.extent-markup.height-labelGap-size);
									  }
									  
									  if(pos-baseOffset>=this.left && pos-baseOffset<=extent+this.left){
										  markup.draw(target,new_x-baseOffset,new_y,markup.width,markup.height);
									  }
									  
									  if(maxLabelSize<markup.getRotatedHeight()){
										  maxLabelSize = markup.getRotatedHeight();
									  }
								  }
								  
									render_complete = true;
							  }

						  if(!render_complete){
							  String[] lines = this.splitLines(label_text);
							  int w_offset = target.measureText(null, lines[0]+" ");
							  int h_offset = target.fontHeight(null);
							 
								  if(orientation==1){
								  // Continuation lines are spaced one font height apart below the
								  // first line.
								  int new_y = pos+target.getDefaultHeight()/2;
								  int new_x = 0;
								  if(reversed==true && isRoot==false){
									new_x = this.left+size+3;
									if(labelPosition!=0) new_x = this.left+labelGap+3;
								  }else if(reversed==true){
									  new_x = anchorPos+size+3;
									  if(labelPosition!=0) new_x = anchorPos+labelGap+3;								  
								  }else{
									  new_x = this.left+width-size-w_offset;
									  if(labelPosition!=0) new_x = this.left+width-labelGap-w_offset;
								  }
								  
									if(new_y-baseOffset>=this.top && new_y-baseOffset<=extent+this.top)								  
										target.drawString(lines[0], new_x, new_y-baseOffset);
								  
								  //Draw the multi-line...
								  for(int x=1; x<lines.length; x++){
									  int line_width = target.measureText(null, lines[x]);
									  int line_x = reversed ? anchorPos+size+1 : this.left+width-size-line_width;
									  if(new_y-baseOffset>=this.top && new_y-baseOffset<=extent+this.top){
										  target.drawString(lines[x], line_x, new_y-baseOffset+h_offset*(x));
									  }
								  }
							  
							  }else{
								  //Horizontal axis
								  int new_x = pos-(w_offset/2);
								  int new_y = (anchorPos+size+h_offset);

								  if(inverted && isRoot==true){
									  // Inverted labels are lifted above the far side by the total
									  // height of all lines.
									  new_y = (new_y-axis.extent-h_offset*lines.length-majorTickLength-labelGap);
								  }
								  if(inverted && isRoot==false){
									  new_y = (this.top-axis.extent-h_offset*lines.length-majorTickLength-labelGap);
								  }
		
								  if(pos-baseOffset>=this.left && pos-baseOffset<=extent+this.left)
								  target.drawString(lines[0], new_x-baseOffset, new_y);
								  
								  for(int x=1; x<lines.length; x++){
									  int line_x = pos-target.measureText(null, lines[x])/2;
									  if(pos-baseOffset>=this.left && pos-baseOffset<=extent+this.left){
										  target.drawString(lines[x], line_x-baseOffset, h_offset*(x)+new_y);
									  }
								  }
							  }
						  }				  
					}
				  } //end of if draw the content
				}//end of if test>1 || include first
				

				// On a log scale with useStepFactor, major ticks multiply by the base (or add
				// stepSize when it is non-zero). Intermediate ticks split the gap evenly. With
				// minimum 1, base 10, stepSize 0 and stepCount 2, ticks fall at 5.5, 10, 55, 100,
				// and 10 and 100 are labelled. This path skips the date stepping below.
				if(useStepFactor && valueRange instanceof LogScaleAxis){
					if(stepCount!=1 && index!=stepCount-1){
						//intermediate ticks divide the distance to the next factor step
						double next_value;
						if(this.stepSize==0)
							next_value = (previous_value==0 ? 1.0 : previous_value)*((LogScaleAxis)valueRange).base;
						else
							next_value = this.stepSize+previous_value;
						value = (next_value-previous_value)/stepCount+value;
						continue;
					}
					if(this.stepSize==0){
						// A zero start would stay at zero after multiplying, so it starts from 1.
						if(previous_value==0) previous_value = 1.0;
						value = ((LogScaleAxis)valueRange).base*previous_value;
					}else{
						value = this.stepSize+previous_value;
					}
					previous_value = value;
					continue;
				}
				// Rounds to five decimals so repeated additions do not carry float noise into
				// labels. For example, 0.1 + 0.2 becomes 0.3.
				value=(Math.round((value+step)*100000)/100000.0);
				
				if(date!=null){
					int value_for_date = 1;
					// A count after the unit letter sets units per tick, as in "m3" for three
					// months. scaleSteps multiplies that count by step, and the compound
					// assignment truncates the result to an int.
					if(dateStep.length()>1) value_for_date = Integer.parseInt(dateStep.substring(1,dateStep.length()));
					if(scaleSteps) value_for_date *= step;
					
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					if(dateStep.toLowerCase().indexOf("d")==0){
						// Days and weeks are added as fixed millisecond spans rather than calendar
						// days.
						c.setTime(new Date(c.getTime().getTime()+value_for_date*1000L*60*60*24));
					}
					if(dateStep.toLowerCase().indexOf("m")==0){
						int current_month = c.get(Calendar.MONTH);
						// Month arithmetic rolls into years because months are 0-based. November
						// (10) plus 3 gives month 1 (February) of the next year.
						int years = (int) Math.floor((current_month+value_for_date)/12);
						Calendar s = Calendar.getInstance();
						s.setTime(startDate);
						int day = Math.min(s.get(Calendar.DAY_OF_MONTH), daysInMonth(years+c.get(Calendar.YEAR),(current_month+value_for_date)%12));
						c.set(Calendar.DAY_OF_MONTH,1);
						//Info: Months start at 0
						c.set(Calendar.MONTH,(current_month+value_for_date)%12);
						c.set(Calendar.YEAR,years+c.get(Calendar.YEAR));
						c.set(Calendar.DAY_OF_MONTH,day);
					}
					if(dateStep.toLowerCase().indexOf("w")==0)
						c.setTime(new Date(c.getTime().getTime()+value_for_date*1000L*60*60*24*7));
					if(dateStep.toLowerCase().indexOf("y")==0)
						c.set(Calendar.YEAR,c.get(Calendar.YEAR)+value_for_date);
					if(dateStep.toLowerCase().indexOf("h")==0)
						c.setTime(new Date(c.getTime().getTime()+value_for_date*1000L*60*60));
					if(dateStep.toLowerCase().indexOf("s")==0)
						c.setTime(new Date(c.getTime().getTime()+value_for_date*1000L));
					if(dateStep.toLowerCase().indexOf("n")==0)
						c.setTime(new Date(c.getTime().getTime()+value_for_date*1000L*60));
	
					date = c.getTime();
				}
			  }
		  }

		  //Used to Layout the axis children relative to the axis at the same root level
		  protected void layoutChildren(DrawTarget params, ChartAxis axis){
			  // Cleared so label sizes are measured afresh on each layout.
			  maxLabelSize = 0;
					int selected_left = this.left;
					int selected_top = this.top;
					int selected_anchor = this.anchorPos;
					if(isRoot && !inverted){
	
						for(int i=0; i<children.size(); i++){
							ChartAxis child = (ChartAxis)children.elementAt(i);
							child.parentAxis = this;
							if(reversed) child.reversed = true;
							if(inverted) child.inverted = true;
							if(this.labelsOutside==false){
								// Each child is offset one more axis height (or width) from the
								// previous one, so children stack cumulatively. Horizontal
								// children also move their anchor by the same amount.
								if(orientation==0 && inverted==false) {selected_top+=height; selected_anchor+=height; child.anchorPos = selected_anchor;}
								if(orientation==0 && inverted==true) {selected_top-=height; selected_anchor-=height; child.anchorPos = selected_anchor;}
								if(orientation==1 && reversed==false) selected_left-=width;
								if(orientation==1 && reversed==true) selected_left+=width;
	
								child.left=selected_left;
								child.top=selected_top;
	
								child.width = this.width;
								child.height = this.height;
								
								// Children copy the root's pixel mapping so their ticks line up.
								// This assumes they share the same base range.
								child.valueRange.start = this.valueRange.start;
								child.valueRange.end = this.valueRange.end;
								child.valueRange.usedEnd = this.valueRange.usedEnd;
							}else{
								// With labelsOutside, children share the root's position across
								// the axis and keep their own size and mapping.
								if(orientation == 1){ child.left = this.left;
								}else{ child.top = this.top;
								}
							}
							
							child.font = font; //copies even if the child font is not set
							child.plotArea = this.plotArea;
	
							child.isRoot = false;
							child.extent = extent;
							
							// This is the grid pass. drawbody is false, so children draw grid
							// lines and zero lines here.
							child.paintAxis(params, axis,false,false);
						}
					}
					// The root points at itself so paintAxis can read parentAxis.labelsOutside.
					// Until this runs, a root's parentAxis is null.
					this.parentAxis = this;
					paintAxis(params, axis,false,false);
		  }
		  
		  protected int childCount(){
			  return children.size();
		  }
		  
		  public void clearLayers(){
			  this.layers.removeAllElements();
		  }
		  
		  public ThresholdLine[] getLayers(){
			  // Returns a new array, so later layer changes do not alter it.
			  ThresholdLine[] layers = new ThresholdLine[this.layers.size()];
			  for(int i=0; i<layers.length; i++) layers[i] = (ThresholdLine)this.layers.elementAt(i);
			  return layers;
		  }
		  
		  protected void paintOverlay(DrawTarget params, ChartAxis axis){
			  // The overlay pass draws only the minor grid bands.
			  paintAxis(params, axis, false, true);
		  }

}
