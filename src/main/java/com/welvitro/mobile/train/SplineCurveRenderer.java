/*
 * Draws a series of pixel points, row 0 holding x and row 1 y, as one of three shapes chosen by
 * owner.flags: a parametric cubic spline, a uniform cubic B-spline or a least-squares line. The
 * two curve forms sample each segment samplesPerSegment times into integer point arrays. If
 * owner.listener is set, they pass those points with two closing vertices to its fillPolygon, then
 * draw the polyline through owner.owner.
 */
package com.welvitro.mobile.train;

public class SplineCurveRenderer extends ChartPlotter {
	public int samplesPerSegment = 24;

	/**
	 * Horner form of a + b*x + c*x^2 + d*x^3.
	 */
	private float evalCubic(float a, float b, float c, float d, float x) {
		return (((d * x) + c) * x + b) * x + a;
	}

	/**
	 * Uniform cubic B-spline weights for the control points at offsets -2 to 1 from a segment. For
	 * x in 0..1 they sum to 1; at x = 0 they are 1/6, 4/6, 1/6 and 0.
	 */
	private float bSplineBasis(int i, float x) {
		switch (i) {
		case -2:
			return ((((-x + 3) * x) - 3) * x + 1) / 6;
		case -1:
			return (((3 * x) - 6) * x * x + 4) / 6;
		case 0:
			return ((((-3 * x + 3) * x) + 3) * x + 1) / 6f;
		case 1:
			return x * x * x / 6f;
		}
		return 0f;
	}

	private void renderLeastSquares(DrawTarget g, int[][] cachedPixels,
			DataSeries2 owner) {
		// Each row of x is [1, xk], so row 0 of the solution is the intercept and row 1 the slope.
		int pointCount = cachedPixels[0].length;
		Matrix x = new Matrix(pointCount, 2);
		Matrix y = new Matrix(pointCount, 1);
		for (int k = 0; k < pointCount; k++) {
			for (int power = 0; power <= 1; power++) {
				x.set(k, power,
						MathUtil.power(cachedPixels[0][k], power));
			}
			y.set(k, 0, cachedPixels[1][k]);
		}

		// (X^T X)^-1 X^T y gives intercept and slope of the fitted line
		Matrix t = x.transpose();
		Matrix coefficients = t.multiply(x).invert().multiply(t).multiply(y);

		double slope = coefficients.get(1,0);
		double intercept = coefficients.get(0,0);
		// The fitted line is drawn only across the x span from the first point to the last.
		int x0 = cachedPixels[0][0];
		int y0 = MathUtil.round(x0 * slope + intercept);
		int x1 = cachedPixels[0][pointCount - 1];
		int y1 = MathUtil.round(x1 * slope + intercept);
		owner.owner.drawLine(g, x0, y0, x1, y1);
	}

	/**
	 * seg must lie in 2..length - 2 so that offsets -2..1 stay inside the arrays; the sums are
	 * rounded to pixels.
	 */
	private int[] sampleBSpline(int seg, float t, int[][] cachedPixels) {
		float x = 0;
		float y = 0;
		for (int k = -2; k <= 1; k++) {
			x += bSplineBasis(k, t) * cachedPixels[0][seg + k];
			y += bSplineBasis(k, t) * cachedPixels[1][seg + k];
		}
		return new int[] { MathUtil.round(x), MathUtil.round(y) };
	}

	private float[][] computeSplineCoefficients(int n, int[] p) {
		float D[] = new float[n + 1]; // Diagonal coefficients
		float R[] = new float[n + 1]; // Right hand side coefficients
		float C[] = new float[n + 1]; // Control coeffients
		// initialise confficients matrix
		D[0] = 1 / 2f;
		for (int i = 1; i < n; i++) {
			D[i] = 1 / (4 - D[i - 1]);
		}
		D[n] = 1 / (2 - D[n - 1]);

		// initialise right hand side
		R[0] = 3 * (p[1] - p[0]) * D[0];
		for (int i = 1; i < n; i++) {
			R[i] = (3 * (p[i + 1] - p[i - 1]) - R[i - 1]) * D[i];
		}
		R[n] = (3 * (p[n] - p[n - 1]) - R[n - 1]) * D[n];

		// do back-substitution
		C[n] = R[n];
		for (int i = n - 1; i >= 0; i--) {
			C[i] = R[i] - D[i] * C[i + 1];
		}

		float[][] coef = new float[4][n];
		for (int i = 0; i < n; i++) {
			coef[0][i] = p[i];
			coef[1][i] = C[i];
			coef[2][i] = 3 * (p[i + 1] - p[i]) - 2 * C[i] - C[i + 1];
			coef[3][i] = 2 * (p[i] - p[i + 1]) + C[i] + C[i + 1];
		}
		return coef;
	}

	private void renderBSpline(DrawTarget g, int[][] cachedPixels,
			DataSeries2 owner) {
		// The first and last points are repeated as padding so the curve reaches both ends. N
		// points give N + 2 controls, N - 1 segments and (N - 1) * samplesPerSegment + 1 samples,
		// plus two spare slots for the fill's closing vertices.
		int[][] ctrl = new int[2][cachedPixels[0].length + 2];
		for (int i = 0; i < cachedPixels[0].length; i++) {
			ctrl[0][i + 1] = cachedPixels[0][i];
			ctrl[1][i + 1] = cachedPixels[1][i];
		}
		ctrl[0][0] = ctrl[0][1];
		ctrl[1][0] = ctrl[1][1];
		ctrl[0][ctrl[0].length - 1] = cachedPixels[0][cachedPixels[0].length - 1];
		ctrl[1][ctrl[0].length - 1] = cachedPixels[1][cachedPixels[0].length - 1];
		int[] values = new int[(ctrl[0].length - 3) * samplesPerSegment + 1 + 2];
		int[] xpoints2 = new int[(ctrl[0].length - 3) * samplesPerSegment + 1 + 2];
		new Polyline();
		int j = 0;
		int[] p = sampleBSpline(2, 0, ctrl);
		values[j] = p[0];
		xpoints2[j] = p[1];
		j++;
		for (int i = 2; i < ctrl[0].length - 1; i++) {
			for (int s = 1; s <= samplesPerSegment; s++) {
				p = sampleBSpline(i, (float) s / samplesPerSegment, ctrl);
				values[j] = p[0];
				xpoints2[j] = p[1];
				j++;
			}
		}

		if (owner.listener != null) {
			values[j + 1] = values[0];
			xpoints2[j + 1] = this.cachedPixels[1][0];
			values[j] = values[j - 1];
			xpoints2[j] = this.cachedPixels[1][1];
			owner.listener.fillPolygon(g, values, xpoints2, 2 + j);
		}
		// After the fill, the first and last polyline vertices are set to the exact end data
		// points.
		values[0] = ctrl[0][0];
		xpoints2[0] = ctrl[1][0];
		values[j - 1] = ctrl[0][ctrl[0].length - 1];
		xpoints2[j - 1] = ctrl[1][ctrl[1].length - 1];
		owner.owner.drawPolyline(g, values, xpoints2, j);

	}

	private void renderCubicSpline(DrawTarget g, int[][] cachedPixels,
			DataSeries2 owner) {
		// x and y are splined separately against the point index, so the curve may turn back on
		// itself in x.
		float[][] coefs = computeSplineCoefficients(cachedPixels[0].length - 1,
				cachedPixels[0]);
		float[][] ycoef = computeSplineCoefficients(cachedPixels[1].length - 1,
				cachedPixels[1]);
		int[] values = new int[coefs[0].length * samplesPerSegment + 1 + 2];
		int[] xpoints2 = new int[coefs[0].length * samplesPerSegment + 1 + 2];
		values[0] = MathUtil.round(evalCubic(coefs[0][0], coefs[1][0],
				coefs[2][0], coefs[3][0], 0));
		xpoints2[0] = MathUtil.round(evalCubic(ycoef[0][0], ycoef[1][0],
				ycoef[2][0], ycoef[3][0], 0));
		int j = 1;
		for (int i = 0; i < coefs[0].length; i++) {
			for (int s = 1; s <= samplesPerSegment; s++) {
				float x = (float) s / samplesPerSegment;
				float f = evalCubic(coefs[0][i], coefs[1][i], coefs[2][i],
						coefs[3][i], x);
				float d = evalCubic(ycoef[0][i], ycoef[1][i], ycoef[2][i],
						ycoef[3][i], x);
				values[j] = MathUtil.round(f);
				xpoints2[j] = MathUtil.round(d);
				j++;
			}
		}
		if (owner.listener != null) {
			values[j + 1] = this.cachedPixels[0][0];
			xpoints2[j + 1] = this.cachedPixels[1][0];
			values[j] = this.cachedPixels[0][1];
			xpoints2[j] = this.cachedPixels[1][1];
			owner.listener.fillPolygon(g, values, xpoints2, 2 + j);
		}
		// After the fill, the start vertex is reset to the exact first data point.
		values[0] = cachedPixels[0][0];
		xpoints2[0] = cachedPixels[1][0];
		owner.owner.drawPolyline(g, values, xpoints2, j);
	}

	@Override
	protected void paintPixelSeries(DrawTarget g, int[][] cachedPixels2,
			DataSeries2 owner) {
		// Both an x row and a y row, and at least two points, are needed. A flags value other than
		// 1 to 3 draws nothing.
		if (cachedPixels2.length > 1 && cachedPixels2[0].length > 1) {
			// 1: cubic spline, 2: B-spline, 3: least squares line
			if (owner.flags == 1)
				renderCubicSpline(g, cachedPixels2, owner);
			if (owner.flags == 2)
				renderBSpline(g, cachedPixels2, owner);
			if (owner.flags == 3)
				renderLeastSquares(g, cachedPixels2, owner);
		}
	}
}
