package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpotPolygonTest {

	@Test
	public void aPointIsInsideOnlyWithinTheOutlineEvenInANotch() {
		// A U shape: two arms joined at the bottom, the notch between them open at the top.
		Polygon u = new Polygon(new int[] { 0, 0, 30, 0, 30, 60, 70, 60, 70, 0, 100, 0, 100, 100, 0, 100 });
		assertTrue(u.containsPoint(15, 50)); // left arm
		assertTrue(u.containsPoint(85, 30)); // right arm
		assertTrue(u.containsPoint(50, 80)); // the base
		assertFalse(u.containsPoint(50, 30)); // the notch
		assertFalse(u.containsPoint(120, 50));
		assertFalse(u.containsPoint(50, -5));
	}

	@Test
	public void nearMeansWithinHalfThePaddingOfTheMiddleAndScalingStartsFromTheOutline() {
		Polygon p = new Polygon(new int[] { 100, 100, 200, 100, 200, 200 });
		assertTrue(p.nearPoint(160, 140, 40));
		assertFalse(p.nearPoint(180, 150, 40));
		p.scale(0.5f);
		assertTrue(p.containsPoint(90, 60));
		assertFalse(p.containsPoint(180, 160));
		Rect3 b = p.copy().scale(0.5f).getBounds(0);
		assertEquals(50, b.left); // a copy is scaled from the outline, not from the scaled polygon
		assertEquals(50, b.width);
	}
}
