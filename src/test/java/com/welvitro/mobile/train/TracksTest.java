package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;
import org.pelbelix.android.MicroEmulatorActivity;

@RunWith(AppRunner.class)
@AppRunner.App("Init")
public class TracksTest {

	@Test
	public void aLineBecomesATrainAndTheNumbersPassedInOrderFinishTheLevel() {
		TrackScreen screen = GameTile.open("tracks", TrackScreen.class);
		Vector<String> sounds = new Vector<>();
		screen.frameClock = new SoundQueue() {
			public void enqueue(String sound) {
				sounds.add(sound);
			}
		};

		// A line drawn on the free level becomes a train that drives along it.
		draw(screen, 40, 150, 80, 190, 160, 270, 240, 350);
		RouteAnimation train = (RouteAnimation) screen.activeTrains.lastElement();
		int at = train.position;
		assertTrue(passes(train, 160, 270, 3));
		assertTrue(AppRunner.until(() -> train.position > at + 30, 3000));
		// A line that turns a corner keeps its straight legs, so the train follows it round the corner.
		draw(screen, 40, 150, 80, 150, 120, 150, 160, 150, 200, 150, 200, 200, 200, 250, 200, 300, 200, 350);
		RouteAnimation corner = (RouteAnimation) screen.activeTrains.lastElement();
		assertTrue(passes(corner, 120, 150, 3));
		assertTrue(passes(corner, 200, 270, 3));
		// A train on a steep line drawn down and to the right faces right, not backwards (mirrored).
		draw(screen, 150, 100, 160, 200, 170, 300, 180, 400);
		assertFalse(((RouteAnimation) screen.activeTrains.lastElement()).sprites[0].enabled);

		// The stars button opens level 1: numbers 1 to 10 in boxes, three at a time.
		AppRunner.tap(25, 25, 500);
		GameTile.await(() -> screen.levelIndex == 1);
		LabelKey[] boxes = boxes(screen);
		assertEquals("1", boxes[0].key);

		// A line past 2 alone takes nothing.
		int[] dir = { 1, 0, 0, 1, 1, 1, 1, -1 };
		int d = 0;
		while (near(boxes[1].groupId, boxes[1].slot, dir[d], dir[d + 1], boxes[0], 40)) {
			d += 2;
		}
		LabelKey two = boxes[1];
		draw(screen, two.groupId - 30 * dir[d], two.slot - 30 * dir[d + 1], two.groupId - 15 * dir[d], two.slot - 15 * dir[d + 1],
				two.groupId, two.slot, two.groupId + 15 * dir[d], two.slot + 15 * dir[d + 1], two.groupId + 30 * dir[d], two.slot + 30 * dir[d + 1]);
		assertTrue(AppRunner.until(() -> screen.activeTrains.isEmpty(), 30000));
		assertEquals(0, screen.clusterGenerator.getConsumedItems().size());

		// Lines through each page of boxes in order take all ten: match sounds, then a star.
		while (!screen.clusterGenerator.isExhausted()) {
			LabelKey[] page = boxes(screen);
			draw(screen, through(page));
			LabelKey last = page[page.length - 1];
			assertTrue(AppRunner.until(() -> screen.clusterGenerator.getConsumedItems().contains(last), 30000));
		}
		assertTrue(sounds.contains("sound/matched.ogg"));
		assertTrue(AppRunner.until(() -> sounds.contains("sound/matchedall.ogg"), 5000));
		// The star ends the level, which starts again from 1.
		assertTrue(AppRunner.until(() -> screen.clusterGenerator.getConsumedItems().isEmpty(), 15000));
		assertEquals("1", boxes(screen)[0].key);
	}

	/** A finger along the points, once the screen takes a new line. */
	private static void draw(TrackScreen screen, int... xy) {
		assertTrue(AppRunner.until(() -> !screen.renderer.ready && screen.activeTrains.size() < screen.maxTrackCount, 30000));
		int trains = screen.activeTrains.size();
		AppRunner.touch(MicroEmulatorActivity.T.getContentView(), xy);
		assertTrue(AppRunner.until(() -> screen.activeTrains.size() > trains, 1000));
	}

	/** The boxes waiting to be passed, once the screen has placed them. */
	private static LabelKey[] boxes(TrackScreen screen) {
		assertTrue(AppRunner.until(() -> {
			Vector v = screen.clusterGenerator.getPendingItems();
			return v.size() > 0 && !((LabelKey) v.lastElement()).enabled;
		}, 5000));
		Vector v = screen.clusterGenerator.getPendingItems();
		LabelKey[] boxes = new LabelKey[v.size()];
		v.copyInto(boxes);
		return boxes;
	}

	/**
	 * A line from box to box in 45-degree legs, which the smoothing of the train's path keeps, and on
	 * past the last box, since the line's ends are drawn out to the screen's edge.
	 */
	private static int[] through(LabelKey[] page) {
		int sx = page[0].groupId < 160 ? 1 : -1, sy = page[0].slot < 235 ? 1 : -1;
		Vector<Integer> xy = new Vector<>();
		xy.add(page[0].groupId - 40 * sx); xy.add(page[0].slot - 40 * sy);
		xy.add(page[0].groupId - 30 * sx); xy.add(page[0].slot - 30 * sy);
		for (LabelKey box : page) {
			int x0 = xy.get(xy.size() - 2), y0 = xy.get(xy.size() - 1), dx = box.groupId - x0, dy = box.slot - y0;
			boolean wide = Math.abs(dx) >= Math.abs(dy);
			int along = wide ? dx : dy, across = wide ? dy : dx, s = along < 0 ? -1 : 1;
			for (int t = 1; t >= -1; t -= 2) {
				int a = (Math.abs(along) + t * across) / 2;
				int wx = x0 + (wide ? s * a : t * a), wy = y0 + (wide ? t * a : s * a);
				if (wx > 10 && wx < 310 && wy > 10 && wy < 460 || t == -1) {
					xy.add(wx); xy.add(wy);
					break;
				}
			}
			xy.add(box.groupId); xy.add(box.slot);
		}
		int n = xy.size(), ex = Integer.signum(xy.get(n - 2) - xy.get(n - 4)), ey = Integer.signum(xy.get(n - 1) - xy.get(n - 3));
		for (int k = 20; k <= 30; k += 10) {
			xy.add(xy.get(n - 2) + k * ex); xy.add(xy.get(n - 1) + k * ey);
		}
		return xy.stream().mapToInt(Integer::intValue).toArray();
	}

	/** Whether the train's path comes within r of (x, y). */
	private static boolean passes(RouteAnimation train, int x, int y, int r) {
		for (int i = 0; i < train.path.count; i++) {
			if (Math.abs(train.path.xs[i] - x) <= r && Math.abs(train.path.ys[i] - y) <= r) {
				return true;
			}
		}
		return false;
	}

	/** Whether the line through (x, y) in direction (dx, dy) comes within r of the box. */
	private static boolean near(int x, int y, int dx, int dy, LabelKey box, int r) {
		for (int t = -600; t <= 600; t++) {
			if (Math.abs(x + t * dx - box.groupId) < r && Math.abs(y + t * dy - box.slot) < r) {
				return true;
			}
		}
		return false;
	}
}
