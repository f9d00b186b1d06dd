/*
 * Exercises ListPager directly, without the app runner. configure builds the numbered targets and
 * splits them into pages. take consumes a target only after its page has been placed, and
 * consumeRefilled reports each new page once. The place helper marks a page as placed by clearing
 * the enabled flag of each pending item.
 */
package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The boxes of the tracks levels: pages of targets taken one at a time. */
public class ListPagerTest {

	@Test
	public void onlyThePlacedTopBoxIsTakenAndEachEmptyPageBringsTheNext() {
		ListPager boxes = new ListPager();
		// Ten targets, step 1, pages of three, taken in order.
		boxes.configure(10, 1, 3, true, (Vector) null);
		assertEquals("[1, 2, 3]", boxes.getPendingItems().toString());
		assertTrue(boxes.consumeRefilled());
		assertFalse(boxes.take("1")); // not placed on the screen yet
		place(boxes);
		// In order, 2 is refused while 1 is still the top box.
		assertFalse(boxes.take("2"));
		assertTrue(boxes.take("1"));
		assertTrue(boxes.take("2"));
		// No refill yet, because 3 is still on the page.
		assertFalse(boxes.consumeRefilled());
		assertTrue(boxes.take("3"));
		// Taking the last box brings the page [4, 5, 6] and flags the refill once.
		assertTrue(boxes.consumeRefilled());
		assertEquals("[4, 5, 6]", boxes.getPendingItems().toString());
		// The pages 4–6, 7–9 and 10 are taken, and only the last take exhausts the pager.
		for (int i = 4; i <= 10; i++) {
			assertFalse(boxes.isExhausted());
			place(boxes);
			assertTrue(boxes.take("" + i));
		}
		assertTrue(boxes.isExhausted());
		assertEquals(0, boxes.getPendingItems().size());

		// Starts over with the same settings and clears the taken list.
		boxes.reconfigure();
		assertEquals("[1, 2, 3]", boxes.getPendingItems().toString());
		assertEquals(0, boxes.getConsumedItems().size());
	}

	@Test
	public void stepsListsAndAnyOrder() {
		ListPager boxes = new ListPager();
		boxes.configure(10, 3, 5, true, (Vector) null);
		// Step 3 from 1 up to 10 gives four targets, which fit in one page of five.
		assertEquals("[1, 4, 7, 10]", boxes.getPendingItems().toString());
		boxes.configure(3000, 1, 2, true, new String[] { "2", "4", "6" });
		// The given list replaces the counted targets, and a page size of two cuts it to [2, 4].
		assertEquals("[2, 4]", boxes.getPendingItems().toString());
		boxes.configure(10, 1, 3, false, (Vector) null);
		place(boxes);
		// Without order, any placed box can be taken, but only once.
		assertTrue(boxes.take("3"));
		assertFalse(boxes.take("3"));
		assertTrue(boxes.take("1"));
		assertEquals("[2]", boxes.getPendingItems().toString());
	}

	/** The screen places the boxes of a new page, which makes them ready to be taken. */
	private static void place(ListPager boxes) {
		Vector v = boxes.getPendingItems();
		for (int i = 0; i < v.size(); i++) {
			((LabelKey) v.elementAt(i)).enabled = false;
		}
	}
}
