package com.welvitro.mobile.train;

import com.sun.lwuit.Graphics;

public class PolygonTriangulator {

	/**
	 * Fills a polygon by clipping the leftmost vertex's triangle and recursing. yPoints must be at
	 * least as long as xPoints, and recursion depth grows with the vertex count.
	 */
	public static void triangulate(Graphics g, int[] xPoints, int[] yPoints) {
		// Fewer than three vertices: nothing left to draw
		if (xPoints.length < 3) {
			return;
		}
		// Base Case
		if (xPoints.length == 3) {
			// Just draw this triangle
			g.fillTriangle(xPoints[0], yPoints[0], xPoints[1], yPoints[1], xPoints[2], yPoints[2]);
			return;
		}

		// Find the vertex with the smallest x.
		int closestI = Geometry.indexOfMin(xPoints);

		// Get adjacent vertices
		int closestRight = ((closestI + 1) % xPoints.length);
		// Indices wrap, so vertex 0's left neighbour is the last one.
		int closestLeft = ((closestI > 0) ? closestI - 1 : xPoints.length - 1);

		// Check whether any other vertex lies inside the triangle formed by
		// this vertex and its neighbours.
		boolean vertexIntersectsPolygon = false;
		int closestVertexIntersectsI = -1;
		if (xPoints.length > 3) { // Obviously a triangle won't have vertices
									// intersecting into other triangles. :)
			for (int i = 0; i < xPoints.length; i++) {
				if (i == closestI || i == closestRight || i == closestLeft)
					continue; // Skip these.
				// Check for intersection
				if (Geometry.pointInTriangle(xPoints[i], yPoints[i], xPoints[closestI], yPoints[closestI],
						xPoints[closestRight], yPoints[closestRight], xPoints[closestLeft], yPoints[closestLeft])) {
					// Keep the inside vertex with the smallest x
					if (!vertexIntersectsPolygon || xPoints[i] < xPoints[closestVertexIntersectsI]) {
						vertexIntersectsPolygon = true;
						closestVertexIntersectsI = i;
					}
				}
			}
		}
		// Without an inside vertex, the ear is drawn and removed; otherwise splitPolygon divides
		// the polygon at the leftmost vertex and that inside vertex.
		if (!vertexIntersectsPolygon) { // No vertices intersect. We can safely
										// draw this triangle
			g.fillTriangle(xPoints[closestI], yPoints[closestI], xPoints[closestRight], yPoints[closestRight],
					xPoints[closestLeft], yPoints[closestLeft]);

			// Then, remove the closest vertex and recurse
			int[][] newP = Geometry.removeVertex(xPoints, yPoints, closestI);
			triangulate(g, newP[0], newP[1]);
		} else {// A vertex lies inside the triangle. Split the
				// poly into two polygons.
			int[][][] split = Geometry.splitPolygon(xPoints, yPoints, closestI, closestVertexIntersectsI);

			// First polygon
			triangulate(g, split[0][0], split[0][1]);
			// Second polygon
			triangulate(g, split[1][0], split[1][1]);
		}
	}

}
