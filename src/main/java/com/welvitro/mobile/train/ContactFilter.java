package com.welvitro.mobile.train;

/**
 * Decides from the fixtures' filters (Sprite.transform: slotX category bits, slotY mask bits,
 * slotZ group) whether two fixtures may collide.
 */
public class ContactFilter {

	public ContactFilter() {
	}

	/**
	 * Fixtures of the same non-zero group always collide when the group is positive and never when
	 * it is negative; otherwise each one's category must be in the other's mask.
	 */
	public boolean shouldCollide(Sprite a, Sprite b) {
		Triple filterA = a.getTransform();
		Triple filterB = b.getTransform();

		if (filterA.slotZ == filterB.slotZ && filterA.slotZ != 0) {
			return filterA.slotZ > 0;
		}

		return (filterA.slotY & filterB.slotX) != 0 && (filterA.slotX & filterB.slotY) != 0;
	}
}
