package com.welvitro.mobile.train;

import java.util.Vector;

public final class ItemRegistry {

	/** Set to false once the registry has been cleared. */
	public boolean enabled = true;

	/** The list holding all registered items. */
	public Vector items = new Vector();

	/** Notified after the registry is cleared. */
	public RegistryOwner owner = null;

	/**
	 * Resolves a sprite registered with the supplied name tag.
	 * 
	 * @param itemName
	 *            the name under which the desired item was registered
	 * @return the matching item, or null if there is a miss
	 */
	public SpriteState findByName(String itemName) {
		// itemName must not be null. Every item must be a SpriteState. The first match wins.
		SpriteState result = null;
		for (int i = 0; i < items.size(); i++) {
			Object candidate = items.elementAt(i);
			SpriteState sprite = (SpriteState) candidate;
			if (itemName.equals(sprite.userData)) {
				result = sprite;
				break;
			}
		}
		return result;
	}

	/**
	 * Releases all registered items.
	 */
	public void clear() {
		// Disabled even when the registry is already empty.
		enabled = false;
		for (int i = 0; i < items.size(); i++) {
			Object candidate = items.elementAt(i);
			SpriteState sprite = (SpriteState) candidate;
			sprite.clearUserData();
		}
		this.items.removeAllElements();
		// owner must be set. Otherwise this throws after the items are already gone.
		owner.registryCleared();
	}

}
