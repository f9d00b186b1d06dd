/*
 * Mutable holder for top, left, bottom and right insets plus an integer mode, which the
 * four-argument constructor sets to 0.
 */
package com.welvitro.mobile.train;

public class PaddingInsets {
	public int mode = 0, top = 0, left = 0, bottom = 0, right = 0;
	public PaddingInsets() {
	}
	
	public PaddingInsets( int top, int left, int bottom, int right ) {
		this( top, left, bottom, right, 0 );
	}

	public PaddingInsets( int top, int left, int bottom, int right, int mode ) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.mode = mode;
	}
	
	public String toString() {
		return "Insets ["+top+", "+left+", "+bottom+", "+right+", "+mode+"]"; 
	}
}
