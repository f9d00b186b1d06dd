package com.welvitro.mobile.train;

/**
 * Polygon helpers: point in triangle test, splitting a polygon along a diagonal,
 * removing a vertex and finding the index of a minimum value.
 */
public abstract class Geometry {

/**
 * Test if point (px, py) is inside triangle with vertices (ax, ay), (bx, by), (cx, cy).
 * <p>
 * Uses the "same side" criterion: the point is inside the triangle if it lies on the
 * same side of each edge as the third vertex does. Points on an edge count as inside.
 *
 * @param px test point x
 * @param py test point y
 * @param ax vertex A x
 * @param ay vertex A y
 * @param bx vertex B x
 * @param by vertex B y
 * @param cx vertex C x
 * @param cy vertex C y
 * @return true if (px, py) is inside the triangle
 */
static boolean pointInTriangle(int px, int py, int ax, int ay, int bx, int by, int cx, int cy) {
  // Quick bounding box check
  if (px < minOf3(ax, bx, cx) || px > maxOf3(ax, bx, cx))
    return false;
  if (py < minOf3(ay, by, cy) || py > maxOf3(ay, by, cy))
    return false;

  // Use cross product sign to test if point is on same side of each edge
  // as the opposite vertex.
  boolean s1 = sameSide(px, py, ax, ay, bx, by, cx, cy);
  // Each call passes the point, then the vertex opposite an edge, then that edge's two endpoints.
  boolean s2 = sameSide(px, py, bx, by, ax, ay, cx, cy);
  boolean s3 = sameSide(px, py, cx, cy, ax, ay, bx, by);
  return s1 && s2 && s3;
}

/**
 * Split polygon into two chains along a chord (diagonal).
 * <p>
 * Returns the two chains going around the polygon between the
 * chord endpoints, both including the two endpoint vertices.
 * <p>
 * Chain[0]: from i up to j
 * Chain[1]: from j up to i (wrapping past the last vertex)
 * <p>
 * Example: 6-gon [0,1,2,3,4,5] cut at i=0, j=3:
 * Chain[0]: [0,1,2,3]
 * Chain[1]: [3,4,5,0]
 *
 * @param xList full polygon x-coordinates
 * @param yList full polygon y-coordinates
 * @param i     first vertex index (0-based)
 * @param j     second vertex index (0-based)
 * @return [chain0, chain1], each as [xs, ys]
 */
static int[][][] splitPolygon(int[] xList, int[] yList, int i, int j) {
  // Compute sizes (including chord endpoints i and j)
  int chainACount = (j < i) ? xList.length - i + j + 1 : j - i + 1;
  // Both chains share the two endpoints, hence the +2. Example: 6-gon, i=4, j=1 gives chain A
  // [4,5,0,1] and chain B [1,2,3,4].
  int chainBCount = xList.length - chainACount + 2;

  // Allocate chains
  int[][] chainA = new int[2][chainACount];
  int[][] chainB = new int[2][chainBCount];

  // Chain 0: from i up to j
  for (int k = 0; k < chainACount; k++) {
    // The modulo wraps past the last vertex back to index 0.
    int idx = (i + k) % xList.length;
    chainA[0][k] = xList[idx];
    chainA[1][k] = yList[idx];
  }

  // Chain 1: from j up to i
  for (int k = 0; k < chainBCount; k++) {
    int idx = (j + k) % xList.length;
    chainB[0][k] = xList[idx];
    chainB[1][k] = yList[idx];
  }

  return new int[][][]{chainA, chainB};
}

/**
 * Check if point (px,py) and test point (ox,oy) are on the same side of line AB.
 * Returns true if on the same side or if either lies on the line.
 */
private static boolean sameSide(int px, int py, int ox, int oy, int ax, int ay, int bx, int by) {
  // The sign of the cross product shows which side of AB a point lies on. Zero means it lies on
  // the line.
  long cross1 = (px - ax) * (by - ay) - (bx - ax) * (py - ay);
  long cross2 = (ox - ax) * (by - ay) - (bx - ax) * (oy - ay);
  // A zero product accepts points on the edge, so edge points count as inside.
  return cross1 * cross2 >= 0;
}

/**
 * Remove vertex at index from polygon, returning new coordinate arrays.
 *
 * @param xList full polygon x-coordinates
 * @param yList full polygon y-coordinates
 * @param index vertex index to remove
 * @return [newXList, newYList] with vertex removed
 */
static int[][] removeVertex(int[] xList, int[] yList, int index) {
  // index must be in 0..length-1, and yList must be as long as xList. Otherwise the copy overruns
  // newX.
  int newSize = xList.length - 1;
  int[] newX = new int[newSize];
  int[] newY = new int[yList.length - 1];

  int k = 0;
  for (int idx = 0; idx < xList.length; idx++) {
    if (idx != index) {
      newX[k] = xList[idx];
      newY[k] = yList[idx];
      k++;
    }
  }

  return new int[][]{newX, newY};
}

/**
 * Find index of minimum value in array.
 */
static int indexOfMin(int[] values) {
  // values must not be empty. On a tie the first index wins because the comparison is strict.
  int minIdx = 0;
  int minVal = values[0];
  for (int idx = 1; idx < values.length; idx++) {
    if (values[idx] < minVal) {
      minVal = values[idx];
      minIdx = idx;
    }
  }
  return minIdx;
}

private static int minOf3(int a, int b, int c) {
  return Math.min(Math.min(a, b), c);
}

private static int maxOf3(int a, int b, int c) {
  return Math.max(Math.max(a, b), c);
}
}
