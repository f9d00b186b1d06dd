/*
 * Rescales the shared PaintScreen size, rect and grid points for every spacing entry that differs
 * from the default width.
 */
package com.welvitro.mobile.train;

public abstract class BaseScreen extends PaintScreen {
	
	private static void scale(float f,Point pt){
		pt.posX = (int)(pt.posX * f);
		pt.posY = (int)(pt.posY * f);
	}
	/**
	 * The factor is the default width over the entry's spacing: 480 over 320 gives 1.5, so
	 * (100,40) becomes (150,60), and the int casts truncate.
	 */
	public static void applyScale(){
		if(PaintScreen.spacingTable!=null){
			for(int i=0;i<PaintScreen.spacingTable.length;++i){
				final int w = PaintScreen.defaultSize.posX;
				final int s = PaintScreen.spacingTable[i];
				if(w != s){
					float f = w/(float)s;
					scale(f,PaintScreen.sizeTable[i]);
					scale(f,PaintScreen.rectTable[i]);
					Point[] grid = PaintScreen.rectGrid[i];
					for(int j=0;j<grid.length;++j){
						scale(f,grid[j]);
					}
				}
			}
		}
	}
}
