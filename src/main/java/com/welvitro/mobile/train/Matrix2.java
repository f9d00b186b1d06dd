/*
 * A 2x2 float matrix stored as two column vectors, with static vector transforms and in-place
 * copy, inverse and rotation.
 */
package com.welvitro.mobile.train;

public class Matrix2 {
	public final Vec2 column0 = new Vec2();
	public final Vec2 column1 = new Vec2();

	// result may be the same object as v.
	public static final void transform(Matrix2 a, Vec2 v, Vec2 result) {
		// y goes into a local first, so writing result.coordX can't change v before it is read
		// when result aliases v.
		float y = (a.column0.coordY * v.coordX) + (a.column1.coordY * v.coordY);
		result.coordX = (a.column0.coordX * v.coordX) + (a.column1.coordX * v.coordY);
		result.coordY = y;
	}

	// result may be the same object as v.
	public static final void transformRow(Matrix2 a, Vec2 v, Vec2 result) {
		// x is held in a local for the same aliasing reason as in transform.
		float x = (v.coordX * a.column0.coordX) + (v.coordY * a.column0.coordY);
		result.coordY = (v.coordX * a.column1.coordX) + (v.coordY * a.column1.coordY);
		result.coordX = x;
	}

	// The resulting Matrix2 is this one.
	public final Matrix2 copyFrom(Matrix2 m) {
		this.column0.coordX = m.column0.coordX;
		this.column0.coordY = m.column0.coordY;
		this.column1.coordX = m.column1.coordX;
		this.column1.coordY = m.column1.coordY;
		return this;
	}

	// The resulting Matrix2 is this one.
	public final Matrix2 invert() {
		float a = column0.coordX;
		float b = column1.coordX;
		float c = column0.coordY;
		float d = column1.coordY;
		// When the determinant is zero, det stays 0, so every entry becomes 0 instead of dividing
		// by zero.
		float det = a * d - b * c;
		if (0.0f != det) {
			det = 1.0f / det;
		}

		// The inverse is the adjugate scaled by 1/det: the diagonal entries swap and the
		// off-diagonal entries change sign.
		column0.coordX = det * d;
		column1.coordX = -det * b;
		column0.coordY = -det * c;
		column1.coordY = det * a;
		return this;
	}

	public final void setRotation(float angle) {
		// Builds the rotation [c -s; s c], with cosine from a lookup and sine from FastMath.sin.
		float c = FastMath.cosLookup(angle);
		float s = FastMath.sin(angle);
		column0.coordX = c;
		column1.coordX = -s;
		column0.coordY = s;
		column1.coordY = c;
	}

	@Override
	public String toString() {
		// Prints the matrix by rows, one row per line.
		String res = "";
		res += "[" + column0.coordX + "," + column1.coordX + "]\n";
		res += "[" + column0.coordY + "," + column1.coordY + "]";
		return res;
	}
}
