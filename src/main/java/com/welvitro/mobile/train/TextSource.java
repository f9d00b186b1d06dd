/*
 * Default text source: end does nothing and getText returns null.
 */
package com.welvitro.mobile.train;

public class TextSource {

	public void end() {
	}

	public String getText() {
		return null;
	}
}
