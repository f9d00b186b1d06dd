/*
 * Builds 20 by 20 white pages with black lines and runs ZoneLabeler.analyze on each. It checks,
 * through getArea and getAreaAt, which pixels share a region, the bounds of the region and its row
 * runs. A pixel on a line belongs to no region and gives -1.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The regions the finger-paint fill finds between a page's outlines. */
public class ZoneLabelerTest {

	private static final int WHITE = 0xFFFFFFFF, BLACK = 0xFF000000, LIGHT = 0xFFE6E6E6;

	@Test
	public void aTapInsideARingFillsTheRingsInsideUpToItsLine() {
		int[] page = page(20, 20);
		for (int i = 5; i <= 14; i++) {
			// Draws a one-pixel square ring on rows 5 and 14 and columns 5 and 14, from 5 to 14
			// each, which leaves pixels 6 to 13 inside.
			page[5 * 20 + i] = page[14 * 20 + i] = page[i * 20 + 5] = page[i * 20 + 14] = BLACK;
		}
		ZoneLabeler zones = new ZoneLabeler();
		zones.analyze(page, 20, 20, LIGHT, LIGHT);

		ItemGroup inside = zones.getArea(9, 9);
		assertEquals(6, inside.screenState.left);
		assertEquals(6, inside.screenState.top);
		assertEquals(13, inside.screenState.right);
		assertEquals(13, inside.screenState.bottom);
		// Rows 6 to 13 make eight rows, and each row is one run.
		assertEquals(8, inside.items.size());
		for (int i = 0; i < inside.items.size(); i++) {
			RunSegment run = (RunSegment) inside.items.elementAt(i);
			assertEquals(6, run.startX);
			assertEquals(15, run.endX); // its fill row, 6 to 14, ends on the line
		}
		assertEquals(-1, zones.getAreaAt(5, 9));
		assertNotEquals(zones.getAreaAt(9, 9), zones.getAreaAt(2, 9));
		ItemGroup outside = zones.getArea(2, 9);
		assertEquals(0, outside.screenState.left);
		assertEquals(19, outside.screenState.right);
		assertEquals(zones.getAreaAt(2, 9), zones.getAreaAt(17, 9));
	}

	@Test
	public void twoArmsThatMeetBelowAreOneRegion() {
		int[] page = page(20, 20);
		// A wall at column 10 covers rows 0 to 14, so rows 15 to 19 stay open and join the left
		// half to the right half below it.
		for (int y = 0; y < 15; y++) {
			page[y * 20 + 10] = BLACK;
		}
		ZoneLabeler zones = new ZoneLabeler();
		zones.analyze(page, 20, 20, LIGHT, LIGHT);
		assertEquals(zones.getAreaAt(2, 2), zones.getAreaAt(17, 2));
		ItemGroup all = zones.getArea(2, 2);
		assertEquals(0, all.screenState.left);
		assertEquals(19, all.screenState.right);
		assertEquals(19, all.screenState.bottom);
		assertTrue(zones.getAreaAt(10, 2) == -1);
	}

	private static int[] page(int w, int h) {
		int[] page = new int[w * h];
		java.util.Arrays.fill(page, WHITE);
		return page;
	}
}
