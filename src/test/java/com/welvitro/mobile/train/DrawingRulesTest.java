/*
 * Plain unit tests that need no running app, covering how an axis maps and widens its range, both
 * polygon fillers on a concave shape, a matrix inverse and transpose, and the two interpolators.
 * The fillers draw into a recording Graphics, and assertCovers sums the recorded triangles' areas.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class DrawingRulesTest {

	@Test
	public void anAxisMapsValuesOntoItsPixelsAndWidensToItsDataSnappedToSteps() {
		Axis a = new Axis(0, 100);
		a.start = 50;
		a.end = a.usedEnd = 450;
		// Over 0..100 on pixels 50..450, one unit is 4 pixels, so 25 gives 50 + 100 = 150;
		// vertical counts back from the end, 450 - 100 = 350; vertical and reversed gives 150
		// again.
		assertEquals(150, a.toPixel(25));
		a.vertical = true; // grows upward, from the end
		assertEquals(350, a.toPixel(25));
		a.reversed = true;
		assertEquals(150, a.toPixel(25));
		assertEquals(25.0, a.toPercent(25), 1e-9);

		ChartSeries3 plot = new ChartSeries3();
		plot.defaultAxis = new Axis();
		plot.valueAxis = new Axis();
		plot.valueAxis.snapMax = true;
		plot.valueAxis.steps = new double[] {0, 5, 10};
		plot.addItem(new DataSeries(new double[] {3, -2, 4}));
		// Three values sit at x 0, 1 and 2, so the x axis ends at 2.
		assertEquals(2.0, plot.defaultAxis.max, 0); // the last x
		assertEquals(5.0, plot.valueAxis.max, 0); // 4, snapped up to the next step
		assertEquals(-2.0, plot.valueAxis.min, 0); // no snap asked below
	}

	/** A U open to the right: 40x40 less the 30x20 notch, so 1000 units of area. */
	@Test
	public void bothPolygonFillersCoverAConcavePolygonWithTrianglesAndLeaveItsNotch() throws Exception {
		int[] xs = {0, 40, 40, 10, 10, 40, 40, 0}, ys = {0, 0, 10, 10, 30, 30, 40, 40};
		Vector triangles = new Vector();
		PolygonFiller.fillPolygon(recorder(triangles), xs, ys);
		assertCovers(triangles, 1000);

		triangles.removeAllElements();
		// The wrapping constructor is taken by reflection with its access check turned off, so the
		// triangulator draws through the same recorder.
		Constructor<com.sun.lwuit.Graphics> lwuit = com.sun.lwuit.Graphics.class.getDeclaredConstructor(Graphics.class);
		lwuit.setAccessible(true);
		PolygonTriangulator.triangulate(lwuit.newInstance(recorder(triangles)), xs, ys);
		assertCovers(triangles, 1000);
	}

	private static Graphics recorder(final Vector triangles) {
		return new Graphics() {
			public Font getFont() {
				return null;
			}

			// Each triangle is kept as x1, y1, x2, y2, x3, y3, the order assertCovers reads.
			public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
				triangles.addElement(new int[] {x1, y1, x2, y2, x3, y3});
			}
		};
	}

	private static void assertCovers(Vector triangles, int area) {
		int twice = 0;
		for (int i = 0; i < triangles.size(); i++) {
			int[] t = (int[]) triangles.elementAt(i);
			// The cross product of two edges is twice the triangle's area, which keeps the sum in
			// integers. Here 40*40 - 30*20 = 1000, so the total must be 2000. Point (25, 20) lies
			// inside the notch, so no triangle may contain it.
			twice += Math.abs((t[2] - t[0]) * (t[5] - t[1]) - (t[4] - t[0]) * (t[3] - t[1]));
			assertFalse(Geometry.pointInTriangle(25, 20, t[0], t[1], t[2], t[3], t[4], t[5]));
		}
		assertEquals(2 * area, twice);
	}

	@Test
	public void aMatrixTimesItsInverseIsTheIdentity() {
		double[][] v = {{2, 0, 1}, {1, 3, 2}, {1, 1, 2}};
		Matrix m = new Matrix(3, 3);
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
				m.set(r, c, v[r][c]);
		// The matrix's determinant is 2*(6-2) + 1*(1-3) = 6, which is not zero, so the inverse
		// exists and the product must be the identity within 1e-9.
		Matrix id = m.multiply(m.invert());
		Matrix t = m.transpose();
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++) {
				assertEquals(r == c ? 1.0 : 0.0, id.get(r, c), 1e-9);
				assertEquals(v[c][r], t.get(r, c), 0);
			}
	}

	@Test
	public void interpolatorsPassThroughTheValuesAndRunBetweenThem() {
		float[] v = {0, 10, 40};
		// With three values over 0..1, each segment is 0.5 wide: 0.25 lies halfway from 0 to 10,
		// giving 5, and 0.75 lies halfway from 10 to 40, giving 25.
		Interpolator linear = SharedServices.sharedRecords;
		assertEquals(0f, linear.interpolate(0f, v, 3), 1e-4f);
		assertEquals(5f, linear.interpolate(0.25f, v, 3), 1e-4f);
		assertEquals(25f, linear.interpolate(0.75f, v, 3), 1e-4f);
		assertEquals(40f, linear.interpolate(1f, v, 3), 1e-4f);

		Interpolator cubic = SharedServices.sharedTable;
		// The cubic must still pass through each value exactly, at t 0, 0.5 and 1.
		assertEquals(0f, cubic.interpolate(0f, v, 3), 1e-4f);
		assertEquals(10f, cubic.interpolate(0.5f, v, 3), 1e-4f);
		assertEquals(40f, cubic.interpolate(1f, v, 3), 1e-4f);
		// On evenly rising values the curve runs straight between the inner points.
		assertEquals(15f, cubic.interpolate(0.5f, new float[] {0, 10, 20, 30}, 4), 1e-4f);
	}
}
