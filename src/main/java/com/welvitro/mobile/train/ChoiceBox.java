/*
 * Draws a list of captions, each beside a sample that is a LineStyle line, a Border-filled square
 * or a Sprite2 image, inside the inherited bounds. addEntry appends to the parallel labels and
 * values vectors. paint either renders the text field as a MarkupLabel over the whole area or,
 * when text is null or empty, lays the entries out through paintVertical or paintHorizontal as
 * chosen by verticalLayout. Both layouts measure the widest caption and the largest sample, centre
 * the block, paint the optional background and border with a padding margin, then draw captions
 * before samples.
 */
package com.welvitro.mobile.train;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Draws a list of captions, each next to a line, shape or image sample
 *
 */
public class ChoiceBox extends Bounds
{
	 public Border background;
	 public LineStyle border;
	 /**
	  * Samples, each at the same index as its caption in labels; null or any other type reserves
	  * no space and draws nothing, leaving only the caption.
	  */
	 Vector values = new Vector(10,10);
	 Vector labels = new Vector(10,10);
	 /**
	  * Margin in pixels by which the background and border extend beyond the laid-out block on
	  * every side.
	  */
	 public int padding = 8;
	 public String initialLabel = null;
	 public Colour labelStyle;
	 public FontStyle font4;
	 /**
	  * True selects paintVertical (one entry per row); false selects paintHorizontal (all entries
	  * on one row).
	  */
	 public boolean verticalLayout;
	 /**
	  * A non-empty value replaces the entry list entirely when painting.
	  */
	 public String text;
	

	 public ChoiceBox(){
		labelStyle = ObjectFactory.createLabel(Colour.DEFAULT);
		font4 = ObjectFactory.createFont("Arial",FontStyle.PLAIN,10);
		verticalLayout = true;
		text = "";
		
		if (RChart.getEdition()==1){
			if (initialLabel != null){
			    addEntry(initialLabel,null);
			   
			}
		}
	 }
	
	 public void paint(DrawTarget graph){
		 if ((text != null) && (text.length() > 0)){
		     MarkupLabel m;
			 m = new MarkupLabel(text,"",false,true);
			 m.prepare(graph,font);
			 m.draw(graph,left,top,width,height);
		 } else {
		 
			 //now layout the entries
			 if (verticalLayout){
			     paintVertical(graph);
			 } else {
					paintHorizontal(graph);
			 } 
	 
		 }
	 }

	 /**
	  * Appends to both vectors together so that index i names the same entry in each; the paint
	  * methods read values at the positions of labels.
	  */
	 public void addEntry(String caption, Object chart){
		values.addElement(chart);
		labels.addElement(caption);
	 }

	 public void paintHorizontal(DrawTarget graph){
		int stringW;
		int leftPos, topPos;
		int pad;
		Enumeration enume;
		Object chartType;

		graph.setPalette(font4);
		// After font4 is set, the value from getDefaultWidth serves as the minimum height of the
		// block.
		int fontHeight = graph.getDefaultWidth();
		enume = labels.elements();
		int maxWidth=0;

		while(enume.hasMoreElements()){
			 stringW = graph.measureString((String)enume.nextElement());
			 if (stringW>maxWidth){
				 maxWidth=stringW;
			 }
		}

		// Total caption space across the row: each caption slot is the widest caption plus 5.
		// Example: 2 captions with the widest 30 wide give 2*35=70.
		int rowHeight = labels.size()*(maxWidth+5);
		enume = values.elements();
		int h=0;
		int w=0;
		int maxH=0,maxW=0;
		while(enume.hasMoreElements()){
		chartType = enume.nextElement();
			 w=0;h=0;
			 if (chartType instanceof LineStyle){
				w=10;
				h=10;
			 }
			 if (chartType instanceof Border){
				w=10;
				h=10;
			 }
			 if (chartType instanceof Sprite2){
				w=((Sprite2)chartType).getWidth();
				h=((Sprite2)chartType).getHeight();
			 }
			 if (w>maxW){
				maxW=w;
			 }
			 if (h>maxH){
				 maxH = h;
			 }
			 
		}
		// Adds one sample slot per entry, the widest sample plus 3; continuing the example with
		// samples 10 wide gives 70+13*2=96.
		int columnWidth = rowHeight + ((maxW+3) * labels.size());
		if (maxH>fontHeight){
			fontHeight=maxH;
		}


		//center the whole block
		topPos=(width-columnWidth)/2;
		// topPos is the horizontal centring offset and leftPos the vertical one; with width 200
		// the 96-wide block starts 52 in. Negative offsets are clamped to 0 so an oversized block
		// starts at the edge.
		leftPos=(height-fontHeight)/2;
		if (leftPos<0){
			leftPos = 0;
		}
		if (topPos<0){
			topPos = 0;
		}
		int x2,y2,x3,y3;

		x2 = left+topPos;
		y2 = top+leftPos;
		x3 = left+topPos + columnWidth;
		y3 = top+leftPos + fontHeight;

		if (background!=null){
			background.paintArea(graph,x2-padding,y2-padding,x3+padding,y3+padding );
		}
		if (border!=null){
			border.drawRect(graph, x2-padding,y2-padding,x3+padding,y3+padding );
		}

		// pad advances by one full slot per entry (sample plus 3, caption plus 5, so 48 in the
		// example), which keeps caption i to the right of its own sample.
		pad=0;
		//lay out captions
		for (int i=1;i<=labels.size();i++){
			graph.setFont(labelStyle);
			graph.drawString((String)labels.elementAt(i-1),
						 topPos + pad + maxW + 3 +
							 left ,top+leftPos+fontHeight );
			pad =  pad+ maxW+ 3 +  (maxWidth)+5 ;

		}



		//lay out data items
		pad=0;
		// Samples start at the left of each slot on the block's top edge; lines run across
		// mid-height of the tallest sample, and Border squares are half the widest sample on each
		// side.
		for (int i=1;i<=labels.size();i++){
			chartType = values.elementAt(i-1);
			if (chartType instanceof Sprite2){
				graph.drawImageAt((Sprite2)chartType, left+topPos+pad,top+leftPos);
			}
			if (chartType instanceof LineStyle){
				x2 = left+topPos+pad;
				y2 = top+leftPos+((maxH)/2);
				x3 =  left+topPos + maxW-2 + pad;
				y3 = top+leftPos + ((maxH)/2);
				((LineStyle)chartType).drawLine(graph,x2,y2, x3,y3);
			}
			if (chartType instanceof Border){
				w = maxW / 2;
				x2 = left+topPos+pad;
				y2 = top+leftPos;
				x3 =  left+topPos + pad + w;
				y3 = top+leftPos + w;
				((Border)chartType).paintArea(graph,x2,y2, x3,y3);
			}

			pad =  pad + maxW + 3 + (maxWidth) + 5 ;

		}
	}
	 public void paintVertical(DrawTarget graph){
		int stringW;
		int leftPos, topPos;
		Enumeration enume;
		Object chartType;

		graph.setPalette(font4);
		int fontHeight = graph.getDefaultWidth();
		enume = labels.elements();
		int maxWidth=0;

		while(enume.hasMoreElements()){
			 stringW = graph.measureString((String)enume.nextElement());
			 if (stringW>maxWidth){
				 maxWidth=stringW;
			 }
		}

		int columnWidth = maxWidth;
		enume = values.elements();
		int h=0;
		int w=0;
		int maxH=0,maxW=0;
		while(enume.hasMoreElements()){
		chartType = enume.nextElement();
			 w=0;h=0;
			 if (chartType instanceof LineStyle){
				w=10;
				h=10;
			 }
			 if (chartType instanceof Border){
				w=10;
				h=10;
			 }
			 if (chartType instanceof Sprite2){
				w=((Sprite2)chartType).getWidth();
				h=((Sprite2)chartType).getHeight();
			 }
			 if (w>maxW){
				maxW=w;
			 }
			 if (h>maxH){
				 maxH = h;
			 }
			 
		}
		// A row is as wide as the widest caption plus the widest sample, and each row is as tall
		// as the font value or the tallest sample, whichever is larger.
		columnWidth = columnWidth + (maxW * 1);
		if (maxH>fontHeight){
			fontHeight=maxH;
		}

		topPos=(width-columnWidth)/2;
		// Example: 4 entries of height 12 with height 100 give (100-48)/2=26.
		leftPos=(height-(labels.size())*fontHeight)/2;
		if (leftPos<0){
			leftPos = 0;
		}
		if (topPos<0){
			topPos = 0;
		}
		int x2,y2,x3,y3;

		x2 = left+topPos;
		y2 = top+leftPos;
		x3 = left+topPos + columnWidth;
		// The block spans one row per caption.
		y3 = top+leftPos + ((labels.size())*fontHeight);

		if (background!=null){
			background.paintArea(graph,x2-padding,y2-padding,x3+padding,y3+padding );
		}
		if (border!=null){
			border.drawRect(graph, x2-padding,y2-padding,x3+padding,y3+padding );
		}

		//lay out captions
		for (int i=1;i<=labels.size();i++){
			// Captions sit right of the sample column, with y at the bottom of row i because i
			// counts from 1.
			graph.setFont(labelStyle);
			graph.drawString((String)labels.elementAt(i-1),
						 topPos + maxW +
							 left ,top+leftPos+i*fontHeight );

		}



		//lay out data items
		for (int i=1;i<=labels.size();i++){
			// Samples use the top of row i-1; Border squares start half a row down, level with the
			// lower part of the row.
			chartType = values.elementAt(i-1);
			if (chartType instanceof Sprite2){
				graph.drawImageAt((Sprite2)chartType, left+topPos,top+leftPos +(i-1)*fontHeight);
			}
			if (chartType instanceof LineStyle){
				x2 = topPos+left;
				y2 = top+leftPos+((maxH)/2)  + (i-1)*fontHeight;
				x3 =  left+topPos + maxW-2;
				y3 = top+leftPos + ((maxH)/2) + (i-1)*fontHeight;
				((LineStyle)chartType).drawLine(graph,x2,y2, x3,y3);
			}
			if (chartType instanceof Border){
				w = maxW / 2;
				x2 = left+topPos;
				y2 = top+leftPos + fontHeight/2  + (i-1)*fontHeight;
				x3 =  left+topPos + w;
				y3 = top+leftPos + fontHeight/2 + (i-1)*fontHeight + w;
				((Border)chartType).paintArea(graph,x2,y2, x3,y3);
			}

		}
		
	 }

}
