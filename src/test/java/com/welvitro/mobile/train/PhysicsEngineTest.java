package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;

import org.junit.Test;

/** The rules of the physics world that the bricks games rest on, set up as BricksScreen.start and createBlock do. */
public class PhysicsEngineTest {

	/** A world with gravity and a ground segment at y = 0, as BricksScreen.start builds it. */
	private static ContactFactory world() {
		ContactFactory w = new ContactFactory(new Vec2(0.0f, -9.8f), true);
		w.setWarmStarting(false);
		w.setContinuousPhysics(false);
		Polygon2 ground = new Polygon2();
		ground.setAsSegment(new Vec2(-7.5f, 0.0f), new Vec2(7.5f, 0.0f));
		w.createBody(new MotionState()).createFixture(ground, 0.0f);
		return w;
	}

	/** A dynamic block at x, y, with the fixture settings of createBlock. */
	private static PhysicsBody block(ContactFactory w, Effect shape, float x, float y) {
		MotionState def = new MotionState();
		def.layer = 2;
		def.position.setXY(x, y);
		PhysicsBody b = w.createBody(def);
		RenderSettings fixture = new RenderSettings();
		fixture.layer = shape;
		fixture.density = 1000.0f;
		fixture.offset = 0.01f;
		fixture.smoothing = 0.3f;
		b.createFixture(fixture);
		return b;
	}

	private static Polygon2 box() {
		Polygon2 p = new Polygon2();
		p.setAsBox(1.0f, 1.0f);
		return p;
	}

	private static CircleShape ball() {
		CircleShape c = new CircleShape();
		c.weight = 1.0f;
		return c;
	}

	/** Steps as FrameLoop2 does, 1/50 s a step; returns whether body was awake at any step. */
	private static boolean run(ContactFactory w, int steps, PhysicsBody body) {
		boolean awake = false;
		for (int i = 0; i < steps; i++) {
			w.step(1.0f / 50, 8, 5);
			w.clearForces();
			awake |= body.isAwake();
		}
		return awake;
	}

	@Test
	public void aBoxFallsUnderGravityRestsOnTheGroundAndFallsAsleep() {
		ContactFactory w = world();
		PhysicsBody b = block(w, box(), 0.0f, 5.0f);

		run(w, 20, b);
		// Free fall: 20 steps of 1/50 s drop it g dt^2 * 20 * 21 / 2 = 0.82.
		assertEquals(4.18f, b.getPosition().coordY, 0.02f);

		run(w, 150, b);
		assertEquals(1.0f, b.getPosition().coordY, 0.02f);
		assertEquals(0.0f, b.getPosition().coordX, 0.001f);
		assertFalse(b.isAwake());

		// A push wakes it.
		b.applyImpulse(new Vec2(0.0f, 1.0f), b.getPosition());
		assertTrue(b.isAwake());
	}

	@Test
	public void aBoxDroppedOnASleepingBoxWakesItAndRestsOnTop() {
		ContactFactory w = world();
		PhysicsBody lower = block(w, box(), 0.0f, 1.5f);
		run(w, 150, lower);
		assertFalse(lower.isAwake());

		PhysicsBody upper = block(w, box(), 0.0f, 6.0f);
		assertTrue(run(w, 200, lower));

		assertEquals(1.0f, lower.getPosition().coordY, 0.02f);
		assertEquals(3.0f, upper.getPosition().coordY, 0.03f);
		assertFalse(lower.isAwake());
		assertFalse(upper.isAwake());
	}

	@Test
	public void ballsAndBoxesRestOnEachOther() {
		ContactFactory w = world();
		// ground/ball: polygon-circle; ball/ball: circle-circle; ball/box: a circle made before the
		// polygon, so the pair comes circle first and the polygon must become fixture A.
		PhysicsBody bottom = block(w, ball(), 0.0f, 1.5f);
		PhysicsBody middle = block(w, ball(), 0.0f, 4.0f);
		PhysicsBody top = block(w, box(), 0.0f, 7.0f);
		run(w, 250, top);

		assertEquals(1.0f, bottom.getPosition().coordY, 0.02f);
		assertEquals(3.0f, middle.getPosition().coordY, 0.03f);
		assertEquals(5.0f, top.getPosition().coordY, 0.04f);
	}

	private static AABB square(float x, float y, float size) {
		AABB a = new AABB();
		a.min.setXY(x, y);
		a.max.setXY(x + size, y + size);
		return a;
	}

	private static String found(DynamicTree tree, AABB area) {
		final TreeSet<Object> hits = new TreeSet<Object>();
		tree.query(new ItemFilter() {
			public boolean accept(BaseWidget item) {
				hits.add(item.data);
				return true;
			}
		}, area);
		return hits.toString();
	}

	@Test
	public void theTreeFindsTheBoxesThatOverlapAnArea() {
		// 16 unit boxes on a 4x4 grid, 3 apart: box i at (3 * (i % 4), 3 * (i / 4)).
		DynamicTree tree = new DynamicTree();
		BaseWidget[] proxies = new BaseWidget[16];
		for (int i = 0; i < 16; i++) {
			proxies[i] = tree.createProxy(square(3 * (i % 4), 3 * (i / 4), 1.0f), Integer.valueOf(i));
		}
		assertEquals("[5]", found(tree, square(3.4f, 3.4f, 0.2f)));
		assertEquals("[0, 1, 4, 5]", found(tree, square(0.5f, 0.5f, 3.0f)));
		assertEquals("[]", found(tree, square(1.5f, 1.5f, 1.0f)));
		assertEquals(7, tree.getUserData(proxies[7].x));

		// A small move stays inside the widened box; a long one takes the box along.
		assertFalse(tree.moveProxy(proxies[5], square(3.05f, 3.0f, 1.0f), new Vec2(0.05f, 0.0f)));
		assertTrue(tree.moveProxy(proxies[5], square(20.0f, 20.0f, 1.0f), new Vec2(17.0f, 17.0f)));
		assertEquals("[]", found(tree, square(3.4f, 3.4f, 0.2f)));
		assertEquals("[5]", found(tree, square(20.5f, 20.5f, 0.2f)));

		// Removed leaves are no longer found, the others still are.
		for (int i = 0; i < 16; i += 2) {
			tree.destroyProxy(proxies[i]);
		}
		assertEquals("[1, 3, 7, 9, 11, 13, 15]", found(tree, square(-1.0f, -1.0f, 12.0f)));
	}
}
