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

	// Handle computation of 2D trigonometric functions

	public static double bearingDegrees(Point point1, Point point2) {
		// Compute the bearing of point2 relative to point1
		// in degrees
		double y = point1.getY()-point2.getY();
		double x = point1.getX()-point2.getX();
		double radians = atan2(y, x); 
		double deg0 = toDegrees(radians);
		// toDegrees gives (0,360], so adding 270 and taking the remainder rotates the result into
		// [0,360). For point2 at larger x, atan2(0,-dx) is PI, and 180+270=450 gives 90.
		double deg = (deg0+270)%360.0;
		return deg;
	}

	/**
	 * For radians in (-PI,PI] the result lies in (0,360]. Zero maps to 360, not 0.
	 */
	public static double toDegrees(double radians) {
		// Adjust for positive or negative
		// and get the value in degrees
		double posRadians = radians > 0
				? radians
				: radians+2*Math.PI;
		
		return 360*posRadians/(2*Math.PI);
	}
	
	public static double atan(double arg) {
		// compute atan in [-PI/2,PI/2]
		// compute with reasonable accuracy and speed
		if (Double.isNaN(arg)) {
			return Double.NaN;
		}
		else if (arg != 0) {
			// prepare arg for processing split into components
			boolean hadNegatedArg = false;
			if (arg < 0)
			{
				arg = -arg;
				hadNegatedArg = true;
			}
			boolean isReciprocal = false;
			// Above 1 the reciprocal is used, since atan(a) = PI/2 - atan(1/a). An infinite arg
			// becomes 0 here, which gives PI/2.
			if (arg > 1)
			{
				arg = 1 / arg;
				isReciprocal = true;
			}

			// reduce the argument to near the origin
			double sqrt3 = 1.732050807569;
			double pi12 = 0.2617993877991494;
			double atanGap = Math.PI/6;
			double current = arg;
			int subtractions = 0;
			// reduce with multiple angle formula
			while (current > pi12) {
				// atan (arg) = 30 degrees + atan ( (arg-1/sqrt(3))/(1 +
				// arg/sqrt(3)))
				double inner = sqrt3 * current;
				// Each pass subtracts 30 degrees: tan(a-30) = (sqrt3*t - 1)/(sqrt3 + t). For arg=1
				// two passes leave about -0.2679, so current can end negative, and the result is
				// about -PI/12 + 2*PI/6 = PI/4.
				current = (inner - 1) * (1 / (current + sqrt3));
				++subtractions;
			}
			// approximate atan with a few terms
			double f1 = 0.60310579;
			double f2 = -0.05160454;
			double f3 = 0.55913709;
			double f4 = 1.4087812;
			double squared = current * current;
			// The fitted formula is only meant for the small reduced argument, which is why the
			// reduction runs first.
			double result = current * (f3 / (f4 + squared) + f1 + f2 * squared);

			// reverse the reduction to recover the final result
			while (subtractions > 0)
			{
				result += atanGap;
				--subtractions;
			}

			// reverse processing on components
			if (isReciprocal)
			{
				result = Math.PI/2 - result;
			}

			if (hadNegatedArg)
			{
				result = -result;
			} 

			return result;
		}
		else {
			// Returning arg keeps the sign of a negative zero.
			return arg;
		}
		
	}

	public static double atan2(double y, double x) {
		// Compute atan2 ( V, U ) in Range [-PI, PI]
		double QuarterPi = Math.PI / 4.0;
		double ThreeQuarterPi = 3.0 * Math.PI / 4.0;
		double QuarterHalfPi = Math.PI / 2;
		
		if (Double.isNaN(y) || Double.isNaN(x)) {
			return Double.NaN;
		}
		else {
			// Handle special cases of U or V equals zero or infinite
			if (Double.isInfinite(y)) {
				if (y > 0) {
					if (Double.isInfinite(x)) {
						if (x > 0) {
							return QuarterPi;
						}
						else {
							return ThreeQuarterPi;
						}
					}
					else if (x != 0) {
						return Math.PI / 2.0;
					}
				}
				else {
					if (Double.isInfinite(x)) {
						if (x > 0) {
							return -QuarterPi;
						}
						else {
							return -ThreeQuarterPi;
						}
					}
					else if (x != 0) {
						return -QuarterHalfPi;
					}
				}
			}
			else if (y == 0) {
				if (x > 0) {
					// Returning y keeps the sign of a zero y.
					return y;
				}
				else if (x < 0) {
					return Math.PI;
				}
				else {
					// Both zero: return y, keeping its sign, rather than dividing zero by zero.
					return y;
				}
			}
			else {
				// V is finite and non-zero
				if (Double.isInfinite(x)) {
					if (x > 0) {
						if (y > 0) {
							return 0; // positive zero
						}
						else if (y < 0) {
							return -0.0;
						} // negative zero
					}
					else {
						if (y > 0) {
							return Math.PI;
						}
						else if (y < 0) {
							return -Math.PI;
						}
					}
				}
				else if (x == 0) {
					if (y > 0) {
						return Math.PI / 2.0;
					}
					else if (y < 0) {
						return -Math.PI / 2.0;
					}
				}
			}

			// Method variables
			double o2n = 0.0;

			// Use the ratio whose magnitude does not exceed one
			if (Math.abs(x) > Math.abs(y)) {
				o2n = atan(y / x);
			}
			else {
				o2n = atan(x / y);
				if (o2n < 0) {
					// When |y| >= |x|, atan(y/x) = +-PI/2 - atan(x/y), with the sign of x/y.
					o2n = (-QuarterHalfPi - o2n);
				}
				else {
					o2n = (QuarterHalfPi - o2n);
				}
			}
			// Convert the angle to the correct quadrant
			if (x < 0) {
				if (y < 0) {
					o2n = o2n - Math.PI;
				}
				else {
					o2n = o2n + Math.PI;
				}
			}
			return o2n;
		}
	}
}
