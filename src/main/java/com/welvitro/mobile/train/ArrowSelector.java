/*
 * Shows one value from a list as text with a left and a right arrow image, and steps through the
 * list by key or by touch. The selected index drives everything: getCurrentValue reads the list at
 * that index, paint turns the value into text through the formatter, and next/previous move the
 * index and publish the value again as the "current_value" property. The arrow images and their
 * sizes are static, so all selectors share one pair, loaded by whichever of the constructor, paint
 * or onPointerDown runs first. Listeners get onItemSelected after a step and onItemCancelled on
 * the fire key or a tap between the arrows.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ArrowSelector extends TextItem {
	/**
	 * -1 means nothing is selected, and getCurrentValue then returns null.
	 */
	private int selectedIndex = -1;
	private Vector items = new Vector();
	private static Image leftArrow = null;
	private static Image rightArrow = null;
	/**
	 * Holds the image width in posX and its height in posY; onPointerDown treats a null here as a
	 * sign that the images never loaded.
	 */
	private static Point leftArrowSize = null;
	private static Point rightArrowSize = null;
	
	private int margin = 20;
	private Vector listeners = new Vector();
	private StringConverter formatter = new StringConverter();
	public ArrowSelector(int style) {
		super("",style);
		this.useFocusStyle = false;
		this.drawsBackground = false;
		Image l = leftArrow;
		try {
	     if(l==null){
		   // pick the arrow images that fit the screen size
		   if(GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight()<=320*480) {			
	         leftArrow = Image.createImage("/ui_arrow_left_m.png");
	         rightArrow = Image.createImage("/ui_arrow_right_m.png");
		   } else if(GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight()<=1440000) {
		     // The tiers go by pixel area: 480x800 is 384000, which is above 153600 but within
		     // 1440000, so it gets this middle set.
		     leftArrow = Image.createImage("/ui_arrow_left.png");
		     rightArrow = Image.createImage("/ui_arrow_right.png");
		   } else {
		     leftArrow = Image.createImage("/ui_arrow_leftl.png");
		     rightArrow = Image.createImage("/ui_arrow_rightl.png");
		   }     
		   leftArrowSize = new Point(leftArrow.getWidth(),leftArrow.getHeight());
		   rightArrowSize = new Point(rightArrow.getWidth(),rightArrow.getHeight());
	     }
        } catch(Exception ex){
        	ex.printStackTrace();
        }		
	}
	/**
	 * Stores the index with no range check and tells no listener; an index out of range only makes
	 * the current value null.
	 */
	public void setSelectedIndex(int idx){
		this.selectedIndex = idx;
		this.putProperty("current_value", this.getCurrentValue());
	}
	public void addListener(SelectionListener listener){
		this.listeners.addElement(listener);
	}
	@Override
	public void paint(ClippedGraphics target){
		// Loads the images again if no earlier attempt set them.
		if(leftArrow==null){
		 try {	
		  if(GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight()<=320*480) {	
		   leftArrow = Image.createImage("/ui_arrow_left_m.png");
		   rightArrow = Image.createImage("/ui_arrow_right_m.png");
		  } else if(GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight()<=1440000) {
		   leftArrow = Image.createImage("/ui_arrow_left.png");
		   rightArrow = Image.createImage("/ui_arrow_right.png");
		  } else {
		    leftArrow = Image.createImage("/ui_arrow_leftl.png");
		    rightArrow = Image.createImage("/ui_arrow_rightl.png");
		  }
		  leftArrowSize = new Point(leftArrow.getWidth(),leftArrow.getHeight());
		  rightArrowSize = new Point(rightArrow.getWidth(),rightArrow.getHeight());
         } catch(Exception ex)  {
        	ex.printStackTrace();
         }	
		}
		// The text is rebuilt from the current value on every paint, so a change of selection
		// shows without a separate setText call.
		this.setText(this.formatter.toText(this.getCurrentValue()));
		super.paint(target);
		try {
		  if(this.hasPrevious()){
		    // Anchor 6 is Graphics.LEFT|VCENTER, so the arrow's left edge sits 4 px in and the
		    // arrow is centred vertically; the right arrow is placed by its own width so it stays
		    // 4 px from the right edge.
		    target.drawImage(leftArrow, 4, this.getHeight()/2, 6);
		  }
		  if(this.hasNext()){
		    target.drawImage(rightArrow, this.getWidth()-rightArrow.getWidth()-4, this.getHeight()/2, 6);
		  }
		} catch(Exception ex){
		  // reload the arrow images and draw again
		  try {	
		   if(GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight()<=320*480) {	
		     leftArrow = Image.createImage("/ui_arrow_left_m.png");
		     rightArrow = Image.createImage("/ui_arrow_right_m.png");
		   } else if(GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight()<=1440000) {
		     leftArrow = Image.createImage("/ui_arrow_left.png");
		     rightArrow = Image.createImage("/ui_arrow_right.png");
		   } else {
		     leftArrow = Image.createImage("/ui_arrow_leftl.png");
		     rightArrow = Image.createImage("/ui_arrow_rightl.png");
		   }
		   leftArrowSize = new Point(leftArrow.getWidth(),leftArrow.getHeight());
		   rightArrowSize = new Point(rightArrow.getWidth(),rightArrow.getHeight());
		   if(this.hasPrevious()){
			  target.drawImage(leftArrow, 4, this.getHeight()/2, 6);
		   }
		   if(this.hasNext()){
			  target.drawImage(rightArrow, this.getWidth()-rightArrow.getWidth()-4, this.getHeight()/2, 6);
		   }
        } catch(Exception aex)  {
        	aex.printStackTrace();
        }		
			
		}
	}
	public void setFormatter(StringConverter formatter2){
		this.formatter = formatter2;
	}
	/**
	 * With index -1 and a non-empty list this is true, so the first next() selects item 0.
	 */
	public boolean hasNext() {
		return (this.getSelectedIndex()+1)<this.items.size();
	}
	public void removeListener(SelectionListener listener) {
	  this.listeners.removeElement(listener);
	}
	/**
	 * The selected index is kept as it is; if it falls past the end of the new list, the current
	 * value is null until setSelectedIndex or setValue runs.
	 */
	public void setItems(Vector items) {
		this.items = items;
	}
	public Object getCurrentValue(){
		if((this.selectedIndex==-1)||(this.items==null)) {
			return null;
		} else if(this.selectedIndex<this.items.size()){
			return this.items.elementAt(this.selectedIndex);
		} else{ 
			return null;
		}
	}
	public void next(){
		if(this.hasNext()){
			this.setSelectedIndex(this.getSelectedIndex()+1);
		}
	}
	public void previous(){
		if(this.hasPrevious()){
			this.setSelectedIndex(this.getSelectedIndex()-1);
		}
	}
	/**
	 * True only from index 1 up, so previous() stops at item 0 and never goes back to -1.
	 */
	public boolean hasPrevious(){
		return (this.getSelectedIndex()-1)>=0;
	}
	@Override
	public boolean onPointerDown(int x, int y){
		// Each tap zone is an arrow's width plus a third of it, measured from its edge: with a 30
		// px left arrow, an x below 40 steps back. Listeners hear of a step only if one actually
		// happened.
		if(leftArrowSize!=null){
			if(x<(leftArrowSize.posX+leftArrowSize.posX/3)){
				if(this.hasPrevious()){
					this.previous();
					for(int i=0;i<this.listeners.size();i++){
						((SelectionListener)this.listeners.elementAt(i)).onItemSelected(this, this.getCurrentValue());
					}
				}
			} else if(x>(this.getWidth()-(rightArrowSize.posX+rightArrowSize.posX/3))){
				if(this.hasNext()){
					this.next();
					for(int i=0;i<this.listeners.size();i++){
						((SelectionListener)this.listeners.elementAt(i)).onItemSelected(this, this.getCurrentValue());
					}
				}
			} else {
					for(int i=0;i<this.listeners.size();i++){
						((SelectionListener)this.listeners.elementAt(i)).onItemCancelled(this, this.getCurrentValue());
					}
			}
		} else {
			// If the images never loaded, a tap only tries to load them again and changes nothing
			// else.
			try {	
			 if(GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight()<=320*480) {	
				leftArrow = Image.createImage("/ui_arrow_left_m.png");
			    rightArrow = Image.createImage("/ui_arrow_right_m.png");
			 } else if(GameCanvas2.instance.getWidth()*GameCanvas2.instance.getHeight()<=1440000) {
			    leftArrow = Image.createImage("/ui_arrow_left.png");
			    rightArrow = Image.createImage("/ui_arrow_right.png");
			 } else {
			    leftArrow = Image.createImage("/ui_arrow_leftl.png");
			    rightArrow = Image.createImage("/ui_arrow_rightl.png");
			 }
			 leftArrowSize = new Point(leftArrow.getWidth(),leftArrow.getHeight());
			 rightArrowSize = new Point(rightArrow.getWidth(),rightArrow.getHeight());
           } catch(Exception ex)  {
        	 ex.printStackTrace();
           }					
		}
		// Every tap is reported as handled, whatever zone it hit.
		return true;
	}
	@Override
	public boolean onKeyPressed(int keyCode){
		boolean rslt = super.onKeyPressed(keyCode);
		// -4: right, -3: left, -5: fire
		if(keyCode == -4){
			// For left and right, the result becomes whether a step was possible and replaces the
			// parent's answer; the fire key keeps the parent's result.
			rslt = this.hasNext();
			this.next();
			if(rslt){
				for(int i=0;i<this.listeners.size();i++){
					((SelectionListener)this.listeners.elementAt(i)).onItemSelected(this, this.getCurrentValue());
				}
			}
		} else if(keyCode == -3){
			rslt = this.hasPrevious();
			this.previous();
			if(rslt){
				for(int i=0;i<this.listeners.size();i++){
					((SelectionListener)this.listeners.elementAt(i)).onItemSelected(this, this.getCurrentValue());
				}
			}
			
		} else if(keyCode == -5){
					for(int i=0;i<this.listeners.size();i++){
						((SelectionListener)this.listeners.elementAt(i)).onItemCancelled(this, this.getCurrentValue());
					}
				
		}
		return rslt;
	}
	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	/**
	 * indexOf returns -1 for a value that is not in the list, which clears the selection, so
	 * getCurrentValue gives null.
	 */
	public void setValue(Object currentValue) {
		this.selectedIndex = this.items.indexOf(currentValue);
		this.putProperty("current_value", this.getCurrentValue());
	}
}
