package com.welvitro.mobile.train;

public class Pose {

	public final Vec2 position = new Vec2();

	public float angle = 0;

	public float speed = 0;

	public final BoundsHolder offset = new BoundsHolder();

	/**
	 * Fills this pose's own position and offset objects rather than replacing them, since both
	 * fields are final.
	 */
	public void copyFrom(Pose that) {
		this.position.set(that.position);
		this.speed = that.speed;
		this.angle = that.angle;
		this.offset.copyBoundsFrom(that.offset);
	}

}
