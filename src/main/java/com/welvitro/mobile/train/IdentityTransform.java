package com.welvitro.mobile.train;

/**
 * Maps every int to itself.
 */
public class IdentityTransform implements IntMapper {

	/** The Constant INSTANCE. */
	public static final IntMapper INSTANCE = new IdentityTransform();

	/**
	 * Instantiates a new identity transform.
	 */
	protected IdentityTransform() {
	}

	/* (non-Javadoc)
	 * @see com.welvitro.mobile.train.IntMapper#apply(int)
	 */
	@Override
	public int apply(int i) {
		// Stateless, so the one shared INSTANCE serves every caller.
		return i;
	}

}
