/*
 * Turns a flat x,y,z control-point buffer into a sampled uniform cubic B-spline polyline. The
 * constructor calls initControlPoints, which stores the resolution in the inherited size field and
 * a padded copy of the points in the inherited values field. getValues then walks each four-point
 * window of that copy through evaluateSegment, which weights the points with basis, and returns a
 * new flat x,y,z array.
 */
package com.welvitro.mobile.train;

class BSplineCurve extends VertexHolder
{

	BSplineCurve(double[] vertexBuffer2D, int curveResolution)
	{
		initControlPoints(vertexBuffer2D, curveResolution);
	}

	/**
	 * Sums control points prevSegmentIndex-2 through prevSegmentIndex+1, each weighted by basis(k,
	 * t), and writes the x,y,z result at targetWriteIndex, so prevSegmentIndex must be at least 2
	 * and at most the point count minus 2.
	 */
	private void evaluateSegment(int prevSegmentIndex, double t, double aPoints[], double[] target, int targetWriteIndex)
	{
		double pX = 0.0D;
		double pY = 0.0D;
		double pZ = 0.0D;

		int idx = (prevSegmentIndex - 2) * 3;
		for (int k = -2; k <= 1; k++)
		{
			double value = basis(k, t);
			pX += aPoints[idx++] * value;
			pY += aPoints[idx++] * value;
			pZ += aPoints[idx++] * value;
		}

		target[(targetWriteIndex + 0)] = pX;
		target[(targetWriteIndex + 1)] = pY;
		target[(targetWriteIndex + 2)] = pZ;
	}

	double[] getValues()
	{
		int segmentCount = values.length / 3;

		// Each of the point count minus 3 windows gives size samples, plus one shared start
		// sample; for example 2 input points pad to 6, so resolution 10 gives 3*10+1 = 31
		// vertices.
		int outputLengthVertices = (segmentCount - 3) * size + 1;

		double[] output = new double[outputLengthVertices * 3];

		int writeIdx = 0;

		// t = 0 is written once here, and the loop starts each window at t = 1, because a window's
		// t = 1 point equals the next window's t = 0 point, so no vertex repeats.
		evaluateSegment(2, 0.0D, values, output, writeIdx);
		writeIdx += 3;

		for (int segment = 2; segment < segmentCount - 1; segment++)
		{
			for (int t = 1; t <= size; t++)
			{
				double tF = (double) t / size;
				evaluateSegment(segment, tF, values, output, writeIdx);
				writeIdx += 3;
			}
		}

		return output;
	}

	protected void initControlPoints(double values2[], int curveResolution)
	{
		size = curveResolution;

		// Two extra points (6 doubles) go on each end, so the first and last input points each
		// appear three times in a row; since the weights at t = 0 are 1/6, 4/6 and 1/6, the curve
		// then starts and ends exactly on them.
		values = new double[values2.length + 12];
		System.arraycopy(values2, 0, values, 6, values2.length);

		values[0] = values[(6 + 0)];
		values[1] = values[(6 + 1)];
		values[2] = values[(6 + 2)];

		values[3] = values[6];
		values[4] = values[(6 + 1)];
		values[5] = values[(6 + 2)];

		values[(values.length - 3)] = values[(values.length - 9)];
		values[(values.length - 2)] = values[(values.length - 8)];
		values[(values.length - 1)] = values[(values.length - 7)];

		values[(values.length - 6)] = values[(values.length - 9)];
		values[(values.length - 5)] = values[(values.length - 8)];
		values[(values.length - 4)] = values[(values.length - 7)];
	}

	/**
	 * Gives the uniform cubic B-spline weight for the point at offset diff in the window; for any
	 * t in [0,1] the four weights sum to 1, and any diff other than -2, -1 or 0 takes the t cubed
	 * branch.
	 */
	protected double basis(int diff, double t)
	{
		double basis;
		if (diff == -2)
		{
			basis = ((-t + 3.0D) * t - 3.0D) * t + 1.0D;
			basis /= 6.0D;
		}
		else if (diff == -1)
		{
			basis = (3.0D * t - 6.0D) * t * t + 4.0D;
			basis /= 6.0D;
		}
		else if (diff == 0)
		{
			basis = ((-3.0D * t + 3.0D) * t + 3.0D) * t + 1.0D;
			basis /= 6.0D;
		}
		else
		{
			basis = t * t * t;
			basis /= 6.0D;
		}
		return basis;
	}
}
