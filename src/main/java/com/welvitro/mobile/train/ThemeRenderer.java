/*
 * Draws themed backgrounds and frames for text boxes, table headers and footers, and image strips,
 * using border images loaded into static fields when the class initialises. Each draw method saves
 * the caller's clip, clips to the target rectangle, paints, then restores the saved clip, so
 * nothing spills outside the rectangle and later drawing keeps its own clip. Text frames tile edge
 * images along each side and then place the four corner images; headers and footers use a flat
 * fill with one light line instead.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Image;

public class ThemeRenderer {
	/**
	 * Shared instance; because the image fields are static, every instance draws the same images.
	 */
	public static ThemeRenderer instance = new ThemeRenderer();
	
	/**
	 * Plain text frame pieces: four corners and four tiled edges.
	 */
	public static Image textTopLeft = Resources.store.createImage("text_top_left.png");
	public static Image textBottomLeft = Resources.store.createImage("text_bottom_left.png");
	public static Image textTopRight = Resources.store.createImage("text_top_right.png");
	public static Image textBottomRight = Resources.store.createImage("text_bottom_right.png");
	public static Image textBottom = Resources.store.createImage("text_bottom.png");
	public static Image textTop = Resources.store.createImage("text_top.png");
	public static Image textLeft = Resources.store.createImage("text_left.png");
	public static Image textRight= Resources.store.createImage("text_right.png");
	
	/**
	 * The same pieces for a selected text box.
	 */
	public static Image textSelectedTopLeft= Resources.store.createImage("text_selected_top_left.png");
	public static Image textSelectedBottomLeft = Resources.store.createImage("text_selected_bottom_left.png");
	public static Image textSelectedTopRight = Resources.store.createImage("text_selected_top_right.png");
	public static Image textSelectedBottomRight = Resources.store.createImage("text_selected_bottom_right.png");
	public static Image textSelectedBottom = Resources.store.createImage("text_selected_bottom.png");
	public static Image textSelectedTop = Resources.store.createImage("text_selected_top.png");
	public static Image textSelectedLeft = Resources.store.createImage("text_selected_left.png");
	public static Image textSelectedRight= Resources.store.createImage("text_selected_right.png");
	
	/**
	 * Table header and footer centre images, normal and selected.
	 */
	public static Image tableSelectedHeaderCenter= Resources.store.createImage("table_selected_header_center.png");
	public static Image tableHeaderCenter= Resources.store.createImage("table_header_center.png");
	public static Image tableSelectedFooterCenter= Resources.store.createImage("table_selected_footer_center.png");
	public static Image tableFooterCenter = Resources.store.createImage("table_footer_center.png");
	
	/**
	 * Popup frame pieces: corners, edges, title bar and arrows.
	 */
	public static Image popupBottomCenter = Resources.store.createImage("popup-bottom-center.png");
	public static Image popupBottomLeft = Resources.store.createImage("popup-bottom-left.png");
	public static Image popupBottomRight = Resources.store.createImage("popup-bottom-right.png");
	public static Image popupMiddleLeft = Resources.store.createImage("popup-middle-left.png");
	public static Image popupMiddleRight = Resources.store.createImage("popup-middle-right.png");
	public static Image popupArrowBottom = Resources.store.createImage("popup-arrow-bottom.png");
	public static Image popupArrowTop = Resources.store.createImage("popup-arrow-top.png");
	public static Image popupTopCenter = Resources.store.createImage("popup-top-center.png");
	public static Image popupTopLeft = Resources.store.createImage("popup-top-left.png");;
	public static Image popupTopRight = Resources.store.createImage("popup-top-right.png");;
	public static Image popupTitleCenter = Resources.store.createImage("popup-title-center.png");;
	public static Image popupTitleLeft = Resources.store.createImage("popup-title-left.png");;
	public static Image popupTitleRight = Resources.store.createImage("popup-title-right.png");;
	
	/**
	 * Fills rect with backColor, then tiles the selected edge images and adds the corners. The
	 * tile count is width over tile width plus one: 100 wide with 16-pixel tiles gives 7 tiles,
	 * 112 pixels, and the clip trims the overflow. Anchors 20, 36, 24 and 40 match the MIDP
	 * Graphics TOP|LEFT, BOTTOM|LEFT, TOP|RIGHT and BOTTOM|RIGHT values, so bottom and right
	 * pieces hang inward from the far edges.
	 */
	public void drawSelectedText(ClippedGraphics g, Rect3 rect, int backColor) {
		int dx = g.getClipX();
		int dy = g.getClipY();
		int dw = g.getClipWidth();
		int dh = g.getClipHeight();
		
		g.setClip(rect.left, rect.top, rect.width, rect.height);
		g.setColor(backColor);
		
		g.fillRect(rect.left , rect.top , rect.width, rect.height);
		for(int i = 0; i < rect.width/textSelectedTop.getWidth()+1; i++) {
			g.drawImage(textSelectedTop, rect.left + i*textSelectedTop.getWidth(), rect.top, 20);
			g.drawImage(textSelectedBottom, rect.left + i*textSelectedBottom.getWidth(), rect.top+rect.height, 36);
		}
		for(int i = 0; i < rect.height/textSelectedLeft.getHeight()+1; i++) {
			g.drawImage(textSelectedLeft, rect.left, rect.top+i*textSelectedLeft.getHeight(), 20);
			g.drawImage(textSelectedRight, rect.left + rect.width, rect.top+i*textSelectedRight.getHeight(), 24);
		}
		
		// Corners are drawn after the edges so they cover the ends of the tiled strips.
		g.drawImage(textSelectedTopLeft, rect.left, rect.top, 20);
		g.drawImage(textSelectedBottomLeft, rect.left, rect.top+rect.height, 36);
		g.drawImage(textSelectedTopRight, rect.left+rect.width, rect.top, 24);
		g.drawImage(textSelectedBottomRight, rect.left+rect.width, rect.top+rect.height, 40);
		
	
		g.setClip(dx,dy,dw,dh);
	}
	
	/**
	 * Tiles the image across the top, each copy shifted one pixel right and down; a null image
	 * draws nothing, but the clip is still set and restored.
	 */
	public void drawImageFill(ClippedGraphics g, Rect3 rect, Image image) {
		int dx = g.getClipX();
		int dy = g.getClipY();
		int dw = g.getClipWidth();
		int dh = g.getClipHeight();
		
		g.setClip(rect.left, rect.top, rect.width, rect.height);
		
		if(image != null) {
			for(int i = 0; i < rect.width/image.getWidth()+1; i++) {
				g.drawImage(image, rect.left + 1 + i*image.getWidth(), rect.top+1, 20);
			}
		}
		
		g.setClip(dx,dy,dw,dh);
	}

	/**
	 * Fills rect blue when selected or dark grey otherwise, then draws a light line along the top
	 * edge, bluish when selected.
	 */
	public void drawHeader(ClippedGraphics g, Rect3 rect, boolean selected) {
		Image center = selected ? tableSelectedHeaderCenter : tableHeaderCenter; 
		
		int dx = g.getClipX();
		int dy = g.getClipY();
		int dw = g.getClipWidth();
		int dh = g.getClipHeight();
		
		g.setClip(rect.left, rect.top, rect.width, rect.height);
		
		if(selected) {
			g.setColor(Colors.COLOR_BLUE);
		}else {
			g.setColor(Colors.COLOR_DARK_GRAY);
		}
		
		g.fillRect(rect.left, rect.top, rect.width, rect.height);
		
		if(selected) {
			g.setColor(0xAAAAFF);
		}else {
			g.setColor(0xAAAAAA);
		}
		
		g.drawLine(rect.left, rect.top, rect.left + rect.width, rect.top);
		
		g.setClip(dx,dy,dw,dh);
	}
	
	/**
	 * Same layout as drawSelectedText with the unselected pieces; rect.height over the left tile's
	 * height plus one gives the number of side tiles.
	 */
	public void drawText(ClippedGraphics g, Rect3 rect, int backColor) {
		int dx = g.getClipX();
		int dy = g.getClipY();
		int dw = g.getClipWidth();
		int dh = g.getClipHeight();
		
		g.setClip(rect.left, rect.top, rect.width, rect.height);
		g.setColor(backColor);
		
		g.fillRect(rect.left , rect.top , rect.width, rect.height);
		for(int i = 0; i < rect.width/textTop.getWidth()+1; i++) {
			g.drawImage(textTop, rect.left + i*textTop.getWidth(), rect.top, 20);
			g.drawImage(textBottom, rect.left + i*textBottom.getWidth(), rect.top+rect.height, 36);
		}
		for(int i = 0; i < rect.height/textLeft.getHeight()+1; i++) {
			g.drawImage(textLeft, rect.left, rect.top+i*textLeft.getHeight(), 20);
			g.drawImage(textRight, rect.left + rect.width, rect.top+i*textRight.getHeight(), 24);
		}
		
		g.drawImage(textTopLeft, rect.left, rect.top, 20);
		g.drawImage(textBottomLeft, rect.left, rect.top+rect.height, 36);
		g.drawImage(textTopRight, rect.left+rect.width, rect.top, 24);
		g.drawImage(textBottomRight, rect.left+rect.width, rect.top+rect.height, 40);
		
	
		g.setClip(dx,dy,dw,dh);
	}
	
	/**
	 * Works like drawHeader, but the light line runs along the bottom row, at top plus height
	 * minus one, so it stays inside the clip.
	 */
	public void drawFooter(ClippedGraphics g, Rect3 rect, boolean selected) {
		Image center = selected ? tableSelectedFooterCenter : tableFooterCenter; 
		
		int dx = g.getClipX();
		int dy = g.getClipY();
		int dw = g.getClipWidth();
		int dh = g.getClipHeight();
		
		g.setClip(rect.left, rect.top, rect.width, rect.height);
		
		if(selected) {
			g.setColor(Colors.COLOR_BLUE);
		}else {
			g.setColor(Colors.COLOR_DARK_GRAY);
		}
		
		g.fillRect(rect.left, rect.top, rect.width, rect.height);
		
		if(selected) {
			g.setColor(0xAAAAFF);
		}else {
			g.setColor(0xAAAAAA);
		}
		
		g.drawLine(rect.left, rect.top+rect.height-1, rect.left + rect.width, rect.top+rect.height-1);
		
		g.setClip(dx,dy,dw,dh);
	}
}
