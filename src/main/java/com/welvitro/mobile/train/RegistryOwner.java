package com.welvitro.mobile.train;

/**
 * Told by ItemRegistry.clear once the registry's items are gone.
 */
public interface RegistryOwner {
	public void registryCleared();
}
