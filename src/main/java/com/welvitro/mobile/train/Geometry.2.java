package com.welvitro.mobile.train;

public final class Geometry {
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
