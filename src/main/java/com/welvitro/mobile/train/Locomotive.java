/*
 * Holds one locomotive's mutable state. The constructor creates every slot and each vector and
 * matrix once, and these final references never change, so updates must write into those objects
 * rather than replace them.
 */
package com.welvitro.mobile.train;

public class Locomotive {

	public int index;

	public PhysicsBody target;

	public PhysicsBody source;

	public float speed;

	public float acceleration;

	public float brake;

	public Manifold route = null;

	public final TouchState[] slots = new TouchState[Config.MAX_SLOTS];

	public int slotCount;

	public final Vec2 stopPoint;

	public final Vec2 position;

	public final Vec2 direction;

	public final Matrix2 history;

	public final Matrix2 buffer;

	public Locomotive() {
		super();
		for (int i = 0; i < Config.MAX_SLOTS; i++) {
			slots[i] = new TouchState();
		}
		// slotCount starts at 0 even though every one of the MAX_SLOTS entries already holds a
		// TouchState.
		slotCount = 0;
		stopPoint = new Vec2();
		position = new Vec2();
		direction = new Vec2();
		history = new Matrix2();
		buffer = new Matrix2();
	}

}
