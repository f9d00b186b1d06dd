/*
 * Axis-aligned rectangle stored as a top-left corner plus width and height, with an overlap test
 * against another rectangle.
 */
package com.welvitro.mobile.train;

public class Rect2 {
	public int left;
	public int top;
	public int width;
	public int height;

	public Rect2(int x,int y,int width,int height) {
		  this.left=x;
		  this.top=y;
		  this.width=width;
		  this.height=height;
	}
	
	public boolean intersects(Rect2 otherRect2) {
		
            // Comparisons are strict, so rectangles that only share an edge do not intersect: left
            // 0 width 10 against left 10 gives 10>10, false.
            if (otherRect2.left+otherRect2.width>this.left 
            		&& otherRect2.top+otherRect2.height>this.top 
            		&& otherRect2.left<this.left+this.width 
            		&& otherRect2.top<this.top+this.height) {
            	return true;
            }
            else 
            	return false;
		
	}
	
}
