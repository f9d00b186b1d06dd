package com.welvitro.mobile.train;

/**
 * An object that ObjectWriter and ObjectReader can carry. Implementers need a public no-arg
 * constructor, because the reader creates them by class name.
 */
public interface Message2 {
	public void writeTo(ObjectWriter stream);

	public void readFrom(ObjectReader stream);
}
