/*
 * Fills a polygon given as parallel x and y arrays on an LCDUI Graphics, cutting off one triangle
 * per loop pass until fewer than three vertices remain.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Graphics;

public class PolygonFiller {
	// fills a polygon by clipping off triangles at the vertex chosen by Geometry.indexOfMin
	// - when another vertex lies inside that triangle, splits the polygon in two and fills both

	public static void fillPolygon(Graphics g, int[] xs, int[] ys){
		while (xs.length>2){
			
			
			int vertexIndex=Geometry.indexOfMin(xs);
			
			int nextVertexIndex=(vertexIndex+1)%xs.length;
			int prevVertexIndex=(vertexIndex>0?vertexIndex-1:xs.length-1);

			boolean split=false;
			int splitIndex=-1;
			// A triangle has no other vertex to test.
			if (xs.length>3){
				for (int k=0; k<xs.length; k++){
					if (k==vertexIndex) continue;
					if (k==nextVertexIndex) continue;
					if (k==prevVertexIndex) continue;
					
					if (Geometry.pointInTriangle(
						xs[k], ys[k], 
						xs[vertexIndex], ys[vertexIndex], 
						xs[nextVertexIndex], ys[nextVertexIndex], 
						xs[prevVertexIndex], ys[prevVertexIndex])){
						
						// Of the vertices inside the triangle, the one with the smallest x wins;
						// ties keep the earliest.
						if (!split ||  xs[k]<xs[splitIndex]){
							split=true;
							splitIndex=k;
						}
					}
				}								
			}
						
			if (!split){				
				g.fillTriangle(
						xs[vertexIndex], ys[vertexIndex], 
						xs[nextVertexIndex], ys[nextVertexIndex], 
						xs[prevVertexIndex], ys[prevVertexIndex]);
				
				// The loop goes on with the smaller polygon, returned as {xs, ys}.
				int[][] xys=Geometry.removeVertex(xs, ys, vertexIndex);
				xs=xys[0];
				ys=xys[1];
			}else{
				int[][][] split_polys=Geometry.splitPolygon(
						xs, 
						ys, 
						vertexIndex, 
						splitIndex);
				
				int[][] p1=split_polys[0];
				int[][] p2=split_polys[1];
				
				
				fillPolygon(g, p1[0], p1[1]);
				fillPolygon(g, p2[0], p2[1]);
				// Both halves were filled recursively, so this loop has nothing left to do.
				break;
			}
			
			
		}
		
		
	}
	
	
}
